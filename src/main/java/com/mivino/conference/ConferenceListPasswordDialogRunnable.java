/*
 * Reopens the password-input dialog on the conference list activity held by the given
 * PasswordInputListener each time it runs.
 */
package com.mivino.conference;

import com.mivino.conference.SC_ConferenceListActivity.TYPE_DLG;

/**
 * Posted by PasswordInputListener to reopen the password dialog after the empty-input toast.
 */
class ConferenceListPasswordDialogRunnable implements Runnable {
	final PasswordInputListener listener;

	ConferenceListPasswordDialogRunnable(PasswordInputListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		// The ordinal is the dialog id that onCreateDialog maps back through TYPE_DLG.values().
		listener.activity.showDialog(TYPE_DLG.DLG_PASSWORD_INPUT.ordinal());
	}
}
