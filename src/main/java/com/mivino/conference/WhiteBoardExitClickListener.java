/*
 * Handles the whiteboard's exit button. It stops the user's own speaking, dismisses the person and
 * document popups if they exist, sends the finish broadcast and then finishes the activity.
 */
package com.mivino.conference;

import android.view.View;

import com.mivino.conference.util.Util;

class WhiteBoardExitClickListener implements View.OnClickListener
{
    final SC_WhiteBoardActivity activity; 
    
    WhiteBoardExitClickListener(SC_WhiteBoardActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Own speaking is stopped and open popups dismissed before finishing, so no popup window outlives
        // the activity.
        activity.stopTalking(false);
        
        // Either popup field may be null because it was never shown, so each one is checked before
        // dismiss is called.
        if(activity.personPopup != null)
        {
            activity.personPopup.dismiss();
        }
        if(activity.documentPopup != null)
        {
            activity.documentPopup.dismiss();
        }
        // The finish broadcast goes out before this activity finishes itself.
        Util.sendFinishActivityBroadcast(activity);
        activity.finish();
    }
}
