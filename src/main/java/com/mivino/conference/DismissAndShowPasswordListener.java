/*
 * Click handler that closes the dialog it was given and then opens the list screen's password
 * input dialog.
 */
package com.mivino.conference;

import android.app.Dialog;
import android.view.View;

class DismissAndShowPasswordListener implements View.OnClickListener {
	private final Dialog dialog;
	final SC_ConferenceListActivity activity;
	
	DismissAndShowPasswordListener(SC_ConferenceListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.showDialog(SC_ConferenceListActivity.TYPE_DLG.DLG_PASSWORD_INPUT.ordinal());
	}
}
