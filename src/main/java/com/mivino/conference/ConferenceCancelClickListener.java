/*
 * Cancel handler for the progress dialog. It cancels the dialog, marks the login as canceled on
 * the conference, and restarts the application when the activity has flagged a reconnect or a
 * restart.
 */
package com.mivino.conference;

import android.view.View;

import com.mivino.conference.util.Util;

class ConferenceCancelClickListener
    implements View.OnClickListener
{
	final SC_ConferenceListActivity activity;
	
    ConferenceCancelClickListener(final SC_ConferenceListActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.progressDialog.cancel();
        activity.app.getConfCenter().getConference().setLoginCanceled(true);
        if(activity.reconnectNeeded || activity.restartNeeded)
            Util.restartApplication(activity);
    }
}
