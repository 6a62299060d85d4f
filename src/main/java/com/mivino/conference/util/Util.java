/*
 * Static helpers for the conference client, called with a Context or the SC_Application that holds
 * the conference state. Preferences all share one private file, read back as "" or 0 when absent.
 * The permission checks read the conference settings and the self member's statusFlags and
 * adminPriv, and show an error toast before returning false. The chat builders format a localized
 * template and color the sender and receiver names. saveDeviceInfo gathers package and Build
 * fields and hands them to the private writer that stores them under external storage.
 */
package com.mivino.conference.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.Member;
import com.mivino.conference.R;
import com.mivino.conference.SC_BackgrounService;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.center.SC_Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public final class Util {

	/**
	 * Callers pass the ordinal, INFO 0 or ERROR 1, as showToast's int type argument.
	 */
	public static enum MessageType {
		INFO, ERROR
	}

	public static void sendFinishActivityBroadcast(Context context) {
		// Any receiver meant to close activities must register for exactly this action string.
		Intent intent = new Intent("COM.MIVINO.CONFERENCE.FINISH_ACTIVITY");
		context.sendBroadcast(intent);
	}

	public static void savePreference(Context context, String key,
			String value) {
		// Every preference helper here uses the same file name, so all keys share one namespace.
		SharedPreferences settings = context.getSharedPreferences(
				"MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value can be read back as soon as this returns.
		editor.commit();
	}

	public static String getStringPreference(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(
				"MyPrefsFile", Context.MODE_PRIVATE);
		// A missing key yields "" rather than null.
		String result = settings.getString(key, "");
		return result;
	}

	public static int getIntPreference(Context context, String key) {
		int result = 0;
		SharedPreferences settings = context.getSharedPreferences(
				"MyPrefsFile", Context.MODE_PRIVATE);
		String value = settings.getString(key, "");
		// Only a non-empty value made of digits is parsed, and every other case returns 0: "-5"
		// fails isDigitsOnly, and "99999999999" passes it but overflows parseInt, whose exception
		// is caught.
		if (!"".equals(settings.getString(key, ""))) {
			boolean digitsOnly = TextUtils.isDigitsOnly(value);
			if (digitsOnly == true) {
				try {
					result = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static void startBackgroundService(Context context,
			SC_Application application) {
		// The service is started only while a meeting exists; with no meeting this method does
		// nothing.
		boolean inMeeting = application.getConfCenter().getConference().getMeeting() != null;
		if (inMeeting) {
			Intent intent = new Intent("com.mivino.SC_BackgrounService_Broadcast");
			// The auto-reconnect setting travels to the service as the boolean extra "OFFLINE".
			intent.putExtra("OFFLINE", application.isAutoReconnect());
			intent.setClass(context, SC_BackgrounService.class);
			context.startService(intent);
		}
	}

	public static void stopBackgroundService(Context context) {
		// The action and class match startBackgroundService, so this stops that same service.
		Intent intent = new Intent("com.mivino.SC_BackgrounService_Broadcast");
		intent.setClass(context, SC_BackgrounService.class);
		context.stopService(intent);
	}

	public static void cancelNotifications(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	/**
	 * type indexes MessageType.values(), so it must be 0 or 1, or the array lookup throws; a
	 * direction of -1 keeps the toast's default placement.
	 */
	public static void showToast(Context context, String message, int direction,
			int type) {
		TextView textView = new TextView(context);
		float size = context.getResources().getDimension(
				R.dimen.big_canvas_font_size);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		textView.setTextColor(Color.BLACK);
		switch (MessageType.values()[type]) {
		case INFO:
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(R.drawable.bg);
			break;
		case ERROR:
			textView.setBackgroundResource(R.drawable.tips_bg);
			break;
		default:
			break;
		}
		textView.setText(message);

		// The text passed to makeText is replaced by the custom TextView set just after.
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setView(textView);
		if (direction != -1) {
			toast.setGravity(direction, 0, 0);
		}
		toast.show();
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// All three conditions must hold; any exception raised by the lookup leaves the result
			// false.
			result = (cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isAvailable() && cm
					.getActiveNetworkInfo().isConnected());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isBitClear(short item, int index) {
		// Tests a single bit: isBitClear(5, 1) checks 5 & 2, which is 0, so it returns true.
		return (item & (1 << index)) == 0;
	}

	public static boolean isExternalStorageMounted() {
		// Only read-write mounting counts; a read-only mounted state returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Writes the properties only when external storage is mounted; otherwise, or on any failure,
	 * nothing is written and no error reaches the caller. The stream is closed in finally whenever
	 * it was opened.
	 */
	@SuppressLint("SdCardPath")
	private static void savePropertiesToStorage(Context context,
			String fileName, Properties properties) {
		FileOutputStream stream = null;
		File file = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/mivino/mivinoTOP/Conference/"
						+ fileName;

				file = new File(path);

				// false truncates any earlier file. If the mivino directory is absent, this throws
				// and nothing is written.
				stream = new FileOutputStream(file, false);
				properties.store(stream, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean isDebuggable(Context ctx) {
		boolean debuggable = false;

		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			ApplicationInfo ai = pinfo.applicationInfo;
			// The flag comes from the app's own manifest entry; a lookup failure leaves the result
			// false.
			if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
				debuggable = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return debuggable;
	}

	public static void saveDeviceInfo(Context context) {
		Properties properties = new Properties();
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A null versionName is stored as "not set", because Properties rejects null
				// values.
				String versionName = pi.versionName == null ? "not set"
						: pi.versionName;
				properties.setProperty("VERSION_NAME", versionName);
				properties.setProperty("VERSION_CODE",
						String.valueOf(pi.versionCode));
			}
		} catch (PackageManager.NameNotFoundException e) {
			ConferenceLog.logErrorWithException(
					"Error while collect package info", e);
		}

		// Every declared field of Build is read reflectively with get(null), which works because
		// they are static.
		Field[] fields = Build.class.getDeclaredFields();

		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// A field whose value is null throws on toString; the catch logs it, and only when
				// logging is enabled, then moves on to the next field.
				properties.setProperty(field.getName(), field.get(null)
						.toString());
				ConferenceLog.logDebug(field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				ConferenceLog.logErrorWithException(
						"Error while collect crash info", e);
			}
		}
		// The collected properties go to device.properties, which is written only if storage is
		// mounted.
		savePropertiesToStorage(context, "device.properties", properties);
	}

	// True when the only camera, or the last camera listed, faces front.
	public static boolean isLastCameraFrontFacing() {
		boolean frontFacing = false;
		// Camera.getNumberOfCameras exists only above Froyo, so older devices always report false.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			boolean singleCamera = (Camera
					.getNumberOfCameras() == 1) ? true : false;
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(i, info);
				// Is Camera front?
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					frontFacing = true;

					// With a single camera its facing decides at once; otherwise the loop keeps
					// whatever the last front or back camera set.
					if (singleCamera) {
						return true;
					}
				} else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					frontFacing = false;

					if (singleCamera) {
						return false;
					}
				}
			}

			return frontFacing;
		} else {
			return false;
		}
	}

	public static int getCpuCount() {
		return Runtime.getRuntime().availableProcessors();
	}

	public static float readMaxCpuFrequency() {
		String inf = "";
		InputStream is = null;
		float freq = 0;
		try {
			ProcessBuilder pb;
			// Launches cat on cpu0's maximum-frequency file and parses its whole output as a
			// float.
			String[] args = {
					"/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			pb = new ProcessBuilder(args);
			Process process = pb.start();
			is = process.getInputStream();
			// Output is read in 24-byte chunks and each full buffer is appended as a string.
			byte[] buffer = new byte[24];
			while (is.read(buffer) != -1) {
				inf = inf + new String(buffer);
			}
			// If the process cannot start or the text is not a number, the error is printed and 0
			// is returned.
			freq = Float.parseFloat(inf);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return freq;
	}

	public static void restartApplication(Context context) {
		ActivityManager mgr = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// killProcess ends the current process, so no code after this method runs.
		mgr.restartPackage(context.getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * streams has one bit per stream id, as Member.openedCameras.
	 */
	public static boolean containsStream(int streams, int streamId) {
		// The cast keeps only the low 16 bits of streams; containsStream(6, 2) tests 6 & 4, which
		// is nonzero, so it returns true.
		return !isBitClear((short) streams, streamId);
	}

	public static void openNetworkSettings(Context context) {
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public static boolean isBit0ClearBit2Set(long item) {
		// Bit 0 must be clear and bit 2 set: 4 gives true, while 5 and 1 give false.
		boolean antiSetBit0 = (item & 1) == 0;
		boolean setBit2 = (item & 4) != 0;
		return antiSetBit0 && setBit2;
	}

	public static boolean isBit1SetBit3Clear(Member member) {
		// statusFlags 2 gives true; 10 (bits 1 and 3) gives false.
		boolean bit1Set = (member.statusFlags & 2) != 0;
		boolean bit3Clear = (member.statusFlags & 8) == 0;
		return bit1Set && bit3Clear;
	}

	public static boolean isBit1ClearBit3Set(Member member) {
		// statusFlags 8 gives true; 10 gives false because bit 1 is also set.
		boolean bit1Clear = (member.statusFlags & 2) == 0;
		boolean bit3Set = (member.statusFlags & 8) != 0;
		return bit1Clear && bit3Set;
	}

	public static boolean isBit2SetBit3Set(Member member) {
		// Both bits must be set: 12 gives true, 4 gives false.
		boolean bit2Set = (member.statusFlags & 4) != 0;
		boolean bit3Set = (member.statusFlags & 8) != 0;
		return bit2Set && bit3Set;
	}

	public static boolean isBit0ClearBit2Set(Member member) {
		// Same test as the long overload, applied to the member's statusFlags; countSpeakers
		// counts members that pass it.
		boolean bit0Clear = (member.statusFlags & 1) == 0;
		boolean bit2Set = (member.statusFlags & 4) != 0;
		return bit0Clear && bit2Set;
	}

	public static boolean isBit0SetBit2Clear(Member member) {
		// statusFlags 1 gives true; 5 gives false because bit 2 is set.
		boolean bit0Set = (member.statusFlags & 1) != 0;
		boolean bit2Clear = (member.statusFlags & 4) == 0;
		return bit0Set && bit2Clear;
	}

	public static boolean isBit0ClearBit2Clear(Member member) {
		// True only when bits 0 and 2 are both clear, for example 0 or 2.
		boolean anti_setBit0 = ((member.statusFlags & 1) == 0);
		boolean anti_setBit2 = ((member.statusFlags & 4) == 0);
		return anti_setBit0 && anti_setBit2;
	}

	public static boolean isBit1ClearBit6Set(Member member) {
		// Bit 6 is the value 64: 64 gives true, 66 gives false.
		boolean antiSetBit1 = (member.statusFlags & 2) == 0;
		boolean SetBit6 = (member.statusFlags & 64) != 0;
		return antiSetBit1 && SetBit6;
	}

	public static boolean isAdministrator(Member member) {
		// adminPriv is compared with enum ordinals, so reordering ADMIN_PRIV would change who
		// counts as an administrator.
		return (member.adminPriv == SC_Constants.ADMIN_PRIV.AP_CONF_TIMELESS_ADMIN
				.ordinal())
				|| (member.adminPriv == SC_Constants.ADMIN_PRIV.AP_CONF_TEMP_ADMIN
						.ordinal());
	}

	public static int countSpeakers(SC_Application application) {
		int count = 0;
		// Counts the listed members first, then tests the self member separately with the same
		// flag check.
		LinkedList<Member> members = application.getConfCenter().getConference().getMembers();
		for (Member member : members) {
			if (isBit0ClearBit2Set(member)) {
				++count;
			}
		}
		Member member = application.getConfCenter().getConference().getSelf();
		if (isBit0ClearBit2Set(member)) {
			++count;
		}
		return count;
	}

	public static boolean checkOperationPermission(
			SC_Application application, Context context) {
		// 1 requires an administrator, 2 requires bits 2 and 3 of the self member's flags, 3
		// accepts either, and 4 always denies; any other value is allowed without a toast.
		switch (application.getConfCenter().getConference().getSettings().operationPermission) {
		case 1:
			if (!isAdministrator(application.getConfCenter().getConference().getSelf())) {
				showToast(context, context
						.getString(R.string.UNAUTHORIZED_OPERATING),
						Gravity.CENTER, MessageType.ERROR.ordinal());
				return false;
			}
			break;
		case 2:
			if (!isBit2SetBit3Set(application.getConfCenter().getConference().getSelf())) {
				showToast(context, context
						.getString(R.string.UNAUTHORIZED_OPERATING),
						Gravity.CENTER, MessageType.ERROR.ordinal());
				return false;
			}
			break;
		case 3:
			if ((!isAdministrator(application.getConfCenter().getConference().getSelf()))
					&& (!isBit2SetBit3Set(application.getConfCenter().getConference()
							.getSelf()))) {
				showToast(context, context
						.getString(R.string.UNAUTHORIZED_OPERATING),
						Gravity.CENTER, MessageType.ERROR.ordinal());
				return false;
			}
			break;
		case 4:
			showToast(context,
					context.getString(R.string.UNAUTHORIZED_OPERATING),
					Gravity.CENTER, MessageType.ERROR.ordinal());
			return false;
		default:
			return true;
		}
		return true;
	}

	public static boolean checkVideoPermission(SC_Application application,
			Context context, Member member) {
		boolean returnValue = true;
		// A member with no video, or with video forbidden, is refused before the conference
		// setting is consulted.
		if (member.videoCount == 0) {
			showToast(context, context.getString(R.string.ERROR_HAVE_NOT_VIDEO),
					Gravity.CENTER, MessageType.ERROR.ordinal());
			returnValue = false;
		} else if (member.videoForbidden) {
			showToast(context, context.getString(R.string.FORBIDDEN_VIDEO),
					Gravity.CENTER, MessageType.ERROR.ordinal());
			returnValue = false;
		} else {
			// Only the quotient by 256 picks the rule, so 512 selects case 2 and a value below 256
			// falls to default, which allows. The cases mirror checkOperationPermission but show
			// the video-specific message.
			switch (application.getConfCenter().getConference().getSettings().videoPermission / 256) {
			case 1:
				if (!isAdministrator(application.getConfCenter().getConference().getSelf())) {
					showToast(context,
							context.getString(R.string.UNAUTHORIZED_SHOW_VIDEO),
							Gravity.CENTER, MessageType.ERROR.ordinal());
					returnValue = false;
				}
				break;
			case 2:
				if (!isBit2SetBit3Set(application.getConfCenter().getConference().getSelf())) {
					showToast(context,
							context.getString(R.string.UNAUTHORIZED_SHOW_VIDEO),
							Gravity.CENTER, MessageType.ERROR.ordinal());
					returnValue = false;
				}
				break;
			case 3:
				if ((!isAdministrator(application.getConfCenter().getConference().getSelf()))
						&& (!isBit2SetBit3Set(application.getConfCenter().getConference()
								.getSelf()))) {
					showToast(context,
							context.getString(R.string.UNAUTHORIZED_SHOW_VIDEO),
							Gravity.CENTER, MessageType.ERROR.ordinal());
					returnValue = false;
				}
				break;
			case 4:
				showToast(context,
						context.getString(R.string.UNAUTHORIZED_SHOW_VIDEO),
						Gravity.CENTER, MessageType.ERROR.ordinal());
				returnValue = false;
				break;
			default:
				break;
			}
			if (returnValue && isBit0ClearBit2Set(member)) {
				return returnValue;
			}
		}
		return returnValue;
	}

	public static SpannableString buildMultiChannelChatMessage(
			SC_Application application, ChatMessage chatMessage) {
		String message = null;
		Context context = application.getApplicationContext();
		// Three templates: public to everyone takes only the sender, while public to a receiver
		// and whisper also take the receiver name.
		if (chatMessage.isPublic) {
			if (!chatMessage.receiver.isSpecified()) {
				message = MessageFormat.format(context
						.getString(R.string.IDS_MULTI_CHANNEL_CHART_MESSAGE_PUBLIC_ALL),
						chatMessage.senderName) + "\n";
			} else {
				message = MessageFormat.format(context
						.getString(R.string.IDS_MULTI_CHANNEL_CHART_MESSAGE_PUBLIC),
						chatMessage.senderName, chatMessage.receiverName) + "\n";
			}
		} else {
			message = MessageFormat.format(
					context.getString(R.string.IDS_MULTI_CHANNEL_CHART_MESSAGE_WHISPER),
					chatMessage.senderName, chatMessage.receiverName)
					+ "\n";
		}
		SpannableString wordtoSpan = new SpannableString(message);
		// indexOf colors the first occurrence of the name in the formatted text, which is the name
		// itself only if nothing earlier in the text matches it.
		int start = message.indexOf(chatMessage.senderName);
		if (start != -1) {
			wordtoSpan.setSpan(new ForegroundColorSpan(
					SC_Constants.FONT_COLOR_SERVER), start, start
					+ chatMessage.senderName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The receiver is highlighted only when one is specified, which also covers whispers.
		if (chatMessage.receiver.isSpecified()) {
			start = message.indexOf(chatMessage.receiverName);
			if (start != -1) {
				wordtoSpan.setSpan(new ForegroundColorSpan(
						SC_Constants.FONT_COLOR_SERVER), start, start
						+ chatMessage.receiverName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return wordtoSpan;
	}

	public static SpannableString buildChatMessage(SC_Application application,
			ChatMessage chatMessage) {
		String message = null;
		Context context = application.getApplicationContext();

		if (chatMessage.isPublic) {
			if (!chatMessage.receiver.isSpecified()) {
				// Arguments go in by position: time, sender, then content, with the receiver name
				// inserted before content in the other two templates.
				message = MessageFormat.format(
						context.getString(R.string.IDS_CHART_MESSAGE_PUBLIC_ALL),
						chatMessage.time, chatMessage.senderName, chatMessage.content)
						+ "\n";
			} else {
				message = MessageFormat.format(
						context.getString(R.string.IDS_CHART_MESSAGE_PUBLIC),
						chatMessage.time, chatMessage.senderName, chatMessage.receiverName,
						chatMessage.content)
						+ "\n";
			}
		} else {
			message = MessageFormat
					.format(context.getString(R.string.IDS_CHART_MESSAGE_WHISPER),
							chatMessage.time, chatMessage.senderName, chatMessage.receiverName,
							chatMessage.content)
					+ "\n";
		}
		SpannableString wordtoSpan = new SpannableString(message);
		// The search runs over the whole line, time prefix included, so the first match is the one
		// colored.
		int start = message.indexOf(chatMessage.senderName);
		if (start != -1) {
			wordtoSpan.setSpan(new ForegroundColorSpan(
					SC_Constants.FONT_COLOR_SERVER), start, start
					+ chatMessage.senderName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Coloring the receiver follows the same first-match rule, and only when a receiver is
		// specified.
		if (chatMessage.receiver.isSpecified()) {
			start = message.indexOf(chatMessage.receiverName);
			if (start != -1) {
				wordtoSpan.setSpan(new ForegroundColorSpan(
						SC_Constants.FONT_COLOR_SERVER), start, start
						+ chatMessage.receiverName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return wordtoSpan;
	}

	public static boolean isAirplaneModeOn(Context context) {
		boolean result = false;
		ContentResolver contentResolver = context.getContentResolver();
		try {
			// A stored value of 1 means on; any other value, or a missing setting, returns false.
			boolean airplaneModeOn = Settings.System.getInt(contentResolver,
					Settings.System.AIRPLANE_MODE_ON) == 1;
			if (airplaneModeOn == true) {
				return true;
			} else {
				result = false;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		// A new formatter on each call avoids sharing SimpleDateFormat across threads; the output
		// is 24-hour local time, such as "14:05:09".
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	public static void disableAirplaneMode(Context context) {
		// Writes the setting to 0, then broadcasts the change so listeners learn of it.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);

		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		context.sendBroadcast(intent);
	}

	public static boolean isBackgroundServiceRunning(SC_Application application) {
		boolean isRunning = false;

		ActivityManager manager = (ActivityManager) application
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, which is then matched by fully
		// qualified class name.
		List<ActivityManager.RunningServiceInfo> services = manager
				.getRunningServices(Integer.MAX_VALUE);
		if (services.size() > 0) {
			for (int i = 0; i < services.size(); i++) {
				// This string must be kept equal to SC_BackgrounService's full name, or the check
				// always returns false.
				if (services
						.get(i)
						.service
						.getClassName()
						.equals("com.mivino.conference.SC_BackgrounService") == true) {
					return true;
				}
			}
		}
		return isRunning;
	}

	public static Animation createBlinkAnimation() {
		// Fades from full opacity to 0.2 in 1500 ms, then back, so one full blink takes 3000 ms
		// and it repeats until cancelled.
		Animation mAlphaAnimation = new AlphaAnimation(1.0f, 0.2f);
		mAlphaAnimation.setDuration(1500);
		mAlphaAnimation.setInterpolator(new LinearInterpolator());
		mAlphaAnimation.setRepeatCount(Animation.INFINITE);
		mAlphaAnimation.setRepeatMode(Animation.REVERSE);
		return mAlphaAnimation;
	}

	public static int bitCount(int n) {
		int count = 0;
		int bitsInByte = 8;

		// Only the low 8 bits are counted: bitCount(0x1FF) and bitCount(-1) both return 8.
		for (int i = 0; i < bitsInByte; i++) {
			if (((n >> i) & 1) == 1) {
				count++;
			}
		}
		return count;
	}

	public static String[] getVersionInfo(Context context) {
		String[] result = new String[2];
		PackageManager package_manager = context.getPackageManager();
		String source_dir = context.getPackageCodePath();
		// Reads version data by parsing the installed package archive at the code path.
		PackageInfo package_info = package_manager.getPackageArchiveInfo(
				source_dir, PackageManager.GET_ACTIVITIES);
		// If parsing fails, both entries stay null; otherwise entry 0 is the localized label
		// followed by versionName, and entry 1 is the version code.
		if (package_info != null) {
			result[0] = context.getString(R.string.IDS_MIVINO_CONFERENCE)
					+ package_info.versionName;
			result[1] = String.valueOf(package_info.versionCode);
		}
		return result;
	}
}
