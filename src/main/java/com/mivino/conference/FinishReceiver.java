/*
 * Broadcast receiver that finishes the whiteboard activity it holds on any intent it receives.
 */
package com.mivino.conference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the whiteboard when the conference screens are told to close.
 */
final class FinishReceiver extends BroadcastReceiver
{
	final SC_WhiteBoardActivity activity;

	FinishReceiver(SC_WhiteBoardActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The intent's action and extras are not read; whatever filter it was registered with
		// decides what reaches it.
		activity.finish();
	}
}
