/*
 * Dialog button listener that removes the password-input dialog by its TYPE_DLG ordinal,
 * discarding it rather than only hiding it, and sets no password.
 */
package com.mivino.conference;

import android.content.DialogInterface;

/**
 * 密码取消监听
 */
class PasswordCancelListener implements DialogInterface.OnClickListener {

	final SC_VideoShowMultiChannelActivity activity;
	
	PasswordCancelListener(SC_VideoShowMultiChannelActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.PASSWORD_INPUT_DLG.ordinal());
	}

}
