package com.mivino.confcenter;

/**
 * Stand-in for the vendor SDK's timer callback (see ConfCenterClient.schedule).
 */
public interface EventHandler {
	boolean handleEvent(int eventId, Object parameter);
}
