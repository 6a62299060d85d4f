/*
 * Broadcast receiver that closes the document-selection activity it was built with whenever a
 * broadcast it is registered for arrives; the intent's content is never read.
 */
package com.mivino.conference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CloseActivityReceiver extends BroadcastReceiver {

	final SC_SelectLocalDocActivity activity;
	
	CloseActivityReceiver(SC_SelectLocalDocActivity docActivity){
		this.activity = docActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
