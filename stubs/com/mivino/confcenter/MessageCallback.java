package com.mivino.confcenter;

import android.os.Message;

/**
 * Stand-in for the vendor SDK's message hook (see ConfCenterClient.sendMessage).
 */
public interface MessageCallback {
	boolean handleMessage(Message msg);
}
