/*
 * Runnable that starts the login activity from the splash screen and then finishes the splash, so
 * back navigation from login does not return to it.
 */
package com.mivino.conference;

import android.content.Intent;

/**
 * open login activity
 */
class OpenLoginRunnable implements Runnable {
	
	final SC_SplashActivity activity;
	
	OpenLoginRunnable(SC_SplashActivity splashActivity){
		this.activity = splashActivity;
	}
	@Override
	public void run() {
		Intent intent = new Intent(this.activity, SC_LoginActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
