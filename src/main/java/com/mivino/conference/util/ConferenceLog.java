/*
 * Routes every Android log call through one static switch. Each method writes at its own level
 * under the tag "conference", but only after setEnabled(true), since the flag starts false and
 * every call is silent until then. The two exception variants pass the throwable on, so its stack
 * trace is logged as well.
 */
package com.mivino.conference.util;

import android.util.Log;

public final class ConferenceLog
{
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled)
    {
        ConferenceLog.enabled = enabled;
    }

    public static void logVerbose(String text)
    {
        if (enabled)
            Log.v("conference", text);
    }

    public static void logInfo(String text)
    {
        if (enabled)
            Log.i("conference", text);
    }

    public static void logDebug(String text)
    {
        if (enabled)
            Log.d("conference", text);
    }

    public static void logWarning(String text)
    {
        if (enabled)
            Log.w("conference", text);
    }

    public static void logError(String text)
    {
        if (enabled)
            Log.e("conference", text);
    }

    public static void logWarningWithException(String text, Throwable throwable)
    {
        if (enabled)
            Log.w("conference", text, throwable);
    }

    public static void logErrorWithException(String text, Throwable throwable)
    {
        if (enabled)
            Log.e("conference", text, throwable);
    }

}
