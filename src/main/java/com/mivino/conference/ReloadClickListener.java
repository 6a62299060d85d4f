/*
 * Click handler that leaves the conference through the whiteboard activity's exitConference,
 * whatever view was clicked.
 */
package com.mivino.conference;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
    final SC_WhiteBoardActivity activity;
   
    ReloadClickListener(SC_WhiteBoardActivity activity)
    {
        this.activity= activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.exitConference();
    }
}
