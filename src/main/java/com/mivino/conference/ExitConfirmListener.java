package com.mivino.conference;

import android.view.View;

import com.mivino.conference.util.Util;

class ExitConfirmListener implements View.OnClickListener {

	final SC_VideoShowMultiChannelActivity activity;

	ExitConfirmListener(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes all video before app.exit(), then sends the finish broadcast before finishing
		// this activity.
		activity.closeAllVideo(false);
		activity.app.exit();

		Util.sendFinishActivityBroadcast(activity);
		activity.finish();
	}

}
