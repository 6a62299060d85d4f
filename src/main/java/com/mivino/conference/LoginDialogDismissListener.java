/*
 * Cancels the activity's loginDialog, flags the conference login as canceled and makes the login
 * button clickable again.
 */
package com.mivino.conference;

import android.view.View;

class LoginDialogDismissListener implements View.OnClickListener {
	final SC_LoginActivity activity;

	LoginDialogDismissListener(final SC_LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.loginDialog.cancel();
		activity.app.getConfCenter().getConference().setLoginCanceled(true);
		activity.loginButton.setClickable(true);

	}
}
