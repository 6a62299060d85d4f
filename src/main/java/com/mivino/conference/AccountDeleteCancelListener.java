/*
 * Cancel button of the account delete prompt. It only cancels the dialog and leaves the account
 * list and stored accounts as they were.
 */
package com.mivino.conference;

import android.content.DialogInterface;

class AccountDeleteCancelListener implements DialogInterface.OnClickListener {
	final AccountDeleteClickListener parent;

	AccountDeleteCancelListener(final AccountDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
