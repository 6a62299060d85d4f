/*
 * Blocks the search key in the dialog by reporting it consumed, and returns false for every other
 * key so those go through the usual handling.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyOptionListener implements DialogInterface.OnKeyListener {

	final SC_VideoShowMultiChannelActivity activity;

	SearchKeyOptionListener(SC_VideoShowMultiChannelActivity activity) {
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
