/*
 * Click handler that calls the whiteboard activity's exitConference, ignoring which view was
 * clicked.
 */
package com.mivino.conference;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    final SC_WhiteBoardActivity activity;

    RetryClickListener(SC_WhiteBoardActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.exitConference();
    }
    
}
