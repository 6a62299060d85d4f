/*
 * Key listener for the file chooser's dialogs that swallows the search key and returns false for
 * every other key.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FileChooserDialogKeyListener implements DialogInterface.OnKeyListener {

	final SC_FileChooserActivity activity;
	
	FileChooserDialogKeyListener(SC_FileChooserActivity activity) {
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
