/*
 * Builds the paste dialog from the paste_text array, titled TEXT_OPERAT. It removes the dialog by
 * its TEXT_PASTE id in two cases: when an item is picked, through dismissPasteDialog called by
 * PasteTextClickListener, and when the dialog is cancelled.
 */
package com.mivino.conference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

class PasteTextDialogListener
    implements DialogInterface.OnCancelListener
{
	final SC_ChatMultiChannelActivity activity;
	
    PasteTextDialogListener(final SC_ChatMultiChannelActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Shared by the cancel path and the item path, so both remove the same dialog id and the next
     * show builds the dialog again.
     */
    final void dismissPasteDialog()
    {
        activity.removeDialog(SC_ChatMultiChannelActivity.TYPE_DLG.TEXT_PASTE.ordinal());
    }

    public Dialog createDialog(Bundle bundle)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(activity, R.array.paste_text, R.layout.paste_text_item);
        builder.setTitle(activity.getString(R.string.TEXT_OPERAT));
        builder.setAdapter(adapter, new PasteTextClickListener(this, adapter));
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(this);
        return dialog;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        dismissPasteDialog();
    }
}
