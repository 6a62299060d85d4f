/*
 * Item handler for the copy dialog. It removes the dialog by its TEXT_COPY id and puts the
 * activity's selectedText on the clipboard through the platform ClipboardManager.
 */
package com.mivino.conference;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.ArrayAdapter;

class CopyTextClickListener
    implements DialogInterface.OnClickListener
{
	final CopyTextDialogListener parent;
	
    private final ArrayAdapter adapter;

    CopyTextClickListener(final CopyTextDialogListener parent, final ArrayAdapter adapter)
    {
        this.parent = parent;
        this.adapter = adapter;
    }

    /**
     * Uses the older android.text ClipboardManager, which handles plain text only.
     */
    private void copyToClipboard(CharSequence charsequence)
    {
        ((ClipboardManager)parent.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(parent.activity.selectedText);
    }

    /**
     * Any item removes the dialog, then copies activity.selectedText. The chosen item (which) does not
     * change what is copied.
     */
    public void onClick(DialogInterface dialoginterface, int which)
    {
        // Removing the dialog, rather than dismissing it, discards it, so the next showDialog
        // builds a fresh one.
        parent.activity.removeDialog(SC_ChatMultiChannelActivity.TYPE_DLG.TEXT_COPY.ordinal());
        copyToClipboard((CharSequence)adapter.getItem(which));
    }
}
