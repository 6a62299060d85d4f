package com.mivino.confcenter;

import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.ProxyInfo;
import com.mivino.confcenter.data.SC_Error;
import com.mivino.lang.KickoutRequest;
import com.mivino.lang.SGSerializableList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Stand-in for the vendor's conference server: one in-process server that every client of the
 * process talks to, so a second client is one more member of the same conference. Its directory
 * (address and port, accounts, conferences and the members already online there) is read from
 * directory.json beside this class. Answers are SC_Error ordinals. stop() and start() are how a
 * disconnect and a reconnect happen; lock(), rename(), setVideoPermission() and withdrawAdmin() are
 * the changes its administrator makes to a conference; reset() reloads the directory, for tests. A
 * login through a proxy gets through only the directory's proxy, which answers AUTH_FAILED to
 * another user or password.
 */
public final class ConfServer {
	static final int OK = SC_Error.sgSuccess.ordinal();
	/** The authentication server's "authentication failed" code, which is no SC_Error ordinal. */
	static final int AUTH_FAILED = 20001;

	static boolean running = true;
	private static String address;
	private static int port;
	private static int pageSize;
	private static JSONObject proxy;
	private static JSONArray accounts;
	private static final ArrayList<Room> rooms = new ArrayList<Room>();
	private static final ArrayList<Conference> sessions = new ArrayList<Conference>();
	private static int guests;

	private ConfServer() {
	}

	/** Starts the stopped server: the clients still logged in are reconnected, members kept. */
	public static void start() {
		if (running) {
			return;
		}
		running = true;
		final SGSerializableList all = page(0, rooms.size());
		for (Conference c : sessions) {
			// A client on the conference list gets the whole list again instead.
			if (c.room != null) {
				c.tell(l -> l.onReconnected(OK));
			} else {
				c.tell(l -> l.onConferenceListResult(OK, 0, all, all.size(), false));
			}
		}
	}

	/** Stops the server: every client logged in is told it is disconnected. */
	public static void stop() {
		if (!running) {
			return;
		}
		running = false;
		for (Conference c : sessions) {
			c.tell(l -> l.onDisconnected(SC_Error.sgConnectionTimeout.ordinal()));
		}
	}

	/** The server's administrator locks or unlocks conference id; its clients are told (type 0). */
	public static void lock(long id, boolean locked) {
		Room r = room(id);
		r.info.info.locked = locked;
		r.notice(0, 0);
	}

	/** The server's administrator renames conference id; its clients are told (type 1). */
	public static void rename(long id, String name) {
		Room r = room(id);
		r.info.info.name = name;
		r.notice(1, 0);
	}

	/**
	 * The server's administrator sets the video-permission level of conference id (1 hosts only,
	 * 2 members with the speaking and data rights, 3 either, 4 nobody, 0 everybody); its clients are
	 * told (type 5 with the level).
	 */
	public static void setVideoPermission(long id, int level) {
		Room r = room(id);
		r.settings.videoPermission = level * 256;
		r.notice(5, level);
	}

	/** The server's administrator withdraws a member's temporary administrator right in conference id. */
	public static void withdrawAdmin(long id, KickoutRequest member) {
		room(id).withdrawAdmin(member);
	}

	/** Forgets every client without telling it, reloads the directory and starts the server. */
	public static void reset() {
		for (Conference c : sessions) {
			c.room = null;
			c.account = null;
		}
		sessions.clear();
		rooms.clear();
		running = true;
		load();
	}

	/** Reads the directory once; a directory that can't be read throws. */
	static void load() {
		if (!rooms.isEmpty()) {
			return;
		}
		try {
			InputStream in = ConfServer.class.getResourceAsStream("directory.json");
			JSONObject directory = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			address = directory.getString("address");
			port = directory.getInt("port");
			pageSize = directory.getInt("pageSize");
			proxy = directory.getJSONObject("proxy");
			accounts = directory.getJSONArray("accounts");
			JSONArray conferences = directory.getJSONArray("conferences");
			for (int i = 0; i < conferences.length(); i++) {
				rooms.add(new Room(conferences.getJSONObject(i)));
			}
		} catch (Exception e) {
			rooms.clear();
			throw new RuntimeException("conference server directory unreadable", e);
		}
	}

	static Member member(KickoutRequest id, String name, int admin, boolean hidden) {
		Member m = new Member();
		m.userId = id;
		m.displayName = name;
		m.sortKey = name;
		m.adminPriv = admin;
		m.hidden = hidden;
		m.cameraMask = 1;
		m.videoCount = 1;
		return m;
	}

	/**
	 * The error of reaching the server at this address and port, directly when through is null,
	 * else through that proxy: only the directory's proxy answers, and only to its user and password.
	 */
	private static int connect(String address, int port, ProxyInfo through) {
		if (through != null && (!proxy.optString("address").equalsIgnoreCase(String.valueOf(through.address).trim())
				|| proxy.optInt("port") != through.port)) {
			return SC_Error.sgConnectionTimeout.ordinal();
		} else if (through != null && !(proxy.optString("user").equals(through.user)
				&& proxy.optString("password").equals(through.password))) {
			return AUTH_FAILED;
		}
		return running && ConfServer.address.equalsIgnoreCase(String.valueOf(address).trim())
				&& ConfServer.port == port ? OK : SC_Error.sgConnectionTimeout.ordinal();
	}

	private static Room room(long id) {
		for (Room r : rooms) {
			if (r.info.conferenceId == id) {
				return r;
			}
		}
		return null;
	}

	static void login(Conference c, String address, int port, String user, String password, ProxyInfo proxy) {
		JSONObject account = null;
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.optJSONObject(i).optString("user").equals(user)) {
				account = accounts.optJSONObject(i);
			}
		}
		int error = connect(address, port, proxy);
		if (error == OK && account == null) {
			error = SC_Error.sgInvalidUserID.ordinal();
		} else if (error == OK && !account.optString("password").equals(password)) {
			// the code the app shows as a wrong password
			error = SC_Error.sgUnknownCommand.ordinal();
		}
		if (error != OK) {
			final int e = error;
			c.tell(l -> l.onLoginResult(e));
			return;
		}
		// The same account logged in elsewhere is put off line there.
		for (Conference other : new ArrayList<Conference>(sessions)) {
			if (other != c && user.equals(other.account)) {
				logout(other, SC_Error.sgLoginByAnother.ordinal());
			}
		}
		release(c);
		c.account = user;
		c.adminLevel = account.optInt("admin", Room.NORMAL);
		c.self = member(new KickoutRequest(1, account.optLong("id")), account.optString("name"),
				c.adminLevel, false);
		sessions.add(c);
		c.tell(l -> l.onLoginResult(OK));
		list(c, 0);
	}

	/** Sends the page of the conference list that starts at start. */
	static void list(Conference c, int start) {
		int error = c.account == null ? SC_Error.sgConnectionIsNotValid.ordinal()
				: running ? OK : SC_Error.sgConnectionTimeout.ordinal();
		if (error != OK) {
			final int e = error;
			c.tell(l -> l.onConferenceListResult(e, 0, null, 0, false));
			return;
		}
		final boolean more = start + pageSize < rooms.size();
		final SGSerializableList page = page(start, Math.min(start + pageSize, rooms.size()));
		final int count = rooms.size();
		c.tell(l -> l.onConferenceListResult(OK, 0, page, count, more));
	}

	private static SGSerializableList page(int from, int to) {
		SGSerializableList page = new SGSerializableList();
		for (int i = from; i < to; i++) {
			page.add(rooms.get(i).info);
		}
		return page;
	}

	static void enter(Conference c, long id, String password) {
		Room r = room(id);
		int error = c.account == null ? SC_Error.sgConnectionIsNotValid.ordinal()
				: running ? OK : SC_Error.sgConnectionTimeout.ordinal();
		if (error == OK) {
			error = r == null ? SC_Error.sgInvalidConferenceID.ordinal() : r.admit(password);
		}
		if (error != OK) {
			final int e = error;
			c.tell(l -> l.onLoginResult(e));
			return;
		}
		r.join(c);
	}

	/** Logs in as a guest named name and enters the conference, when it takes guests. */
	static void enterAsGuest(Conference c, String address, int port, String name, long id,
			String password, boolean hidden, ProxyInfo proxy) {
		Room r = room(id);
		int error = connect(address, port, proxy);
		if (error == OK) {
			error = r == null ? SC_Error.sgInvalidConferenceID.ordinal()
					: !r.guests ? SC_Error.sgNotSupportedGuest.ordinal() : r.admit(password);
		}
		if (error != OK) {
			final int e = error;
			c.tell(l -> l.onLoginResult(e));
			return;
		}
		release(c);
		c.adminLevel = Room.NORMAL;
		c.self = member(new KickoutRequest(2, ++guests), name, Room.NORMAL, hidden);
		sessions.add(c);
		r.join(c);
	}

	/** Leaves the conference and ends the login, telling nobody but the conference's members. */
	static void release(Conference c) {
		if (c.room != null) {
			c.room.leave(c, 0);
		}
		sessions.remove(c);
		c.account = null;
	}

	static void logout(Conference c, final int error) {
		release(c);
		c.tell(l -> l.onLogout(error));
	}
}
