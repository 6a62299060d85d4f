/*
 * Dialog key listener that consumes only the search key; it returns false for every other key, so
 * the dialog handles those as usual.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyBlocker implements DialogInterface.OnKeyListener
{
    final SC_WhiteBoardActivity activity;
    SearchKeyBlocker(SC_WhiteBoardActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }    
}
