package com.mivino.conference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.mivino.conference.util.ConferenceLog;
import com.mivino.conference.util.Util;

/**
 * Mutes conference audio during a phone call and unmutes it afterwards, but only undoes a mute it
 * made itself.
 */
final class PhoneStateReceiver extends BroadcastReceiver {
	final SC_VideoShowMultiChannelActivity activity;

	PhoneStateReceiver(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConferenceLog.logDebug("intent.getAction()=" + intent.getAction());
		// Outgoing calls are only logged. Every other action reads the current call state from
		// TelephonyManager instead of the intent extras.
		if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
			ConferenceLog.logDebug("call OUT:"+intent.
				getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		}else{
			TelephonyManager tm = (TelephonyManager)
				context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				ConferenceLog.logDebug("CALL_STATE_RINGING");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// mute the conference audio while a phone call is active
				if (Util.isBit0ClearBit2Set(activity.app.getConfCenter().getConference().getSelf())
						&& !activity.app.getConfCenter().getAudioControl().isMuted()) {
					// mutedForCall marks this mute as made by the receiver, so a mute the user set
					// is not undone when the call goes idle.
					activity.mutedForCall = true;
					activity.app.getConfCenter().getAudioControl().mute();
					ConferenceLog.logDebug("CALL_STATE_OFFHOOK");
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// restore the audio only if it was muted because of the call
				if (Util.isBit0ClearBit2Set(activity.app.getConfCenter().getConference().getSelf())
						&& activity.app.getConfCenter().getAudioControl().isMuted()
						&& activity.mutedForCall) {
					activity.app.getConfCenter().getAudioControl().unmute();
					activity.mutedForCall = false;
					ConferenceLog.logDebug("CALL_STATE_IDLE");
				}
				break;
			}
		}
	}
}
