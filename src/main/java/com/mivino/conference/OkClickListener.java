/*
 * Click listener that, like the confirm handler, passes any click straight to the activity's
 * confirmSelection.
 */
package com.mivino.conference;

import android.view.View;

class OkClickListener implements View.OnClickListener {

	final SC_SelectLocalDocActivity activity;
	
	OkClickListener(SC_SelectLocalDocActivity docActivity){
		this.activity = docActivity;
	}
	@Override
	public void onClick(View view) {
		activity.confirmSelection();
	}

}
