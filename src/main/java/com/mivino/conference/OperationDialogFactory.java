/*
 * Builds the operation menu for selectedMember as an AlertDialog backed by a StringListAdapter.
 * OperationChoiceListener hands the chosen item's text to handleMenuPrompt. Both a choice and a
 * cancel remove the dialog.
 */
package com.mivino.conference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mivino.conference.Adapter.StringListAdapter;
import com.mivino.conference.util.Util;

class OperationDialogFactory implements DialogInterface.OnCancelListener {

	final SC_VideoShowMultiChannelActivity activity;

	OperationDialogFactory(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	/**
	 * Removing rather than dismissing makes the next showDialog call run createDialog again, so
	 * the items match the current selectedMember.
	 */
	final void closeDialog() {
		activity.removeDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.SELECT_OPTIONS_DLG.ordinal());
	}

	/**
	 * The menu items depend on selectedMember; with selectedMember null, the dialog has no items.
	 */
	Dialog createDialog(Bundle args) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		StringListAdapter adapter = new StringListAdapter(activity);
		builder.setTitle(R.string.PROMPT_CHOICE_OPERATING);
		builder.setAdapter(adapter, new OperationChoiceListener(this, adapter));

		// The local user gets the admin and authorize items, and anyone else gets the data, sync,
		// call-out and open-video items.
		if (activity.selectedMember != null) {
			if (activity.selectedMember.userId
					.equals(activity.app.getConfCenter().getConference().getSelfId())) {
				adapter.addItem(activity.getString(R.string.IDS_APPLY_TMP_ADMIN));
				adapter.addItem(activity.getString(R.string.AUTHORIZE_OPERDATA));
				adapter.addItem(activity.getString(R.string.AUTHORIZE_SYNC));
			}
			
			// The talk item is the one every member gets: stop talk when Util.isBit0ClearBit2Set
			// holds for the member, and authorize talk otherwise.
			if(Util.isBit0ClearBit2Set(activity
					.selectedMember)){
				adapter.addItem(activity
						.getString(R.string.PROMPT_STOP_TALK));
			}else{
				adapter.addItem(activity
						.getString(R.string.PROMPT_AUTHORIZE_TALK));
			}

			// For another member the menu has five items with the talk item first, and for the
			// local user it has four with the talk item last.
			if (!activity.selectedMember.userId
					.equals(activity.app.getConfCenter().getConference().getSelfId())) {
				adapter.addItem(activity
						.getString(R.string.AUTHORIZE_OR_STORP_OPERDATA));
				adapter.addItem(activity
						.getString(R.string.AUTHORIZE_OR_STORP_SYNC));
				adapter.addItem(activity
						.getString(R.string.PROMPT_CALL_OUT_CONFERENCE));
				adapter.addItem(activity.getString(R.string.IDS_CONFERENCE_VIDEO));
			}
		}
		Dialog dialog = builder.create();
		// A cancel, such as a back press, goes through onCancel and removes the dialog as well.
		dialog.setOnCancelListener(this);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		closeDialog();
	}

}
