/*
 * Startup screen. If the application reports a failed init, it shows only a non-cancelable error
 * dialog. Otherwise it goes fullscreen, shows two logos, sets the app's loopback flag from the
 * display height, and posts OpenLoginRunnable to run three seconds later. Each resume restarts
 * blinking animations on the logos that exist and stops the background service. onDestroy clears
 * those animations.
 */
package com.mivino.conference;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivino.conference.center.SC_Application;
import com.mivino.conference.util.Util;

public class SC_SplashActivity extends Activity{
	/**
	 * Dialog ids are this enum's ordinals; onCreateDialog maps an id back with values()[id], so an
	 * id outside the enum throws ArrayIndexOutOfBoundsException.
	 */
	enum TYPE_DLG {
		CAMERA_ERROR
	}

	private SC_Application app = null;
	private ImageView vcLogo = null;
	private ImageView seegelLogo = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		app = (SC_Application)getApplication();
		// On this path no layout is set and nothing is posted, so the error dialog is the only way
		// forward.
		if (app.isInitFailed()) {
			showDialog(TYPE_DLG.CAMERA_ERROR.ordinal());
		} else {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.splash_layout);
			vcLogo = (ImageView)findViewById(R.id.vc);
			seegelLogo = (ImageView)findViewById(R.id.seegel);
			Display display = getWindowManager().getDefaultDisplay();
			applyLowResolutionFlag(display);
			
			// After 3000 ms OpenLoginRunnable runs with this activity; this timer is set only on
			// the normal path.
			new Handler().postDelayed(new OpenLoginRunnable(this), 3000L);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (TYPE_DLG.values()[id]) {
		case CAMERA_ERROR:
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_frame, null);
			dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(dialogView);
			// Back presses cannot close this dialog, so the OK button's SplashClickListener is the
			// only way out.
			dialog.setCancelable(false);
			
			Button buttonOk = (Button) dialogView.findViewById(R.id.dialog_ok_btn_id);
			TextView messageView = (TextView) dialogView.findViewById(R.id.dialog_msg_id);
			messageView.setText(getString(R.string.ERROR_CAMERA_SERVER_ERROR));
			buttonOk.setText(getString(R.string.ALERT_DIALOG_OK));
			TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_frame_title);
			titleView.setText(getString(R.string.IDS_PROMPT));
			Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel_btn_id);
			// Hiding the cancel button leaves a single OK button in the shared dialog frame.
			cancelButton.setVisibility(View.GONE);
			buttonOk.setOnClickListener(new SplashClickListener(this));
			break;
		default:
			break;
		}
		// Any other id returns null.
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the logos are not set when only the error dialog was shown
		if (seegelLogo != null) {
			seegelLogo.clearAnimation();
		}
		if (vcLogo != null) {
			vcLogo.clearAnimation();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (vcLogo != null) {
			// Each logo gets a new animation object on every resume, and onDestroy clears them.
			vcLogo.startAnimation(Util.createBlinkAnimation());
		}
		if (seegelLogo != null) {
			seegelLogo.startAnimation(Util.createBlinkAnimation());
		}
		
		// The background service is stopped on every resume, including the error-dialog path.
		Util.stopBackgroundService(this);
	}
	
	/**
	 * Display.getHeight gives the height in pixels for the current rotation, so the same device
	 * can land on different sides of the limit in portrait and landscape.
	 */
	private void applyLowResolutionFlag(Display display) {
		int height = display.getHeight();
		// A height of 480 or less turns loopback on and anything taller turns it off: 480 gives
		// true, 720 gives false.
		if (height <= 480) {
			app.setLoopback(true);
		} else {
			app.setLoopback(false);
		}
	}
}
