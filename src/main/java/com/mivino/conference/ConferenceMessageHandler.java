/*
 * Reacts to conference messages 1005 and 1006. Both close all video and, unless the app is
 * exiting, set the conference's in-conference flag to true for 1005 and false for 1006. 1005 then
 * adds the local surface to the small video view, and 1006 clears that view.
 */
package com.mivino.conference;

import android.os.Message;

class ConferenceMessageHandler implements com.mivino.confcenter.MessageCallback{

	final SC_VideoShowMultiChannelActivity activity;

	ConferenceMessageHandler(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1005) {
			activity.closeAllVideo(true);

			if (!activity.app.isExiting()) {
				activity.app.getConfCenter().getConference().setInConference(true);
			}

			activity.smallVideoView.addView(activity.localSurfaceView);
		} else if (msg.what == 1006) {
			activity.closeAllVideo(true);

			if (!activity.app.isExiting()) {
				activity.app.getConfCenter().getConference().setInConference(false);
			}

			activity.clearSmallView();
		}

		return false;
	}

}
