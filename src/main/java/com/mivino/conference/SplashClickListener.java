/*
 * Click listener for the splash screen that restarts the whole application through Util, whatever
 * view was clicked.
 */
package com.mivino.conference;

import android.view.View;

import com.mivino.conference.util.Util;

/**
 * click to restart application
 */
class SplashClickListener implements View.OnClickListener {

	final SC_SplashActivity activity;
	
	SplashClickListener(SC_SplashActivity splashActivity){
		this.activity = splashActivity;
		
	}
	@Override
	public void onClick(View arg0) {
		Util.restartApplication(this.activity);
	}
	
}
