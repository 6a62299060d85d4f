package com.mivino.conference.center;

import android.graphics.Color;

/**
 * Shared theme colour plus the high and low bitrate values.
 */
public final class SC_Constants {

     public static final int themeColor = Color.rgb(82, 134,
	 139);

     public static int highBitrate = 1000000;

     public static int lowBitrate = 800000;
}
