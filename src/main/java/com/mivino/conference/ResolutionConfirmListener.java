/*
 * Applies the resolution and frame rate chosen in the resolution dialog for the front or back
 * camera fixed at construction. The stored preferences are read first, with 176x144 at 6 fps used
 * when they are empty, and compared with the new choice. A new size restarts the camera and
 * reopens video, and a new rate is set on the video control. Both are saved and the dialog is
 * removed.
 */
package com.mivino.conference;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.mivino.conference.util.Util;

class ResolutionConfirmListener implements View.OnClickListener {

	final SC_VideoShowMultiChannelActivity activity;
	private final View rootView;
	private final SeekBar fpsBar;
	private final RadioGroup resolutionGroup;
	private final boolean frontCamera;

	ResolutionConfirmListener(SC_VideoShowMultiChannelActivity activity,
			boolean frontCamera, RadioGroup resolutionGroup, View rootView,
			SeekBar fpsBar) {
		this.activity = activity;
		this.frontCamera = frontCamera;
		this.resolutionGroup = resolutionGroup;
		this.rootView = rootView;
		this.fpsBar = fpsBar;
	}

	@Override
	public void onClick(View v) {
		int width = 0;
		int height = 0;

		String key = frontCamera ? "FrontCameraWidthKey"
				: "BackCameraWidthKey";
		String preWidth = Util.getStringPreference(activity, key);
		key = frontCamera ? "FrontCameraHeightKey"
				: "BackCameraHeightKey";
		String preHeight = Util.getStringPreference(activity, key);
		String preFps = Util.getStringPreference(activity, "FpsKey");

		// An empty preference counts as the 176x144, 6 fps default, so picking 176x144 on first
		// use matches it and does not restart the camera.
		if ("".equals(preWidth)) {
			preWidth = String.valueOf(176);
		}

		if ("".equals(preHeight)) {
			preHeight = String.valueOf(144);
		}

		if ("".equals(preFps)) {
			preFps = String.valueOf(6);
		}

		// With no button checked, nothing is applied or saved.
		if (resolutionGroup.getCheckedRadioButtonId() <= 0) {
			activity.removeDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.RESOLUTION_SET_DLG.ordinal());
			return;
		}

		RadioButton radio = (RadioButton) rootView
				.findViewById(resolutionGroup.getCheckedRadioButtonId());
		// the button text has the form "<width>x<height>"
		String[] value = radio.getText().toString().split("x");

		// Example: "640x480" splits into 640 and 480, while text that does not give two digit-only
		// parts falls back to 176x144.
		if (value.length == 2 && !"".equals(value[0])
				&& TextUtils.isDigitsOnly(value[0]) && !"".equals(value[1])
				&& TextUtils.isDigitsOnly(value[1])) {
			width = Integer.valueOf(value[0]);
			height = Integer.valueOf(value[1]);
		} else {
			width = 176;
			height = 144;
		}

		// The camera is stopped before it is resized, and video is reopened afterwards with
		// capture turned back on.
		if (!preWidth.equals(String.valueOf(width))
				|| !preHeight.equals(String.valueOf(height))) {
			activity.app.getConfCenter().getVideoControl().stopCamera();
			activity.app.getConfCenter().getVideoControl().setCameraSize(width, height);
			activity.closeAllVideo(true);
			activity.showLocalSurface();
			activity.app.getConfCenter().getConference().setVideoCapture(true);
			activity.autoOpenVideo(false);
		}

		// The size is saved even when it is unchanged.
		key = frontCamera ? "FrontCameraWidthKey"
		: "BackCameraWidthKey";
		Util.savePreference(activity, key, String.valueOf(width));
		key = frontCamera ? "FrontCameraHeightKey"
		: "BackCameraHeightKey";
		Util.savePreference(activity, key, String.valueOf(height));

		// The seek bar's progress is used as the frame rate itself, both when it is compared and
		// when it is saved.
		if (!preFps.equals(String.valueOf(fpsBar.getProgress()))) {
			activity.app.getConfCenter().getVideoControl().setFrameRate(fpsBar.getProgress());
		}

		Util.savePreference(activity, "FpsKey",
				String.valueOf(fpsBar.getProgress()));
		activity.removeDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.RESOLUTION_SET_DLG.ordinal());
	}

}
