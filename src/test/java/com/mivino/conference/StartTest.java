/*
 * Covers start-up: the splash screen's timed hand-off to the login screen, the error path when the
 * application's init flag is set, and how saved preferences reach camera, audio and proxy settings
 * through SC_Application.onCreate. The last test calls onCreate again after writing preferences,
 * so the settings are read at that call. It then counts the frames another client receives from
 * the application's camera.
 */
package com.mivino.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.mivino.confcenter.ConfCenterClient;
import com.mivino.confcenter.ConfServer;
import com.mivino.confcenter.center.factory.ConfCenterFactory;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.util.Util;
import com.mivino.lang.KickoutRequest;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start job: the splash opens the login screen, a failed init shows the error dialog, and the
 * application takes its proxy settings from the preferences and hands the camera and sound ones on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensLoginAfterThreeSeconds() {
		// Time spent in setup is subtracted so the idle ends 2900 ms after start; for example, if
		// setup took 400 ms, idling runs 2500 ms more.
		long start = SystemClock.uptimeMillis();
		SC_SplashActivity splash = Robolectric.buildActivity(SC_SplashActivity.class).setup().get();
		// setup already lets the logos' animation run a while
		shadowOf(Looper.getMainLooper())
				.idleFor(Duration.ofMillis(2900 - (SystemClock.uptimeMillis() - start)));
		assertFalse(splash.isFinishing());

		// 200 ms more reaches 3100 ms, past the three-second hand-off, so the login intent has now
		// been started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SC_LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void failedInitShowsErrorDialogInsteadOfLogin() throws Exception {
		SC_Application app = (SC_Application) RuntimeEnvironment.getApplication();
		// The private flag is set by reflection; with it set, the splash must show
		// ERROR_CAMERA_SERVER_ERROR instead of moving on.
		Field initFailed = SC_Application.class.getDeclaredField("initFailed");
		initFailed.setAccessible(true);
		initFailed.set(app, true);

		SC_SplashActivity splash = Robolectric.buildActivity(SC_SplashActivity.class).setup().get();
		// Five seconds is longer than the normal three-second hand-off, so a missing intent shows
		// that no login screen started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		TextView message = (TextView) dialog.findViewById(R.id.dialog_msg_id);
		assertEquals(app.getString(R.string.ERROR_CAMERA_SERVER_ERROR), message.getText().toString());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void savedSettingsAreLoadedAndReachTheCameraAndTheAudio() {
		ConfServer.reset();
		SC_Application app = (SC_Application) RuntimeEnvironment.getApplication();
		Util.savePreference(app, "BackCameraWidthKey", "352");
		Util.savePreference(app, "BackCameraHeightKey", "288");
		Util.savePreference(app, "FpsKey", "12");
		Util.savePreference(app, "BoostKey", "3");
		Util.savePreference(app, "IsUseProxyKey", "1");
		Util.savePreference(app, "ProxyServerAddressKey", "proxy.example");
		Util.savePreference(app, "ProxyProtKey", "1080");
		// onCreate runs again here so the preferences written above are read.
		app.onCreate();

		// another member watching the camera gets 352-wide frames, 12 a second
		KickoutRequest self = InConference.enter(app.getConfCenter().getConference(), "alice").getSelfId();
		ConfCenterClient bob = ConfCenterFactory.getInstance();
		InConference.enter(bob.getConference(), "bob");
		// frames[0] counts frames from the application's own client, and frames[1] keeps the width
		// of the last one.
		final int[] frames = { 0, 0 };
		bob.getVideoControl().addCameraListener((member, camera, rgb565, w, h) -> {
			if (member.equals(self)) {
				frames[0]++;
				frames[1] = w;
			}
		});
		// The second client asks for camera 0 of the own client. The first idle handles the
		// request, then the counter is reset so only the following second is counted.
		bob.getConference().startVideo(self, "", 0);
		InConference.idle();
		frames[0] = 0;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// 12 frames in one simulated second match FpsKey 12, and the width of 352 matches
		// BackCameraWidthKey.
		assertEquals(12, frames[0]);
		assertEquals(352, frames[1]);
		// BoostKey 3 reaches the audio control, and the proxy values come back parsed, the port as
		// the int 1080.
		assertEquals(3, app.getConfCenter().getAudioControl().getBoost().intValue());
		assertTrue(app.isUseProxy());
		assertEquals("proxy.example", app.getProxyServerAddress());
		assertEquals(1080, app.getProxyPort());

		// Turning the flag off and calling onCreate again must clear isUseProxy, so the flag is
		// read again on each call.
		Util.savePreference(app, "IsUseProxyKey", "0");
		app.onCreate();
		assertFalse(app.isUseProxy());
	}
}
