package com.mivino.conference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mivino.conference.Adapter.StringListAdapter;
import com.mivino.conference.SC_WhiteBoardActivity.TYPE_DLG;
import com.mivino.conference.util.Util;

/**
 * The operations menu for the member chosen in the person popup (selectedMember). The chosen label
 * goes to handleOperation.
 */
class SelectOptionsDialogBuilder implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener
{
	final SC_WhiteBoardActivity activity;
	private final StringListAdapter adapter;

	SelectOptionsDialogBuilder(SC_WhiteBoardActivity activity)
	{
		this.activity = activity;
		adapter = new StringListAdapter(activity);
	}

	Dialog build(Bundle args)
	{
		if (activity.selectedMember != null)
		{
			boolean isSelf = activity.selectedMember.userId.equals(activity.app.getConfCenter().getConference().getSelfId());
			if (isSelf)
			{
				adapter.addItem(activity.getString(R.string.IDS_APPLY_TMP_ADMIN));
				adapter.addItem(activity.getString(R.string.AUTHORIZE_OPERDATA));
				adapter.addItem(activity.getString(R.string.AUTHORIZE_SYNC));
			}
			adapter.addItem(activity.getString(Util.isBit0ClearBit2Set(activity.selectedMember) ? R.string.PROMPT_STOP_TALK : R.string.PROMPT_AUTHORIZE_TALK));
			if (!isSelf)
			{
				adapter.addItem(activity.getString(R.string.AUTHORIZE_OR_STORP_OPERDATA));
				adapter.addItem(activity.getString(R.string.AUTHORIZE_OR_STORP_SYNC));
				adapter.addItem(activity.getString(R.string.PROMPT_CALL_OUT_CONFERENCE));
			}
		}
		Dialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.PROMPT_CHOICE_OPERATING).setAdapter(adapter, this).create();
		dialog.setOnCancelListener(this);
		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Removed first, so the next showing is built for the member chosen then.
		activity.removeDialog(TYPE_DLG.SELECT_OPTIONS_DLG.ordinal());
		activity.handleOperation(adapter.getItemAt(which));
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.removeDialog(TYPE_DLG.SELECT_OPTIONS_DLG.ordinal());
	}
}
