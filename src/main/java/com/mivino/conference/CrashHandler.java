/*
 * Process-wide handler for uncaught exceptions, kept as a lazily created singleton. init must run
 * first: it stores the context and application, saves the previous default handler and installs
 * this one. On a crash it releases the conference center, cancels notifications, logs the
 * exception and saves device info. It then either hands the crash to the saved handler in
 * debuggable builds or restarts the app and exits. If no previous handler was saved, a crash
 * passes through with nothing done.
 */
package com.mivino.conference;

import android.content.Context;

import com.mivino.conference.center.SC_Application;
import com.mivino.conference.util.ConferenceLog;
import com.mivino.conference.util.Util;

import java.util.Arrays;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private SC_Application app = null;
	
	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context, SC_Application app) {
		this.context = context;
		this.app = app;
		// The previous handler has to be read before this object replaces it; otherwise
		// defaultHandler would point back to this instance.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {

		// All cleanup depends on a saved handler, so without init (or with no previous default
		// handler) crashes are ignored here.
		if (defaultHandler != null) {
			app.releaseConfCenter();
			Util.cancelNotifications(context);
			
			ConferenceLog.logError(">>>>>>>>>>>>>>>>>>>MivinoConference START>>>>>>>>>>>>>>>>>>>>>>>>>>");
			ConferenceLog.logError("Exception StackTrace->" + Arrays.toString(exception.getStackTrace()));
			ConferenceLog.logError("Exception Cause->" + exception.getCause());
			ConferenceLog.logError("Exception Class->" + exception.getClass().getName());
			ConferenceLog.logError("Exception LocalizedMessage->" + exception.getLocalizedMessage());
			ConferenceLog.logError("Exception Message->" + exception.getMessage());
			exception.printStackTrace();
			Util.saveDeviceInfo(context);
			ConferenceLog.logError(">>>>>>>>>>>>>>>>>>>>>MivinoConference END>>>>>>>>>>>>>>>>>>>>>>>>");
			if (Util.isDebuggable(context)) {
				defaultHandler.uncaughtException(thread, exception);
			} else {
				Util.restartApplication(context);
				// The process exits right after the restart request, so no code after this runs.
				System.exit(0);
			}
		}
	}
}
