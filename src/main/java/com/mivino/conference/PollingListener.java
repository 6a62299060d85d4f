/*
 * Restarts the video poll rotation when event 1000 arrives and the activity is resumed, and sets
 * polling to true first. Every event, handled or not, is reported as consumed.
 */
package com.mivino.conference;

import com.mivino.confcenter.EventHandler;
import com.mivino.conference.util.ConferenceLog;

public class PollingListener implements EventHandler
{
	final SC_VideoShowMultiChannelActivity activity;
	
	public PollingListener(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleEvent(int eventId, Object parameter) {
		// 1000 is the polling timer event
		if (eventId == 1000) {
			if (activity.resumed) {
				activity.polling = true;
				ConferenceLog.logDebug("startPolled mPolledIndex="+activity.pollIndex);
				activity.startPoll();
			}
		}
		return true;
	}
}
