/*
 * Handles the cancel button of the whiteboard's password dialog. It only removes that dialog, so
 * no password is handed to the conference and the conference's password stays as it was.
 */
package com.mivino.conference;

import android.content.DialogInterface;

import com.mivino.conference.SC_WhiteBoardActivity.TYPE_DLG;

class WhiteBoardPasswordCancelListener implements DialogInterface.OnClickListener
{
    final SC_WhiteBoardActivity activity;
    
    WhiteBoardPasswordCancelListener(SC_WhiteBoardActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick( final DialogInterface dialog, int which ) {
        // removeDialog rather than dismiss, so the next showing is rebuilt and typed text is
        // discarded.
        activity.removeDialog( TYPE_DLG.PASSWORD_INPUT_DLG.ordinal());
    }    
}
