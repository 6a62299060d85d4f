/*
 * Shared colors, CPU frequency thresholds and enums whose ordinals are compared with stored
 * preference strings.
 */
package com.mivino.conference.center;

import android.graphics.Color;

public final class SC_Constants {

     public static final int themeColor = Color.rgb(82, 134,
	 139);

     public static int highCpuFrequency = 1000000;

     public static int lowCpuFrequency = 800000;

     public static final int FONT_COLOR_SERVER = Color.rgb(0, 102, 204);

	public enum ADMIN_PRIV{
			     AP_SYSTEM_ADMIN,AP_CONF_TIMELESS_ADMIN,AP_CONF_TEMP_ADMIN,AP_CONF_GROUP_ADMIN,AP_NORMAL
	}

	public enum PROXY{
			/**
			 * SOCKS5's ordinal, 1, is the stored value that turns the proxy on.
			 */
			NOT_PROXY,SOCKS5
	}

	public enum VIDEO_CHANNEL{
			ONE,TWO,FOUR
	}
}
