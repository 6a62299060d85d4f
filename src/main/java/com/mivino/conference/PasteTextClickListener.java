/*
 * Item handler for the paste dialog. It removes the dialog, then replaces the chat input with the
 * clipboard text, trimmed of leading and trailing whitespace.
 */
package com.mivino.conference;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.ArrayAdapter;

class PasteTextClickListener
    implements DialogInterface.OnClickListener
{
	final PasteTextDialogListener parent;
	
    private final ArrayAdapter adapter;

    PasteTextClickListener(final PasteTextDialogListener parent, final ArrayAdapter adapter)
    {
        this.parent = parent;
        this.adapter = adapter;
    }

    private void pasteFromClipboard(CharSequence charsequence)
    {
        CharSequence clip = ((ClipboardManager)parent.activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText();
        // nothing to paste when the clipboard is empty
        if(clip == null)
            return;
        String text = clip.toString();
        // Because of the trim, clipboard text made only of spaces leaves the input empty.
        text = text.trim();
        // setText replaces what was typed rather than inserting at the cursor.
        parent.activity.inputEditText.setText(text);
    }

    public void onClick(DialogInterface dialoginterface, int which)
    {
        parent.dismissPasteDialog();
        pasteFromClipboard((CharSequence)adapter.getItem(which));
    }
}
