/*
 * Dialog key listener that consumes the search key by returning true and leaves every other key to
 * the dialog's default handling.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FileChooserBackKeyListener implements DialogInterface.OnKeyListener {
	
	final SC_FileChooserActivity activity;
	
	FileChooserBackKeyListener(SC_FileChooserActivity activity) {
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
