package com.mivino.conference;

import android.view.View;

import com.mivino.conference.util.Util;

class FileChooserCloseClickListener implements View.OnClickListener {
	final SC_FileChooserActivity activity;
	
	FileChooserCloseClickListener(SC_FileChooserActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Marks the screen inactive and sends the finish broadcast before finishing this activity.
	 */
	@Override
	public void onClick(View v) {
		activity.setActive(false);
		Util.sendFinishActivityBroadcast(activity);
		activity.finish();
	}
}
