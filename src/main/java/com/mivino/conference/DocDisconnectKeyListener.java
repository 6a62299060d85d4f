/*
 * Key filter for a dialog of SC_SelectLocalDocActivity: the search key is consumed and every other
 * key, back included, goes on to the dialog.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DocDisconnectKeyListener implements DialogInterface.OnKeyListener {

	final SC_SelectLocalDocActivity activity;
	
	DocDisconnectKeyListener(SC_SelectLocalDocActivity docActivity){
		this.activity = docActivity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}

}
