/*
 * Tests the full-screen video activity under Robolectric with native graphics, so that drawn views
 * can be sampled for the colour of their centre pixel. Before each test the server is reset and
 * the application's own client logs in and enters the conference. In most tests the conference
 * screen's long press is caught as an outgoing intent, and that same intent then builds a new
 * full-screen activity, in the order a device uses. Idling the main looper runs posted work and
 * timed frame delivery between steps, so the view state and colour are checked only after enough
 * simulated time has passed.
 */
package com.mivino.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.mivino.confcenter.ConfServer;
import com.mivino.confcenter.Conference;
import com.mivino.conference.center.SC_Application;
import com.mivino.lang.KickoutRequest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenActivityTest {
	// Erin (2001) sends camera 0 in conference 101; the stand-in colours it 0xFFE0 (yellow).
	private static final KickoutRequest ERIN = new KickoutRequest(1, 2001);

	/**
	 * Application under test, cast so its conference client can be reached; it is set again before
	 * every test.
	 */
	private SC_Application app;

	@Before
	public void enterConference() {
		// Resetting the server before logging in makes each test start from the same server state,
		// whatever order the tests run in.
		ConfServer.reset();
		app = (SC_Application) RuntimeEnvironment.getApplication();
		// Logs the application's own client in and into the conference, so every test runs as a
		// member.
		InConference.enter(app.getConfCenter().getConference(), "alice");
	}

	/**
	 * Builds the full-screen activity straight from an intent, without the conference screen.
	 * SGUSER_ID carries the member in its toString form and CAMERA_INDEX picks camera 0, the
	 * camera the ERIN comment describes. setup runs create, start and resume.
	 */
	private ActivityController<SC_FullScreenSurfaceViewActivity> open(KickoutRequest member) {
		Intent intent = new Intent(app, SC_FullScreenSurfaceViewActivity.class);
		intent.putExtra("SGUSER_ID", member.toString());
		intent.putExtra("CAMERA_INDEX", 0);
		return Robolectric.buildActivity(SC_FullScreenSurfaceViewActivity.class, intent).setup();
	}

	@Test
	public void longPressOnPanelShowsTheMembersFramesFullScreen() {
		ActivityController<SC_VideoShowMultiChannelActivity> controller = Robolectric
				.buildActivity(SC_VideoShowMultiChannelActivity.class).setup();
		SC_VideoShowMultiChannelActivity conference = controller.get();
		// Gives the panel a member and starts its preview, so the long press has a member to pass
		// on in the intent.
		conference.videoPanel1.setUserID(ERIN);
		conference.startPreview(conference.videoPanel1);
		conference.videoPanel1.performLongClick();
		Intent intent = shadowOf(conference).getNextStartedActivity();
		assertEquals(SC_FullScreenSurfaceViewActivity.class.getName(), intent.getComponent().getClassName());

		// As on a device, the conference screen pauses first and closes its panels' streams.
		controller.pause();
		// Runs the work the pause posted before the full screen is built.
		shadowOf(Looper.getMainLooper()).idle();
		SC_FullScreenSurfaceViewActivity activity = Robolectric
				.buildActivity(SC_FullScreenSurfaceViewActivity.class, intent).setup().get();
		// Advances two seconds of simulated time, so that timed frame delivery has run before the
		// state and the centre colour are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// Both checks read only the full-screen view: the expected state value 3, and the member's
		// colour at the centre.
		assertEquals(3, activity.remoteView.getState());
		assertEquals(Color.YELLOW, shown(activity.remoteView));
	}

	/** The colour the view shows in its middle. */
	private static int shown(View view) {
		// Draws the view into an ARGB bitmap of its own size and samples the centre pixel; for
		// example, a 640x480 view is read at (320, 240). createBitmap throws on a zero width or
		// height, so the view must already be laid out.
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	@Test
	public void longPressOnLocalViewShowsOwnCameraFullScreen() {
		// Long-presses the local camera view instead of a panel; the full screen built from the
		// resulting intent must hold the client's own id as memberId.
		ActivityController<SC_VideoShowMultiChannelActivity> controller = Robolectric
				.buildActivity(SC_VideoShowMultiChannelActivity.class).setup();
		controller.get().localSurfaceView.performLongClick();
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		SC_FullScreenSurfaceViewActivity activity = Robolectric
				.buildActivity(SC_FullScreenSurfaceViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(app.getConfCenter().getConference().getSelfId(), activity.memberId);
		assertEquals(3, activity.remoteView.getState());
	}

	@Test
	public void closesWhenTheMemberLeavesOrSelfIsKickedOut() {
		// A second client joins the conference. One full screen watches it and another watches
		// ERIN, so the test can tell which of them reacts.
		Conference bob = InConference.other("bob");
		ActivityController<SC_FullScreenSurfaceViewActivity> watchingBob = open(bob.getSelfId());
		ActivityController<SC_FullScreenSurfaceViewActivity> watchingErin = open(ERIN);

		// Logging the second client out must finish only the activity watching it; the one
		// watching ERIN keeps running, so closing is per member.
		bob.logout();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(watchingBob.get().isFinishing());
		assertFalse(watchingErin.get().isFinishing());

		Conference carol = InConference.other("carol");
		// A third client kicks the application's own client out. Then the remaining full screen
		// must close as well, even though its member is still present.
		carol.kickOut(app.getConfCenter().getConference().getSelfId());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(watchingErin.get().isFinishing());
	}

	@Test
	public void thePanelGetsFramesAgainAfterTheFullScreenCloses() {
		// No member is set on the panel in this test, so its member comes from the conference
		// during the one-second idle, and the final check expects ERIN.
		ActivityController<SC_VideoShowMultiChannelActivity> controller = Robolectric
				.buildActivity(SC_VideoShowMultiChannelActivity.class).setup();
		SC_VideoShowMultiChannelActivity conference = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		conference.videoPanel1.performLongClick();
		Intent intent = shadowOf(conference).getNextStartedActivity();
		controller.pause();
		ActivityController<SC_FullScreenSurfaceViewActivity> fullScreen = Robolectric
				.buildActivity(SC_FullScreenSurfaceViewActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// Back, as on a device: the full screen pauses, the conference screen resumes, then the
		// full screen ends.
		fullScreen.get().finish();
		// finish is called before pause, so the activity is already finishing during the lifecycle
		// callbacks that follow.
		fullScreen.pause();
		controller.resume();
		fullScreen.stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Once the full screen is destroyed, the panel must still hold its member and draw that
		// member's colour again.
		assertEquals(ERIN, conference.videoPanel1.getUserId());
		assertEquals(Color.YELLOW, shown(conference.videoPanel1));
	}
}
