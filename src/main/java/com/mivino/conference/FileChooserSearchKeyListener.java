/*
 * Dialog key listener that returns true for the search key to block it and false otherwise, so
 * other keys work normally.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FileChooserSearchKeyListener implements DialogInterface.OnKeyListener {

	final SC_FileChooserActivity activity;
	
	FileChooserSearchKeyListener(SC_FileChooserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return false;
		}
	}
}
