/*
 * Blocks the search key in dialogs of the video screen: returning true marks KEYCODE_SEARCH as
 * handled, and false leaves all other keys to the dialog.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 屏蔽对话框中的搜索键
 */
class VideoSearchKeyListener implements DialogInterface.OnKeyListener {

	final SC_VideoShowMultiChannelActivity activity;
	
	VideoSearchKeyListener(SC_VideoShowMultiChannelActivity activity){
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
