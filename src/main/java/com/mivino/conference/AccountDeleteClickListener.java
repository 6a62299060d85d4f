/*
 * Handles a tap on a row's delete icon. It reads the AccountTag that AccountListAdapter attached
 * to the view and asks for confirmation in an alert dialog. OK passes the same view to
 * AccountDeleteConfirmListener, which does the deletion, and the neutral button passes to
 * AccountDeleteCancelListener.
 */
package com.mivino.conference;

import android.app.AlertDialog;
import android.view.View;

import java.text.MessageFormat;

class AccountDeleteClickListener implements View.OnClickListener {
	final AccountListAdapter adapter;

	AccountDeleteClickListener(final AccountListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		AccountTag tag = (AccountTag) v.getTag();
		// A type other than "User" or "unit" leaves the message empty, and the dialog is still
		// shown with its OK and cancel buttons.
		String msg = "";
		if ("User".equals(tag.type)) {
			msg = MessageFormat.format(adapter.activity
					.getString(R.string.PROMPT_DELETE_USER_ACCOUNT),
					tag.account);
		} else if ("unit".equals(tag.type)) {
			msg = MessageFormat.format(adapter.activity
					.getString(R.string.PROMPT_DELETE_ENTERPRISE_ACCOUNT),
					tag.account);
		}

		new AlertDialog.Builder(adapter.activity)
				.setTitle(adapter.activity.getString(R.string.DELETE_INFO))
				.setMessage(msg)
				.setPositiveButton(
						adapter.activity.getString(R.string.ALERT_DIALOG_OK),
						new AccountDeleteConfirmListener(this, v))
				.setNeutralButton(
						adapter.activity
								.getString(R.string.ALERT_DIALOG_CANCEL),
						new AccountDeleteCancelListener(this)).show();
	}
}
