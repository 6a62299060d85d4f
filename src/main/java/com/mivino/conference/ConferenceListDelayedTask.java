/*
 * Runnable that restarts the application through Util; the login-failure branch posts it with a
 * delay.
 */
package com.mivino.conference;

import com.mivino.conference.util.Util;

class ConferenceListDelayedTask implements Runnable {

	final SC_ConferenceListActivity activity;
	
	ConferenceListDelayedTask(SC_ConferenceListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Util.restartApplication(activity);
	}

}
