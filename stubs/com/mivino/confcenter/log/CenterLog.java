package com.mivino.confcenter.log;

import android.util.Log;

/**
 * Stand-in for the vendor SDK's log: writes to the Android log under the tag CenterLog.
 */
public final class CenterLog {
	public static void log(String text) {
		Log.i("CenterLog", text);
	}
}
