package com.mivino.update;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the update server that the help screen asks for the newest release: in-process, it
 * answers from newest_version.properties beside this file, or from the release last published.
 */
public final class UpdateServer {

	private static int versionCode;
	private static String versionName;

	static {
		reset();
	}

	private UpdateServer() {
	}

	public static int getNewestVersionCode() {
		return versionCode;
	}

	public static String getNewestVersionName() {
		return versionName;
	}

	/**
	 * Puts a new release on the server.
	 */
	public static void publish(int code, String name) {
		versionCode = code;
		versionName = name;
	}

	/**
	 * Back to the release of the data file.
	 */
	public static void reset() {
		Properties release = new Properties();
		try (InputStream in = UpdateServer.class.getResourceAsStream("newest_version.properties")) {
			release.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("update server stand-in: no data file", e);
		}
		publish(Integer.parseInt(release.getProperty("versionCode")), release.getProperty("versionName"));
	}
}
