/*
 * Returns true for the search key so the dialog swallows it, and false for any other key so the
 * default key handling still runs.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {

	final SC_VideoShowMultiChannelActivity activity;

	SearchKeyListener(SC_VideoShowMultiChannelActivity activity) {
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
