package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DocSearchKeyListener2 implements DialogInterface.OnKeyListener {

	final SC_SelectLocalDocActivity activity;
	
	DocSearchKeyListener2(SC_SelectLocalDocActivity docActivity){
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
