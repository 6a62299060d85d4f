/*
 * Finishes the video activity on every broadcast it receives, without looking at the intent, then
 * logs a debug line, so how it is registered alone decides what ends the activity.
 */
package com.mivino.conference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivino.conference.util.ConferenceLog;

final class FinishActivityReceiver extends BroadcastReceiver{

	final SC_VideoShowMultiChannelActivity activity;

	FinishActivityReceiver(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
		ConferenceLog.logDebug("SC_VideoShowMultiChannelActivity FinishReceiver");
	}
}
