/*
 * Consumes the search key by returning true, so it never reaches the dialog's default handling.
 * Every other key returns false and is handled as usual.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginDialogKeyBlocker implements DialogInterface.OnKeyListener {
	final SC_LoginActivity activity;

	LoginDialogKeyBlocker(final SC_LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode,
			final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}
}
