package com.mivino.confcenter.data;

/**
 * Stand-in for the vendor SDK's proxy of a login: a SOCKS5 proxy's address, port, user and password.
 */
public class ProxyInfo {
	public final String address;
	public final int port;
	public final String user;
	public final String password;

	public ProxyInfo(String address, int port, String user, String password) {
		this.address = address;
		this.port = port;
		this.user = user;
		this.password = password;
	}
}
