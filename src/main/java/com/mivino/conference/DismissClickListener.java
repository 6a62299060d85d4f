package com.mivino.conference;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog it was built with, whichever view was clicked.
 */
class DismissClickListener
    implements android.view.View.OnClickListener
{
	final SC_BaseActivity activity;
	
    private final Dialog dialog;

    DismissClickListener(final SC_BaseActivity sc_baseactivity, final Dialog dialog1)
    {
        super();
        activity = sc_baseactivity;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
