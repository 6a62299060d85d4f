/*
 * Confirm button of a login-screen dialog. It opens the network settings through Util and then
 * dismisses the dialog.
 */
package com.mivino.conference;

import android.content.DialogInterface;

import com.mivino.conference.util.Util;

class LoginConfirmListener implements DialogInterface.OnClickListener {
	final SC_LoginActivity activity;

	LoginConfirmListener(final SC_LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int id) {
		Util.openNetworkSettings(activity);
		dialog.dismiss();
	}
}
