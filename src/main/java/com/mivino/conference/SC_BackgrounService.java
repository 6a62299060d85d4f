/*
 * Unbound service: onStartCommand creates one ForegroundNotifier on the first start and passes
 * every start intent to it, and onDestroy hides its notification.
 */
package com.mivino.conference;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the user has left the app in a meeting (Util.startBackgroundService) and shows the
 * running notification until the conference screen stops it again.
 */
public class SC_BackgrounService extends Service
{
	private ForegroundNotifier notifier;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Null means clients cannot bind; the service is only started and stopped.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (notifier == null)
		{
			notifier = new ForegroundNotifier(this);
			notifier.resolveForegroundMethods();
		}
		notifier.showRunningNotification(intent);
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// until it is started again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		if (notifier != null)
		{
			notifier.hideRunningNotification();
		}
		super.onDestroy();
	}
}
