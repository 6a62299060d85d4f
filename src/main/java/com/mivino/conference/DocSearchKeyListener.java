/*
 * Key listener for dialogs that swallows KEYCODE_SEARCH, so the dialog never acts on it, and
 * returns false for all other keys so they behave as usual.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DocSearchKeyListener implements DialogInterface.OnKeyListener {

	final SC_SelectLocalDocActivity activity;
	
	DocSearchKeyListener(SC_SelectLocalDocActivity docActivity){
		this.activity = docActivity;
	}
	
	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}

}
