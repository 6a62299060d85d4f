/*
 * Key filter for the conference list's wait dialog, which keeps the search key away from that
 * dialog while everything else passes.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConferenceListSearchKeyListener
    implements DialogInterface.OnKeyListener
{
	final SC_ConferenceListActivity activity;
	
    ConferenceListSearchKeyListener(final SC_ConferenceListActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Consumes the search key so the dialog ignores it. All other keys pass through.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Returning true marks the event as handled, so search key presses never reach the
        // dialog's own key handling.
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
