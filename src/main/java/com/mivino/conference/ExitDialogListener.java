package com.mivino.conference;

import android.view.View;

import com.mivino.conference.util.Util;

class ExitDialogListener implements View.OnClickListener {

	final SC_VideoShowMultiChannelActivity activity;

	ExitDialogListener(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same order as ExitConfirmListener: close all video, exit the app, send the finish
		// broadcast, then finish.
		activity.closeAllVideo(false);
		activity.app.exit();

		Util.sendFinishActivityBroadcast(activity);
		activity.finish();
	}

}
