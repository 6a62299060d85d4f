/*
 * Click listener that passes any click on its view straight to the activity's confirmSelection,
 * whatever view was clicked.
 */
package com.mivino.conference;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final SC_SelectLocalDocActivity activity;
	
	ConfirmClickListener(SC_SelectLocalDocActivity docActivity){
		this.activity = docActivity;
	}
	
	@Override
	public void onClick(View view) {
		activity.confirmSelection();
	}

}
