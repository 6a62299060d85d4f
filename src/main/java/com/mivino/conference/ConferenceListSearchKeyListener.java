package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConferenceListSearchKeyListener
    implements android.content.DialogInterface.OnKeyListener
{
	final SC_ConferenceListActivity activity;
	
    ConferenceListSearchKeyListener(final SC_ConferenceListActivity sc_conferencelistactivity)
    {
        super();
        activity = sc_conferencelistactivity;
    }

    /**
     * Consumes the search key so the dialog ignores it. All other keys pass through.
     */
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        return i == KeyEvent.KEYCODE_SEARCH;
    }
}
