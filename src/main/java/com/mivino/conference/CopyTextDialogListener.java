/*
 * Builds the copy dialog, a list titled TEXT_OPERAT whose entries come from the copy_text array
 * resource, and removes it by id when it is cancelled. Item clicks go to CopyTextClickListener,
 * which gets this object so it can reach the activity.
 */
package com.mivino.conference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

class CopyTextDialogListener
    implements DialogInterface.OnCancelListener
{
	final SC_ChatMultiChannelActivity activity;
	
    CopyTextDialogListener(final SC_ChatMultiChannelActivity activity)
    {
        this.activity = activity;
    }

    public Dialog createDialog(Bundle bundle)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(activity, R.array.copy_text, R.layout.copy_text_item);
        builder.setTitle(R.string.TEXT_OPERAT);
        builder.setAdapter(adapter, new CopyTextClickListener(this, adapter));
        AlertDialog dialog = builder.create();
        // Cancelling also removes the dialog, as the item path does, so each showDialog creates it
        // anew.
        dialog.setOnCancelListener(this);
        return dialog;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        activity.removeDialog(SC_ChatMultiChannelActivity.TYPE_DLG.TEXT_COPY.ordinal());
    }
}
