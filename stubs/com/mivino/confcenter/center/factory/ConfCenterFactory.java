package com.mivino.confcenter.center.factory;

import com.mivino.confcenter.ConfCenterClient;

/**
 * Stand-in for the vendor SDK's factory of clients.
 */
public class ConfCenterFactory {

	/** Makes a new client; each client is one more member on the shared in-process server. */
	public static ConfCenterClient getInstance() {
		return new ConfCenterClient();
	}
}
