/*
 * Drives SC_VideoShowMultiChannelActivity under Robolectric with native graphics, so panels really
 * draw and their pixels can be read. Each test starts from a reset server with the app's own
 * client already in the conference, then launches the screen and acts on it through clicks,
 * toolbar items and dialogs. Other accounts are separate clients from ConfCenterFactory, and their
 * view of the conference confirms that the screen's actions reached everyone (opened camera
 * counts, flags, membership). Conference events arrive on the main looper, so every action is
 * followed by idle() or advance() before anything is asserted. Colour checks draw a panel and
 * compare its middle pixel with a camera colour expanded from RGB565.
 */
package com.mivino.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.mivino.conference.InConference.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.mivino.confcenter.ConfCenterClient;
import com.mivino.confcenter.ConfServer;
import com.mivino.confcenter.Conference;
import com.mivino.confcenter.center.factory.ConfCenterFactory;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.center.SC_Constants;
import com.mivino.conference.util.Util;
import com.mivino.lang.KickoutRequest;

import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The conference screen against the conference-server stand-in: alice enters conference 101
 * (Erin speaking with camera 0, Frank asking to speak with cameras 0 and 1, Grace without camera)
 * before the screen opens; other accounts are second clients in the same conference.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoShowActivityTest {
	/**
	 * Member ids in the form the conference uses; they are compared by equals with panel user ids,
	 * person-list entries and getMember keys.
	 */
	private static final KickoutRequest ERIN = new KickoutRequest(1, 2001);
	private static final KickoutRequest FRANK = new KickoutRequest(1, 2002);
	private static final KickoutRequest OSCAR = new KickoutRequest(1, 2008);
	// the stand-in camera's colours (RGB565) of Erin's camera 0 and Frank's camera 1
	private static final int ERIN_COLOR = 0xFFE0;
	private static final int FRANK_COLOR = 0x8410;

	private SC_Application app;
	private Conference self;
	/**
	 * Null until launch() runs, so any helper that reads activity or controller must come after it
	 * in a test.
	 */
	private ActivityController<SC_VideoShowMultiChannelActivity> controller;
	private SC_VideoShowMultiChannelActivity activity;

	@Before
	public void enterConference() {
		// Runs before the app's client enters, so members, locks, renames and permissions changed
		// by an earlier test do not carry over; tests that change the app's own settings before
		// launch() rely on this entry having already happened.
		ConfServer.reset();
		app = (SC_Application) RuntimeEnvironment.getApplication();
		self = InConference.enter(app.getConfCenter().getConference(), "alice");
	}

	/**
	 * Every call builds a new client and enters it under the given account; calling it with the
	 * app's own account is how the forced-off-line test logs in elsewhere. The client is returned,
	 * not only its conference, so tests can reach its audio and video controls.
	 */
	private static ConfCenterClient other(String user) {
		ConfCenterClient client = ConfCenterFactory.getInstance();
		InConference.enter(client.getConference(), user);
		return client;
	}

	/**
	 * Moves the main looper's clock forward so posted delayed tasks due within the span also run:
	 * 500 ms lets the first frames reach a panel, 30000 ms is one polling step.
	 */
	private static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void launch() {
		// setup() takes the activity through create, start and resume and makes it visible; the
		// idle() after it lets the events the screen asks for at startup arrive before any
		// assertion.
		controller = Robolectric.buildActivity(SC_VideoShowMultiChannelActivity.class).setup();
		activity = controller.get();
		idle();
	}

	private String title() {
		// The title starts with the conference name and its online count, and a mode may follow,
		// which is why tests check it with startsWith.
		return ((TextView) activity.findViewById(R.id.confName)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling after the click lets any server round trip the click started come back before the
		// caller asserts.
		idle();
	}

	/** Opens the toolbar and chooses its item, as a tap on it does. */
	private void toolbar(int item) {
		// The action mode and its menu exist only after btn_more is clicked, so this must come
		// first; the item is then looked up by its number and passed straight to the handler.
		click(R.id.btn_more);
		MenuItem menuItem = activity.actionMode.getMenu().findItem(item);
		activity.onActionItemClicked(activity.actionMode, menuItem);
		idle();
	}

	private static Dialog dialog() {
		// Returns whichever dialog was shown last anywhere in the process, so the helpers below
		// assume the dialog they want is the newest one.
		return ShadowDialog.getLatestDialog();
	}

	private static void ok() {
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String message() {
		// Reads the custom message view; on a dialog without dialog_msg_id this throws rather than
		// returning an empty string.
		return ((TextView) dialog().findViewById(R.id.dialog_msg_id)).getText().toString();
	}

	private static void choose(int row) {
		shadowOf((AlertDialog) dialog()).clickOnItem(row);
		idle();
	}

	private static String toast() {
		// Only the newest toast is seen, so tests that expect a later toast to follow use
		// ShadowToast.showedToast instead.
		return ShadowToast.getTextOfLatestToast();
	}

	private String text(int id) {
		return activity.getString(id);
	}

	/** The colour the panel shows in its middle. */
	private static int shown(View view) {
		// Draws the view into an ARGB bitmap of its own size and reads the centre pixel; the view
		// must already be laid out, because createBitmap throws for a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	private static int rgb(int rgb565) {
		Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		// Writes the 16-bit value low byte first, as an RGB_565 bitmap stores it, so 0x8410
		// becomes the bytes 0x10, 0x84; getPixel then expands it to ARGB the same way the panel's
		// drawing does, which lets tests compare exactly.
		pixel.copyPixelsFromBuffer(ByteBuffer.wrap(new byte[] { (byte) rgb565, (byte) (rgb565 >> 8) }));
		return pixel.getPixel(0, 0);
	}

	/** Taps the member's row in the persons popup and chooses the operation. */
	private void operate(KickoutRequest member, int operation) {
		// Each step needs the previous one's result: the popup fills personListAdapter, and the
		// row click opens the operations list. If the member or the operation text is not found,
		// nothing is clicked and the test's later assertions fail instead.
		click(R.id.btn_persons_choose);
		for (int i = 0; i < activity.personListAdapter.getCount(); i++) {
			if (activity.personListAdapter.getEntry(i).userId.equals(member)) {
				activity.personListView.performItemClick(null, i, i);
			}
		}
		idle();
		AlertDialog options = (AlertDialog) dialog();
		for (int i = 0; i < options.getListView().getCount(); i++) {
			// Rows are matched by their visible text against the string resource, so the
			// operation's position in the menu does not matter.
			if (text(operation).equals(options.getListView().getItemAtPosition(i))) {
				shadowOf(options).clickOnItem(i);
			}
		}
		idle();
	}

	@Test
	public void enteringShowsTheMembersAndTheTitle() {
		launch();
		click(R.id.btn_persons_choose);
		// Four rows at launch are the app's own account plus the three members already in
		// conference 101; the other client's join and logout each change both the list and the
		// title count.
		assertEquals(4, activity.personListAdapter.getCount());
		assertTrue(title().startsWith("Weekly meeting (4 online)"));

		Conference bob = other("bob").getConference();
		idle();
		assertEquals(5, activity.personListAdapter.getCount());
		assertTrue(title().startsWith("Weekly meeting (5 online)"));
		bob.logout();
		idle();
		assertEquals(4, activity.personListAdapter.getCount());
		assertTrue(title().startsWith("Weekly meeting (4 online)"));
	}

	@Test
	public void aMembersVideoOpensInAPanelAndShowsFrames() {
		launch();
		// the speaking Erin is opened in the single panel on entering
		advance(500);
		assertEquals(ERIN, activity.videoPanel1.getUserId());
		assertEquals(rgb(ERIN_COLOR), shown(activity.videoPanel1));

		click(R.id.two_road);
		activity.videoPanel2.performClick();
		idle();
		// The tap on the empty second panel leads through a list, a confirmation and a second
		// list; row 1 in both lists ends with Frank in panel 2 showing his camera 1 colour.
		choose(1);
		ok();
		choose(1);
		advance(500);
		assertEquals(FRANK, activity.videoPanel2.getUserId());
		assertEquals(rgb(FRANK_COLOR), shown(activity.videoPanel2));
		Conference bob = other("bob").getConference();
		assertEquals(2, bob.getMember(FRANK).openedCameras);

		// leaving the screen and coming back opens the video again
		controller.pause().stop();
		idle();
		assertEquals(0, bob.getMember(FRANK).openedCameras);
		controller.restart().resume();
		advance(500);
		assertEquals(2, bob.getMember(FRANK).openedCameras);
		assertEquals(rgb(FRANK_COLOR), shown(activity.videoPanel2));
	}

	@Test
	public void layoutsShowOneTwoOrFourPanelsAndStopTheVideoTheyHide() {
		Conference bob = other("bob").getConference();
		launch();
		// The app starts in the one-panel layout, so panel 2 is hidden until a wider layout is
		// chosen.
		assertEquals(SC_Constants.VIDEO_CHANNEL.ONE.ordinal(), app.getVideoChannel());
		assertEquals(View.GONE, activity.videoPanel2.getVisibility());
		click(R.id.four_road);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.row2).getVisibility());
		assertEquals(View.VISIBLE, activity.videoPanel4.getVisibility());
		operate(bob.getSelfId(), R.string.IDS_CONFERENCE_VIDEO);
		assertEquals(bob.getSelfId(), activity.videoPanel2.getUserId());
		assertEquals(1, bob.getSelf().openedCameras);

		click(R.id.two_road);
		assertEquals(View.GONE, activity.videoPanel4.getVisibility());
		assertEquals(bob.getSelfId(), activity.videoPanel2.getUserId());
		click(R.id.one_road);
		assertEquals(View.GONE, activity.videoPanel2.getVisibility());
		// Narrowing the layout empties the panels it hides and closes their cameras, while the
		// first panel keeps Erin.
		assertNull(activity.videoPanel2.getUserId());
		assertEquals(0, bob.getSelf().openedCameras);
		assertEquals(ERIN, activity.videoPanel1.getUserId());
	}

	@Test
	public void aVideoOpensOnlyWhileTheLayoutHasRoomAndOnceOnly() {
		Conference bob = other("bob").getConference();
		launch();
		operate(bob.getSelfId(), R.string.IDS_CONFERENCE_VIDEO);
		// In the one-panel layout Erin already fills the only panel, so opening bob is refused as
		// over-full.
		assertEquals(text(R.string.IDS_VIDEO_AREA_OVER_FULL), toast());
		click(R.id.two_road);
		operate(ERIN, R.string.IDS_CONFERENCE_VIDEO);
		// Erin is already shown, so asking for her video again gives the already-opened toast
		// rather than a second panel.
		assertEquals(text(R.string.IDS_USER_VIDEO_OPENED), toast());
		operate(bob.getSelfId(), R.string.IDS_CONFERENCE_VIDEO);
		assertEquals(bob.getSelfId(), activity.videoPanel2.getUserId());
		operate(FRANK, R.string.IDS_CONFERENCE_VIDEO);
		assertEquals(text(R.string.IDS_VIDEO_AREA_OVER_FULL), toast());
		// When both panels are taken Frank is refused, and no camera of his is opened on the
		// server side.
		assertEquals(0, bob.getMember(FRANK).openedCameras);
		// a member leaving while shown is told
		bob.logout();
		idle();
		assertEquals(text(R.string.ERROR_USER_EXIT_CONF), toast());
	}

	@Test
	public void videoPermissionModeOneLetsOnlyHostsWatch() {
		// Changed on the app's own conference settings before launch, so the screen reads the
		// restrictive mode as it starts and refuses the initial video.
		self.getSettings().videoPermission = 256;
		launch();
		assertNull(activity.videoPanel1.getUserId());
		assertEquals(text(R.string.UNAUTHORIZED_SHOW_VIDEO), toast());
		// Becoming host lets the same panel tap, once confirmed, open Erin where the launch had
		// refused it.
		self.setPassword("admin101");
		idle();
		activity.videoPanel1.performClick();
		idle();
		ok();
		assertEquals(ERIN, activity.videoPanel1.getUserId());
	}

	@Test
	public void talkButtonStartsAndEndsOwnSpeakingForEveryone() {
		Conference bob = other("bob").getConference();
		launch();
		click(R.id.btn_talking);
		// The masked flags are read through bob's client, so the assertion shows the change
		// reached the server and not only this screen.
		assertEquals(4, bob.getMember(self.getSelfId()).statusFlags & 5);
		assertTrue(activity.findViewById(R.id.btn_talking).isEnabled());
		click(R.id.btn_talking);
		assertEquals(0, bob.getMember(self.getSelfId()).statusFlags & 5);
	}

	@Test
	public void muteSilencesOwnVoiceForTheOthers() {
		ConfCenterClient bob = other("bob");
		// The last volume bob's client reports for the app's account; -1 means no level has been
		// reported yet.
		final int[] level = { -1 };
		bob.getAudioControl().addListener((member, volume) -> {
			if (member.equals(self.getSelfId())) {
				level[0] = volume;
			}
		});
		launch();
		click(R.id.btn_talking);
		// Toolbar item 2 toggles mute; advancing a second afterwards lets a level report reach
		// bob's listener, 0 while muted and positive once unmuted.
		toolbar(2);
		assertTrue(app.getConfCenter().getAudioControl().isMuted());
		assertEquals(text(R.string.MICROPHONE_IS_MUTED), toast());
		advance(1000);
		assertEquals(0, level[0]);
		toolbar(2);
		advance(1000);
		assertTrue(level[0] > 0);
	}

	@Test
	public void pollingShowsEachSpeakerInTurnEveryThirtySeconds() {
		Conference bob = other("bob").getConference();
		Conference carol = other("carol").getConference();
		Conference dave = other("dave").getConference();
		// nobody speaks when the screen opens, so its one panel stays free for polling
		carol.setSpeakAllowed(ERIN, false);
		launch();
		// Toolbar item 4 toggles polling; with no member speaking it is refused and polling stays
		// off.
		toolbar(4);
		assertEquals(text(R.string.ERROR_SPEAKING_FEWNESS), toast());
		assertFalse(activity.polling);

		carol.setSpeakAllowed(ERIN, true);
		bob.setTalking(bob.getSelfId(), true);
		idle();
		// Once Erin is allowed again and bob talks there are two speakers, and polling starts by
		// showing Erin.
		toolbar(4);
		assertEquals(text(R.string.IDS_VIDEO_START_POLL), toast());
		assertEquals(ERIN, activity.videoPanel1.getUserId());
		advance(30000);
		assertEquals(bob.getSelfId(), activity.videoPanel1.getUserId());
		// Each 30-second step swaps the single panel to the next speaker and closes the camera of
		// the one it replaced, then comes back round to Erin.
		assertEquals(0, bob.getMember(ERIN).openedCameras);
		advance(30000);
		assertEquals(ERIN, activity.videoPanel1.getUserId());
		// a member who leaves while polling goes from the persons popup too (carol's watching
		// keeps the polled cameras open, so polling changes no sender list)
		carol.startVideo(ERIN, "", 0);
		carol.startVideo(bob.getSelfId(), "", 0);
		idle();
		click(R.id.btn_persons_choose);
		int listed = activity.personListAdapter.getCount();
		dave.logout();
		idle();
		assertEquals(listed - 1, activity.personListAdapter.getCount());

		toolbar(4);
		// Toggling again stops polling and empties the panel, and further time does not fill it
		// back.
		assertFalse(activity.polling);
		assertNull(activity.videoPanel1.getUserId());
		advance(30000);
		assertNull(activity.videoPanel1.getUserId());
	}

	@Test
	public void toolbarSwitchesCaptureCameraAndVideoDisplay() {
		Conference bob = other("bob").getConference();
		launch();
		advance(500);
		// alice's back camera is yellow, her front camera magenta
		assertEquals(rgb(0xFFE0), shown(activity.localSurfaceView));
		// Item 5 switches between alice's two capture cameras, shown in the local preview.
		toolbar(5);
		advance(500);
		assertTrue(app.getConfCenter().getVideoControl().isFrontCamera());
		assertEquals(rgb(0xF81F), shown(activity.localSurfaceView));

		// Item 1 turns capture off; bob's client sees alice's video as paused, and the small view
		// shows a text line in place of the preview until capture is turned back on.
		toolbar(1);
		assertFalse(app.getConfCenter().getVideoControl().isCameraOn());
		assertTrue(bob.getMember(self.getSelfId()).videoPaused);
		assertEquals(text(R.string.IDS_STOP_VIDEO_CAPTURE),
				((TextView) activity.smallVideoView.getChildAt(0)).getText().toString());
		toolbar(1);
		assertFalse(bob.getMember(self.getSelfId()).videoPaused);
		assertEquals(activity.localSurfaceView, activity.smallVideoView.getChildAt(0));

		// Item 3 pauses the shown remote video, which closes Erin's camera for the conference;
		// pressing it again reopens it.
		toolbar(3);
		assertEquals(0, bob.getMember(ERIN).openedCameras);
		assertTrue(activity.videoPanel1.isPaused());
		toolbar(3);
		assertEquals(1, bob.getMember(ERIN).openedCameras);
		assertFalse(activity.videoPanel1.isPaused());

		// Item 10 shows a message dialog with build information.
		toolbar(10);
		assertTrue(message().contains("Build"));
	}

	@Test
	public void settingsDialogsApplyTheCameraSizeFrameRateAndBoost() {
		ConfCenterClient bob = other("bob");
		final int[] width = { 0 };
		// Records the width of frames the app's account sends, as bob's client receives them; bob
		// starts watching before launch so frames flow from the start.
		bob.getVideoControl().addCameraListener((member, camera, rgb565, w, h) -> {
			if (member.equals(self.getSelfId())) {
				width[0] = w;
			}
		});
		bob.getConference().startVideo(self.getSelfId(), "", 0);
		launch();
		toolbar(8);
		Dialog settings = dialog();
		RadioGroup sizes = (RadioGroup) settings.findViewById(R.id.resolution);
		// The settings dialog lists four capture sizes; the second one is chosen, and the seek bar
		// sets 10 frames per second.
		assertEquals(4, sizes.getChildCount());
		((RadioButton) sizes.getChildAt(1)).setChecked(true);
		((SeekBar) settings.findViewById(R.id.seek)).setProgress(10);
		settings.findViewById(R.id.dialog_ok_btn_id).performClick();
		advance(1000);
		// After OK the choices are kept as string preferences and the camera is restarted, so the
		// frames bob receives within a second are 320 wide.
		assertEquals("320", Util.getStringPreference(app, "BackCameraWidthKey"));
		assertEquals("10", Util.getStringPreference(app, "FpsKey"));
		assertTrue(app.getConfCenter().getVideoControl().isCameraOn());
		assertEquals(320, width[0]);

		toolbar(9);
		Dialog boost = dialog();
		((RadioButton) ((RadioGroup) boost.findViewById(R.id.boost)).getChildAt(3)).setChecked(true);
		boost.findViewById(R.id.dialog_ok_btn_id).performClick();
		assertEquals(3, app.getConfCenter().getAudioControl().getBoost().intValue());
		assertEquals("3", Util.getStringPreference(app, "BoostKey"));
	}

	private void password(String password) {
		((EditText) dialog().findViewById(R.id.conf_password)).setText(password);
		ok();
	}

	@Test
	public void operationsMenuNeedsAHostAndActsOnTheMemberForEveryone() {
		ConfCenterClient bob = other("bob");
		KickoutRequest bobId = bob.getConference().getSelfId();
		launch();
		operate(FRANK, R.string.PROMPT_AUTHORIZE_TALK);
		// A normal member's operations are refused with IDS_NO_PRIVILEGE before anything reaches
		// the server.
		assertEquals(text(R.string.IDS_NO_PRIVILEGE), toast());

		operate(self.getSelfId(), R.string.IDS_APPLY_TMP_ADMIN);
		password("wrong");
		assertEquals(text(R.string.ERROR_ADMIN_PASSWORD), toast());
		// A wrong password is refused first, and the second attempt comes after 1.5 seconds of
		// clock.
		advance(1500);
		password("admin101");
		// showedToast is used because further toasts may follow the success one.
		assertTrue(ShadowToast.showedToast(text(R.string.SUCCESSFULLY_APPLY_TMP_ADMIN)));
		assertEquals(SC_Constants.ADMIN_PRIV.AP_CONF_TEMP_ADMIN.ordinal(),
				bob.getConference().getMember(self.getSelfId()).adminPriv);

		operate(FRANK, R.string.PROMPT_AUTHORIZE_TALK);
		assertEquals(4, bob.getConference().getMember(FRANK).statusFlags & 5);
		operate(bobId, R.string.AUTHORIZE_OR_STORP_OPERDATA);
		assertEquals(8, bob.getConference().getSelf().statusFlags & 8);
		operate(bobId, R.string.PROMPT_CALL_OUT_CONFERENCE);
		// Calling bob out ends his meeting in his own client and removes him from the app's member
		// list.
		assertNull(bob.getConference().getMeeting());
		assertNull(self.getMember(bobId));
	}

	@Test
	public void hostsCannotPassMaxSpeakersNorCallOutTheHost() {
		Conference bob = other("bob").getConference();
		Conference carol = other("carol").getConference();
		self.setPassword("admin101");
		self.setTalking(self.getSelfId(), true);
		bob.setTalking(bob.getSelfId(), true);
		carol.setTalking(carol.getSelfId(), true);
		launch();
		// The app's account is host and three members already speak before launch, so authorising
		// Frank goes over the speaker limit and leaves his flags as they were.
		operate(FRANK, R.string.PROMPT_AUTHORIZE_TALK);
		assertEquals(text(R.string.ERROR_MAX_SPEAKER), toast());
		assertEquals(1, self.getMember(FRANK).statusFlags & 5);
		operate(carol.getSelfId(), R.string.PROMPT_CALL_OUT_CONFERENCE);
		// Calling carol out is refused with ERROR_NO_KICKOUT_ADMIN, and both clients stay in the
		// same meeting.
		assertEquals(text(R.string.ERROR_NO_KICKOUT_ADMIN), toast());
		assertEquals(self.getMeeting(), carol.getMeeting());
	}

	@Test
	public void beingCalledOutShowsTheNoticeWhoseOkLeaves() {
		Conference carol = other("carol").getConference();
		launch();
		carol.kickOut(self.getSelfId());
		idle();
		assertEquals(text(R.string.IDS_KICKOUT), message());
		// The notice is custom, so it is confirmed through dialog_ok_btn_id; that both finishes
		// the screen and marks the whole app as exiting.
		dialog().findViewById(R.id.dialog_ok_btn_id).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(app.isExiting());
	}

	@Test
	public void exitLogsOutAndCloses() {
		Conference bob = other("bob").getConference();
		launch();
		// Item 6 asks before exiting; confirming logs the app's client out, which bob's client
		// sees, and closes the screen.
		toolbar(6);
		dialog().findViewById(R.id.dialog_ok_btn_id).performClick();
		idle();
		assertNull(self.getMeeting());
		assertNull(bob.getMember(self.getSelfId()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theBackKeyAsksBeforeLeaving() {
		launch();
		// Both key events are sent because the screen reacts to the whole press; it asks with the
		// conference name in the question instead of finishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(activity.isFinishing());
		assertTrue(dialog().isShowing());
		assertEquals("Leave the conference Weekly meeting?", message());
	}

	@Test
	public void serverOutageShowsTheDisconnectNoticeUntilReconnected() {
		launch();
		ConfServer.stop();
		idle();
		Dialog notice = dialog();
		// Stopping the server shows the disconnect notice, and starting it again closes that same
		// dialog once the client reconnects.
		assertEquals(text(R.string.IDS_DISCONNECT), message());
		assertTrue(notice.isShowing());
		ConfServer.start();
		idle();
		assertFalse(notice.isShowing());
		assertFalse(app.isAutoReconnect());
	}

	@Test
	public void loggingInElsewhereForcesThisClientOffLine() {
		launch();
		// A second login under the app's own account puts the app's client off line and shows the
		// notice whose OK ends the app.
		other("alice");
		idle();
		assertEquals(text(R.string.IDS_FORCED_OFF_LINE), message());
		dialog().findViewById(R.id.dialog_ok_btn_id).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(app.isExiting());
	}

	@Test
	public void chatLinesArriveInThePreviewWhichOpensTheChat() {
		Conference bob = other("bob").getConference();
		launch();
		bob.sendChatMessage(bob.getSelfId(), "hello all", new KickoutRequest(0, 0), true, true);
		idle();
		// Bob's line appears in the chat preview of this screen.
		assertTrue(activity.chatInput.getText().toString().contains("hello all"));
		click(R.id.chatMsg);
		// getNextStartedActivity hands out started intents in order, so each click's intent is
		// read straight after that click.
		assertEquals(SC_ChatMultiChannelActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(R.id.white_board);
		assertEquals(SC_WhiteBoardActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPhoneCallMutesTheSpeakerUntilItEnds() {
		// The permission is granted first so the screen can read the phone state; each broadcast
		// then makes it check the call state again.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		launch();
		click(R.id.btn_talking);
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		// While the call is off hook the microphone is muted, and when the call ends it is unmuted
		// again.
		assertTrue(app.getConfCenter().getAudioControl().isMuted());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		assertFalse(app.getConfCenter().getAudioControl().isMuted());
	}

	@Test
	public void leavingTheAppShowsTheRunningNotificationUntilTheScreenReturns() {
		launch();
		// Leaving the app starts the background service; the test builds that service from the
		// very intent that started it, so the notification it posts can be counted.
		controller.userLeaving();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SC_BackgrounService.class.getName(), started.getComponent().getClassName());
		ServiceController<SC_BackgrounService> service = Robolectric
				.buildService(SC_BackgrounService.class, started).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());

		// Resuming asks for the service to stop; destroying it removes its single notification.
		controller.pause().resume();
		assertEquals(SC_BackgrounService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void theServersLockRenameAndVideoPermissionChangeTheScreen() {
		launch();
		advance(500);
		assertEquals(ERIN, activity.videoPanel1.getUserId());
		// Changes made directly on the server for conference 101 reach the open screen: the lock
		// icon, the new name in the title and, with the stricter video mode, the closed panel and
		// Erin's closed camera.
		ConfServer.lock(101, true);
		idle();
		assertEquals(R.drawable.conference_lock,
				shadowOf(activity.conferenceImage.getBackground()).getCreatedFromResId());
		ConfServer.rename(101, "Retrospective");
		idle();
		assertTrue(title().startsWith("Retrospective (4 online)"));
		ConfServer.setVideoPermission(101, 1);
		idle();
		assertEquals(text(R.string.UNAUTHORIZED_SHOW_VIDEO), toast());
		assertNull(activity.videoPanel1.getUserId());
		assertEquals(0, self.getMember(ERIN).openedCameras);
	}

	@Test
	public void aBrainstormingConferenceShowsItsModeInTheTitle() {
		// Moving the app's client to conference 107 before launch makes the screen show that
		// conference, with its mode appended to the title.
		self.enterConference(107, "");
		idle();
		launch();
		assertTrue(title().startsWith("Lobby (2 online)"));
		assertTrue(title().endsWith(text(R.string.BRAINSTORMING_MODEL)));
	}

	@Test
	public void aForbiddenMembersVideoIsRefused() {
		self.enterConference(107, "");
		idle();
		launch();
		// Oscar, a member of conference 107, is refused as forbidden, and no panel or camera is
		// opened for him.
		operate(OSCAR, R.string.IDS_CONFERENCE_VIDEO);
		assertEquals(text(R.string.FORBIDDEN_VIDEO), toast());
		assertNull(activity.videoPanel1.getUserId());
		assertEquals(0, self.getMember(OSCAR).openedCameras);
	}

	@Test
	public void aWithdrawnTemporaryHostIsToldAndStopsSyncing() {
		Conference bob = other("bob").getConference();
		self.setPassword("admin101");
		// The app's client is host with the data right and syncing before launch, so bob sees
		// syncing from the start.
		self.setOperDataAllowed(self.getSelfId(), true);
		self.setSync(true);
		launch();
		assertTrue(bob.getSyncState().syncing);
		// Withdrawing host status on the server shows IDS_CANCEL_ADMIN, stops syncing for bob and
		// clears the masked flag in bob's view.
		ConfServer.withdrawAdmin(101, self.getSelfId());
		idle();
		assertTrue(ShadowToast.showedToast(text(R.string.IDS_CANCEL_ADMIN)));
		assertFalse(bob.getSyncState().syncing);
		assertEquals(0, bob.getMember(self.getSelfId()).statusFlags & 64);
	}

	@Test
	public void turningTheDeviceKeepsTheScreenAndItsPanels() {
		launch();
		RuntimeEnvironment.setQualifiers("+land");
		// assertSame shows the rotation reuses the same activity instead of recreating it, and the
		// panel keeps its member and frames.
		controller.configurationChange();
		advance(500);
		assertSame(activity, controller.get());
		assertEquals(ERIN, activity.videoPanel1.getUserId());
		assertEquals(rgb(ERIN_COLOR), shown(activity.videoPanel1));
	}

	@Test
	public void aTapOnAShownPanelKeepsTheMemberAndItsVideo() {
		launch();
		advance(500);
		// A tap on a panel that already shows a member does not open the choosing dialogs or
		// change what it shows.
		activity.videoPanel1.performClick();
		advance(500);
		assertEquals(ERIN, activity.videoPanel1.getUserId());
		assertEquals(rgb(ERIN_COLOR), shown(activity.videoPanel1));
	}

	@Test
	public void aGrantWhilePausedShowsTheStopTalkButtonOnReturn() {
		Conference carol = other("carol").getConference();
		launch();
		controller.pause();
		// The grant arrives while the screen is paused; on resume the talk button already uses the
		// stop-talk background.
		carol.setSpeakAllowed(self.getSelfId(), true);
		idle();
		controller.resume();
		assertEquals(R.drawable.stop_talk_btn,
				shadowOf(activity.findViewById(R.id.btn_talking).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aMemberWhoLeavesNoLongerShowsVideo() {
		Conference bob = other("bob").getConference();
		launch();
		click(R.id.two_road);
		operate(bob.getSelfId(), R.string.IDS_CONFERENCE_VIDEO);
		advance(500);
		// Bob's frames are drawn before he leaves, so the panel differs from its plain grey
		// background.
		assertNotEquals(Color.rgb(24, 24, 24), shown(activity.videoPanel2));
		bob.logout();
		advance(500);
		// After bob leaves the panel keeps his id but stops receiving frames and draws only the
		// plain grey.
		assertEquals(bob.getSelfId(), activity.videoPanel2.getUserId());
		assertEquals(Color.rgb(24, 24, 24), shown(activity.videoPanel2));
	}
}
