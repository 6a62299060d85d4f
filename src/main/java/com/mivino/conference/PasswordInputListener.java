/*
 * Handles the confirm click of the conference password dialog. A blank entry shows an error toast
 * and posts ConferenceListPasswordDialogRunnable after 1.5 seconds. Otherwise the trimmed password
 * is stored on the activity and used either to log in and enter a conference or only to enter one,
 * and then the login wait dialog is shown.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import com.mivino.confcenter.data.SC_LoginType;
import com.mivino.conference.SC_ConferenceListActivity.TYPE_DLG;
import com.mivino.conference.util.Util;
import com.mivino.conference.util.Util.MessageType;

class PasswordInputListener implements DialogInterface.OnClickListener {
	final SC_ConferenceListActivity activity;
	private final EditText passwordField;

	PasswordInputListener(SC_ConferenceListActivity activity, EditText passwordField) {
		this.activity = activity;
		this.passwordField = passwordField;
	}

	@Override
	public void onClick(DialogInterface dialog, int iIndex) {
		String password = passwordField.getText().toString();
		// Whitespace-only input counts as blank, so three spaces give the error toast.
		if (password.trim().equals("")) {
			Util.showToast(activity, activity.getString(R.string.INPUT_CONF_PASSWORD), Toast.LENGTH_SHORT, MessageType.ERROR.ordinal());
			// show the password dialog again after the error message
			new Handler().postDelayed(new ConferenceListPasswordDialogRunnable(this), 1500);
		} else {
			dialog.dismiss();
			activity.confPassword = passwordField.getText().toString().trim();
			if (activity.isDirectLogin || activity.isQuickJoin) {
				// Integer.valueOf throws NumberFormatException if conferenceIdText is not a
				// decimal number.
				activity.app.getConfCenter().getConference().loginAndEnterConference(activity.serverAddress, activity.confPassword, activity.userId, activity.userName,
						activity.serverPort, SC_LoginType.sgLoginByUserID, Integer.valueOf(activity.conferenceIdText)
								.intValue(), false, null, activity.userId);
			} else {
				// When roomId is -1, the conference id is passed instead.
				if (activity.selectedConference.roomId != -1)
					activity.app.getConfCenter().getConference().enterConference(activity.selectedConference.roomId, activity.confPassword);
				else
					activity.app.getConfCenter().getConference().enterConference(activity.selectedConference.conferenceId, activity.confPassword);
			}
			// Clears the typed password from the field once it has been used.
			passwordField.setText("");
			activity.showDialog(TYPE_DLG.DLG_LOGIN_WAIT.ordinal());
		}
	}
}
