/*
 * Click handler that dismisses the dialog passed to its constructor, whatever view is clicked; it
 * is built with the owning SC_BaseActivity.
 */
package com.mivino.conference;

import android.app.Dialog;
import android.view.View;

class DismissClickListener
    implements View.OnClickListener
{
	final SC_BaseActivity activity;
	
    private final Dialog dialog;

    DismissClickListener(final SC_BaseActivity activity, final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
