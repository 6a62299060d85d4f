/*
 * Confirms logout by dismissing its own dialog, showing the logout dialog, closing all video and
 * then asking the conference to log out.
 */
package com.mivino.conference;

import android.app.Dialog;
import android.view.View;

class LogoutConfirmListener implements View.OnClickListener {

	final SC_VideoShowMultiChannelActivity activity;
	private final Dialog dialog;

	LogoutConfirmListener(SC_VideoShowMultiChannelActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// LOGOUT_DLG is shown before video is closed and logout is called, so it is on screen
		// while those steps run.
		activity.showDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.LOGOUT_DLG.ordinal());

		activity.closeAllVideo(false);
		activity.app.getConfCenter().getConference().logout();
	}

}
