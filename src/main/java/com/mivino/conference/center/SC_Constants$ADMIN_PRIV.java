package com.mivino.conference.center;

/**
 * Administrator privilege levels, from system administrator down to normal user.
 */
public enum SC_Constants$ADMIN_PRIV{
		     AP_SYSTEM_ADMIN,AP_CONF_TIMELESS_ADMIN,AP_CONF_TEMP_ADMIN,AP_CONF_GROUP_ADMIN,AP_NORMAL
}
