package com.mivino.conference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mivino.conference.Adapter.SingleChoiceAdapter;
import com.mivino.confcenter.data.Member;
import com.mivino.conference.util.Util;

import java.util.LinkedList;

/**
 * Builds the person picker and uses activity.personDialogShown to track whether it is already shown.
 */
class PersonListDialogFactory implements DialogInterface.OnCancelListener, DialogInterface.OnShowListener {

	final SC_VideoShowMultiChannelActivity activity;

	PersonListDialogFactory(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every removal path resets personDialogShown, so the next show is treated as the first.
	 */
	final void closeDialog() {
		activity.removeDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.PERSON_LIST_DLG.ordinal());
		activity.personDialogShown = false;
	}

	Dialog createDialog(Bundle args) {
		// A missing "controlID" reads as 0.
		int controlId = args.getInt("controlID", 0);
		activity.contactAdapter = new SingleChoiceAdapter(activity.app);
		// getMembers() must return a LinkedList or this cast throws. Only other members with at
		// least one camera bit set who are not hidden are listed.
		for (Member entry : (LinkedList<Member>) activity.app.getConfCenter().getConference().getMembers()) {
			if (!entry.userId.equals(activity.app.getConfCenter()
					.getConference().getSelfId())
					&& Util.bitCount(entry.cameraMask) > 0 && !entry.hidden) {
				activity.contactAdapter.add(entry);
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.PROMPT_CHOICE_PERSON));
		// checkedPersonIndex is the initially checked row, and PersonChoiceListener moves it as the
		// user taps.
		builder.setSingleChoiceItems(activity.contactAdapter,
				activity.checkedPersonIndex, new PersonChoiceListener(this))
				.setPositiveButton(R.string.ALERT_DIALOG_OK,
						new PersonConfirmListener(this, controlId))
				.setNegativeButton(R.string.ALERT_DIALOG_CANCEL,
						new PersonCancelListener(this));

		Dialog dialog = builder.create();
		dialog.setOnCancelListener(this);
		dialog.setOnShowListener(this);

		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		closeDialog();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// A show while personDialogShown is still set from an earlier show removes the dialog.
		if (activity.personDialogShown) {
			closeDialog();
			return;
		}

		activity.personDialogShown = true;
	}

}
