package com.mivino.conference;

import android.view.View;

class ExitNoConfirmListener implements View.OnClickListener {

	final SC_VideoShowMultiChannelActivity activity;

	ExitNoConfirmListener(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Unlike the confirmed exit, this skips closeAllVideo and the finish broadcast.
		activity.app.exit();
		activity.finish();
	}

}
