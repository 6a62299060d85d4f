/*
 * Consumes the search key while the dialog is shown by returning true, so pressing it does nothing
 * there, and every other key returns false to be handled normally.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyDialogListener implements DialogInterface.OnKeyListener {

	final SC_VideoShowMultiChannelActivity activity;

	SearchKeyDialogListener(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}

		return false;
	}

}
