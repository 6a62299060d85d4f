/*
 * Full-screen video page. onCreate reads the member and camera from the intent and registers
 * VideoFrameListener for frames, FullScreenCallbackListener on the conference and
 * FullScreenSurfaceCallback for video counts; onDestroy removes all three. The lifecycle keeps
 * isActive true between onResume and onPause and surfaceVisible true between onStart and onStop,
 * and self and other members follow different start and stop paths.
 */
package com.mivino.conference;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.mivino.confcenter.data.Member;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.util.Util;
import com.mivino.lang.KickoutRequest;

/**
 * Shows one camera of one member over the whole screen. SGUSER_ID is the member id as text and
 * CAMERA_INDEX the camera. Another member's stream is opened here and closed when the screen finishes;
 * for self the camera's own preview is started again, which the conference screen stopped on leaving.
 */
public class SC_FullScreenSurfaceViewActivity extends Activity {

	SC_Application app = null;
	/**
	 * Parsed from the SGUSER_ID text, then compared with equals against the self id and the ids in
	 * events.
	 */
	KickoutRequest memberId = null;
	/**
	 * Camera index, 0 when CAMERA_INDEX is missing.
	 */
	int streamId = 0;
	SC_RemoteSurfaceView remoteView = null;
	// true while the screen is in front; frames are drawn only then
	boolean isActive = false;
	// true while the screen is visible; video count changes are handled only then
	boolean surfaceVisible = false;
	final Object frameLock = new Object();
	Bitmap frameBitmap = null;
	Rect frameRect = null;

	private VideoFrameListener frameListener = null;
	private FullScreenCallbackListener conferenceListener = null;
	private FullScreenSurfaceCallback surfaceCallback = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (SC_Application) getApplication();
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The same value is passed as mask, so only the full-screen and keep-screen-on flags
		// change.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.full_screen_surface_view);
		remoteView = findViewById(R.id.remote_view);

		memberId = KickoutRequest.valueOf(getIntent().getStringExtra("SGUSER_ID"));
		streamId = getIntent().getIntExtra("CAMERA_INDEX", 0);

		Member member = app.getConfCenter().getConference().getMember(memberId);
		// A member for whom Util.isBit0ClearBit2Set holds starts in the speaking state; a member
		// not found leaves the view's default state.
		if (member != null && Util.isBit0ClearBit2Set(member)) {
			remoteView.setUserState(SC_RemoteSurfaceView.userState.SpeakIng);
		}

		frameListener = new VideoFrameListener(this);
		conferenceListener = new FullScreenCallbackListener(this);
		surfaceCallback = new FullScreenSurfaceCallback(this);
		app.getConfCenter().getVideoControl().addCameraListener(frameListener);
		app.getConfCenter().getConference().addListener(conferenceListener);
		app.getConfCenter().getVideoControl().addVideoCountListener(surfaceCallback);

		// For self no stream is requested here; local capture is turned on in onResume instead.
		if (!isSelf()) {
			app.getConfCenter().getConference().startVideo(memberId, "", streamId);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		surfaceVisible = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		if (isSelf()) {
			// This runs on every resume, so coming back from another screen turns the own capture
			// on again.
			app.getConfCenter().getConference().setVideoCapture(true);
		}
	}

	@Override
	protected void onPause() {
		isActive = false;
		// Stopped before the conference screen resumes and opens the same stream again.
		if (isFinishing() && !isSelf()) {
			app.getConfCenter().getConference().stopVideo(memberId, streamId);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		surfaceVisible = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		app.getConfCenter().getVideoControl().removeCameraListener(frameListener);
		app.getConfCenter().getConference().removeListener(conferenceListener);
		app.getConfCenter().getVideoControl().removeVideoCountListener(surfaceCallback);
		super.onDestroy();
	}

	private boolean isSelf() {
		return memberId.equals(app.getConfCenter().getConference().getSelfId());
	}

	/**
	 * The watched member's number of cameras changed: with none left the view shows it has no
	 * camera and drops frames; with one again it waits for the next frame.
	 */
	final void onVideoCountChanged(KickoutRequest id, int videoCount) {
		// Events for other members are ignored.
		if (!memberId.equals(id)) {
			return;
		}
		// Example: a count of 0 sets state 4, then a count of 1 sets 2; a count of 2 while in
		// state 2 changes nothing, since only state 4 is replaced.
		if (videoCount == 0) {
			remoteView.setState(4);
		} else if (remoteView.getState() == 4) {
			remoteView.setState(2);
		}
	}
}
