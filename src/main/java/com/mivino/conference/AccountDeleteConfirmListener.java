/*
 * Carries out the deletion confirmed in the prompt. It reads the AccountTag again from the row
 * view and clears the matching login field if that field still shows the deleted account. It then
 * deletes the record through SC_AccountManage, drops the row from AccountListAdapter and redraws
 * the list. Success is reported with a centered toast, and any exception from these steps turns
 * into the failure toast.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.mivino.conference.util.Util;

class AccountDeleteConfirmListener implements DialogInterface.OnClickListener {
	final AccountDeleteClickListener parent;

	private final View view;

	AccountDeleteConfirmListener(final AccountDeleteClickListener parent, final View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		try {
			SC_AccountManage accountManage = new SC_AccountManage(parent.adapter.activity.app);
			AccountTag tag = (AccountTag) view.getTag();
			if ("unit".equals(tag.type)) {
				// The field text is compared before deleting, so a login field is never left
				// showing an account that has just left the list.
				if (tag.account.equals(parent.adapter.activity.unitAccountEdit
						.getText().toString())) {
					parent.adapter.activity.unitAccountEdit.setText("");
				}
				accountManage.deleteUnitAccount(tag.id);
				parent.adapter.removeAccountById(String
						.valueOf(tag.id));
				parent.adapter.refresh();
			} else if ("User".equals(tag.type)) {
				if (tag.account.equals(parent.adapter.activity.userAccountEdit
						.getText().toString())) {
					parent.adapter.activity.userAccountEdit.setText("");
				}
				accountManage.deleteUserAccount(tag.id);
				accountManage.commit();
				parent.adapter.removeAccountById(String
						.valueOf(tag.id));
				parent.adapter.refresh();
			}
			Util.showToast(parent.adapter.activity,
					parent.adapter.activity
							.getString(R.string.PROMPT_CLEAR_DATA_SUCCESS),
					Gravity.CENTER, Util.MessageType.INFO.ordinal());
		} catch (final Exception e) {
			Util.showToast(parent.adapter.activity,
					parent.adapter.activity
							.getString(R.string.PROMPT_CLEAR_DATA_FAILURE),
					Gravity.CENTER, Util.MessageType.ERROR.ordinal());
		}
	}
}
