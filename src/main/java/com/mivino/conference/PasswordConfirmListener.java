/*
 * Handles the confirm button of the password dialog: closes the soft keyboard if an input method
 * is active, removes the dialog, then passes the trimmed password to the current conference.
 */
package com.mivino.conference;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 密码确认监听
 * 隐藏输入法并 确定密码
 */
class PasswordConfirmListener implements DialogInterface.OnClickListener {

	final SC_VideoShowMultiChannelActivity activity;
	
	private final EditText passwordField;
	PasswordConfirmListener(
			final SC_VideoShowMultiChannelActivity activity,
			EditText passwordView) {
		this.activity = activity;
		this.passwordField = passwordView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// toggleSoftInput flips the keyboard's state rather than hiding it outright; the
			// isActive check limits the toggle to when an input method is in use.
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
		}
		activity.removeDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.PASSWORD_INPUT_DLG.ordinal());
		// The text is read from the held EditText after the dialog is removed; surrounding spaces
		// are trimmed, so " abc " is sent as "abc".
		activity.app.getConfCenter().getConference().setPassword(
				passwordField.getText().toString().trim());
	}

}
