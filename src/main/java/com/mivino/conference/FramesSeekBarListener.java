/*
 * Keeps the expected-frames seek bar at 6 or more and mirrors its value into a label as the
 * localized frames text, a full-width colon and the number.
 */
package com.mivino.conference;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * listener for changing expected frames
 */
class FramesSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final SC_VideoShowMultiChannelActivity activity;
	 
	private final SeekBar seekBar;
	private final TextView label;
		
	FramesSeekBarListener(SC_VideoShowMultiChannelActivity activity,
			SeekBar seekBar, TextView label) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.label = label;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {					
		// A value below 6 is raised to 6 and written back to the stored bar. For example, dragging
		// to 3 snaps the bar to 6 and the label shows 6; the setProgress call re-enters this
		// callback with 6, which then passes unchanged.
		if (progress < 6) {
			progress = 6; //frames number must more than 5
		}
		
		// set expected frames in the seekbar
		this.seekBar.setProgress(progress);
		
		//set prompt text in the label
		label.setText(new StringBuilder(activity.getString(R.string.IDS_LOCAL_FRAMES)).append("：").append(progress).toString());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
