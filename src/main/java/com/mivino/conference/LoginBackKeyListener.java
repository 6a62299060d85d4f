/*
 * On the back key, marks the conference login as canceled and makes the login button clickable
 * again. Returning false leaves the key to the dialog's normal handling.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginBackKeyListener implements DialogInterface.OnKeyListener {
	final SC_LoginActivity activity;

	LoginBackKeyListener(SC_LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.app.getConfCenter().getConference().setLoginCanceled(true);
			activity.loginButton.setClickable(true);
		}
		return false;
	}
}
