/*
 * Handles the confirm button of the whiteboard's password dialog. It hides the soft keyboard,
 * removes the dialog, and then reads the EditText it was given and hands the trimmed text to the
 * conference's setPassword. The listener keeps its own reference to the field, so the typed text
 * can still be read after removeDialog.
 */
package com.mivino.conference;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivino.conference.SC_WhiteBoardActivity.TYPE_DLG;

class WhiteBoardPasswordConfirmListener implements DialogInterface.OnClickListener
{
    final SC_WhiteBoardActivity activity; 
    /**
     * The field whose text becomes the password. It is fixed at construction, so it is read from
     * this reference and not looked up in the dialog.
     */
    private final EditText passwordInput;
    
    WhiteBoardPasswordConfirmListener(SC_WhiteBoardActivity activity, EditText passwordInput)
    {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }
    
    @Override
    public void onClick( final DialogInterface dialog, final int which ) {

        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard first, so it does not stay up after the dialog goes away.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,InputMethodManager.HIDE_NOT_ALWAYS); 

        }

        // removeDialog discards the dialog, so the next showDialog builds a new one with an empty
        // field.
        activity.removeDialog( TYPE_DLG.PASSWORD_INPUT_DLG.ordinal() );
        // The password is trimmed of surrounding whitespace before it is sent.
        activity.app.getConfCenter().getConference().setPassword(passwordInput.getText().toString().trim());
    }

}
