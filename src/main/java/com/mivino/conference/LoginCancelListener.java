/*
 * Dismisses the dialog on cancel, and restarts the application when the activity is in direct
 * login or quick join mode.
 */
package com.mivino.conference;

import android.content.DialogInterface;

import com.mivino.conference.util.Util;

class LoginCancelListener implements DialogInterface.OnClickListener {
	final  SC_ConferenceListActivity activity;
	LoginCancelListener(SC_ConferenceListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.isDirectLogin || activity.isQuickJoin){
			Util.restartApplication(activity);
		}
	}
}
