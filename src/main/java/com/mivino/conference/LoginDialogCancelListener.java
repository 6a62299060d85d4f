/*
 * Dialog button handler that only cancels the dialog, so any cancel listener set on it runs. The
 * activity is left unchanged.
 */
package com.mivino.conference;

import android.content.DialogInterface;

class LoginDialogCancelListener implements DialogInterface.OnClickListener {
	final SC_LoginActivity activity;

	LoginDialogCancelListener(final SC_LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
