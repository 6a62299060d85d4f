/*
 * Exit click handler that marks the activity as not showing, sends the app-wide finish-activity
 * broadcast, then finishes this activity itself.
 */
package com.mivino.conference;

import android.view.View;

import com.mivino.conference.util.Util;

class ExitClickListener implements View.OnClickListener {

	final SC_SelectLocalDocActivity activity;
	
	ExitClickListener(SC_SelectLocalDocActivity docActivity){
		this.activity = docActivity;
	}
	@Override
	public void onClick(View view) {
        activity.setShowing(false);
        Util.sendFinishActivityBroadcast(activity);
        activity.finish();
	}

}
