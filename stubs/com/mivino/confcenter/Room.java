package com.mivino.confcenter;

import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.ConfSettings;
import com.mivino.confcenter.data.ConferenceInfo;
import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.SC_Error;
import com.mivino.confcenter.data.SyncState;
import com.mivino.lang.KickoutRequest;
import com.mivino.lang.SGSerializableList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Part of the conference-server stand-in (ConfServer): one conference with its members, their
 * status flags and rights, and the clients in it. Members from the directory are simulated
 * participants; every client that enters adds its own member.
 */
final class Room {
	/** SC_Constants.ADMIN_PRIV ordinals. */
	static final int TIMELESS_ADMIN = 1, TEMP_ADMIN = 2, NORMAL = 4;
	private static final int OK = ConfServer.OK;

	final ConferenceInfo info = new ConferenceInfo();
	final ConfSettings settings = new ConfSettings();
	final SyncState sync = new SyncState();
	final boolean guests;
	final LinkedList<Member> members = new LinkedList<Member>();
	final ArrayList<Conference> clients = new ArrayList<Conference>();
	private final String password;
	private final String adminPassword;
	private final boolean started;
	private final boolean freeTalk;
	private final HashMap<KickoutRequest, Integer> rates = new HashMap<KickoutRequest, Integer>();

	Room(JSONObject c) throws JSONException {
		info.conferenceId = c.getLong("id");
		info.info.name = c.getString("name");
		info.session.id = info.conferenceId;
		info.session.maxUsers = c.getInt("maxUsers");
		info.session.maxSpeakers = c.getInt("maxSpeakers");
		settings.operationPermission = c.optInt("operationPermission");
		settings.videoPermission = c.optInt("videoPermission");
		sync.syncMode = c.optInt("syncMode");
		sync.brainstorming = c.optBoolean("brainstorming");
		password = c.optString("password");
		// a conference with a password is shown locked
		info.info.locked = password.length() > 0;
		adminPassword = c.optString("adminPassword");
		started = c.optBoolean("started", true);
		freeTalk = c.optBoolean("freeTalk", true);
		guests = c.optBoolean("guests");
		JSONArray online = c.optJSONArray("members");
		for (int i = 0; online != null && i < online.length(); i++) {
			JSONObject o = online.getJSONObject(i);
			Member m = ConfServer.member(new KickoutRequest(1, o.getLong("id")), o.getString("name"),
					o.optInt("admin", NORMAL), o.optBoolean("hidden"));
			m.statusFlags = o.optInt("flags");
			m.cameraMask = o.optInt("cameraMask");
			m.videoCount = Integer.bitCount(m.cameraMask);
			m.videoForbidden = o.optBoolean("videoForbidden");
			rates.put(m.userId, o.optInt("fps", 5));
			members.add(m);
		}
		update();
	}

	/** Recounts the members online; true when the data-sync state changed. */
	private boolean update() {
		info.onlineCount = members.size();
		boolean syncing = false;
		for (Member m : members) {
			syncing |= (m.statusFlags & 64) != 0;
		}
		boolean changed = syncing != sync.syncing;
		sync.syncing = syncing;
		return changed;
	}

	void tell(Conference.Notice notice) {
		for (Conference c : clients) {
			c.tell(notice);
		}
	}

	/** Tells a change of the data-sync right, and the whiteboards that follow the member who syncs. */
	private void tellSync(Conference.Notice notice) {
		tell(notice);
		for (Conference c : clients) {
			c.client.getWhiteBoardManager().syncChanged();
		}
	}

	Member member(KickoutRequest id) {
		for (Member m : members) {
			if (m.userId.equals(id)) {
				return m;
			}
		}
		return null;
	}

	Conference clientOf(Member m) {
		for (Conference c : clients) {
			if (c.self == m) {
				return c;
			}
		}
		return null;
	}

	/** Frame rate of a simulated member's cameras. */
	int rate(Member m) {
		Integer rate = rates.get(m.userId);
		return rate == null ? 5 : Math.max(1, rate);
	}

	static boolean isAdmin(Member m) {
		return m.adminPriv == TIMELESS_ADMIN || m.adminPriv == TEMP_ADMIN;
	}

	/** The error of entering with this conference password, or OK. */
	int admit(String password) {
		if (!started) {
			return SC_Error.sgNotStart.ordinal();
		} else if (this.password.length() > 0 && !this.password.equals(password)) {
			return SC_Error.sgErrorConfPassword.ordinal();
		} else if (members.size() >= info.session.maxUsers) {
			return SC_Error.sgConfAttendeeOverFull.ordinal();
		}
		return OK;
	}

	void join(Conference c) {
		if (c.room != null) {
			c.room.leave(c, 0);
		}
		final Member m = ConfServer.member(c.self.userId, c.self.displayName, c.adminLevel, c.self.hidden);
		c.self = m;
		c.chat.clear();
		tell(l -> l.onMemberEvent(OK, System.currentTimeMillis(), m.userId, m, m.displayName));
		members.add(m);
		clients.add(c);
		c.room = this;
		update();
		c.inConference = true;
		c.client.video.joined();
		c.client.audio.joined();
		c.tell(l -> l.onReconnected(OK));
	}

	/** The client leaves; the others are told with this reason. */
	void leave(Conference c, final int reason) {
		final KickoutRequest id = c.self.userId;
		remove(c.self);
		tell(l -> l.onRequestNotify(OK, reason, id));
	}

	/** Takes a member out, with its client if it has one. */
	private void remove(Member m) {
		Conference c = clientOf(m);
		if (c != null) {
			clients.remove(c);
			c.room = null;
			c.client.video.left(this);
		}
		members.remove(m);
		// the clients that watched the member's cameras are told, as stopVideo tells, that they stopped
		for (Conference other : clients) {
			for (VideoControl.Stream s : new ArrayList<VideoControl.Stream>(other.client.video.streams)) {
				if (s.member == m) {
					other.client.video.stop(m.userId, s.camera);
				}
			}
		}
		if (update()) {
			final KickoutRequest id = m.userId;
			tellSync(l -> l.onSubPushStateChanged(OK, id, false, id, false));
		}
	}

	/**
	 * Sets and clears status bits of a member and tells every client; true when the data-sync
	 * state of the conference changed with them.
	 */
	private boolean flags(final Member m, int set, int clear) {
		final int flags = (m.statusFlags | set) & ~clear;
		if (flags == m.statusFlags) {
			return false;
		}
		m.statusFlags = flags;
		tell(l -> {
			l.onRecordBegin(m.userId, flags, m.openedCameras != 0);
			l.onConfIdResult(OK, m.userId);
		});
		return update();
	}

	private int speakers() {
		int count = 0;
		for (Member m : members) {
			count += (m.statusFlags & 5) == 4 ? 1 : 0;
		}
		return count;
	}

	/** A member speaks at once when talk is free (or it is an administrator), else asks to. */
	void talk(Member m, boolean on) {
		if (!on) {
			flags(m, 0, 5);
		} else if ((freeTalk || isAdmin(m)) && speakers() < info.session.maxSpeakers) {
			flags(m, 4, 1);
		} else if ((m.statusFlags & 4) == 0) {
			flags(m, 1, 0);
		}
	}

	void allowTalk(Member admin, KickoutRequest id, boolean on) {
		Member m = member(id);
		if (m != null && isAdmin(admin)) {
			if (!on) {
				flags(m, 0, 5);
			} else if (speakers() < info.session.maxSpeakers) {
				flags(m, 4, 1);
			}
		}
	}

	/**
	 * Sets the data-operation right (bit 3) of m: by an administrator, or as m's own request
	 * (bit 1). Losing it also ends m's data sync.
	 */
	void operData(final Member by, final Member m, final boolean on, final boolean viaAdmin) {
		if (m == null || viaAdmin && !isAdmin(by)) {
			return;
		}
		boolean syncEnded = on ? flags(m, viaAdmin ? 8 : 2, viaAdmin ? 2 : 0) : flags(m, 0, 2 | 8 | 64);
		tell(l -> l.onPushStateChanged(OK, by.userId, on, m.userId, viaAdmin));
		if (syncEnded) {
			tellSync(l -> l.onSubPushStateChanged(OK, by.userId, false, m.userId, viaAdmin));
		}
	}

	/** Sets the data-sync right (bit 6) of m; one member at a time, holding the data right. */
	void sync(final Member by, final Member m, final boolean on, final boolean viaAdmin) {
		if (m == null || viaAdmin && !isAdmin(by) || on && ((m.statusFlags & 8) == 0 || sync.syncing)
				|| !on && (m.statusFlags & 64) == 0) {
			return;
		}
		flags(m, on ? 64 : 0, on ? 0 : 64);
		tellSync(l -> l.onSubPushStateChanged(OK, by.userId, on, m.userId, viaAdmin));
	}

	/** The conference's administrator password makes the client a temporary administrator. */
	void tempAdmin(Conference c, String password) {
		final Member m = c.self;
		if (adminPassword.length() == 0 || !adminPassword.equals(password)) {
			c.tell(l -> l.onRequestResult(SC_Error.sgErrorAdminPassword.ordinal(), m.userId));
			return;
		}
		if (m.adminPriv != TIMELESS_ADMIN) {
			m.adminPriv = TEMP_ADMIN;
		}
		tell(l -> l.onRequestResult(OK, m.userId));
		adminChanged(m);
	}

	/** A temporary administrator becomes a normal member again. */
	void withdrawAdmin(KickoutRequest id) {
		Member m = member(id);
		if (m != null && m.adminPriv == TEMP_ADMIN) {
			m.adminPriv = NORMAL;
			adminChanged(m);
		}
	}

	private void adminChanged(Member m) {
		final SGSerializableList changed = new SGSerializableList();
		changed.add(m);
		tell(l -> l.onListReceived(OK, changed));
	}

	/** A change of the conference's attributes: type 0 lock, 1 name, 5 video permission with its level. */
	void notice(final int type, final int level) {
		tell(l -> l.onNotify(OK, type, level));
	}

	/** Everybody, the member too, hears of the kick-out; then the member is out. */
	void kick(Member admin, final KickoutRequest id) {
		Member m = member(id);
		if (m == null || !isAdmin(admin) || m.adminPriv == TIMELESS_ADMIN) {
			return;
		}
		tell(l -> l.onKickout(OK, id));
		remove(m);
	}

	/**
	 * Sends a chat line: a private one to the receiver's client, any other to every other client.
	 * Each receiving client keeps it in its chat history.
	 */
	SC_Error chat(Conference from, String text, KickoutRequest receiver, boolean isPublic, boolean toAll) {
		boolean everyone = toAll || receiver == null || !receiver.isSpecified();
		Member to = everyone ? null : member(receiver);
		if (!everyone && to == null) {
			return SC_Error.sgInvalidUserID;
		}
		ChatMessage message = new ChatMessage();
		message.senderId = from.self.userId;
		message.senderName = from.self.displayName;
		message.receiver = everyone ? new KickoutRequest(0, 0) : receiver;
		message.receiverName = everyone ? "" : to.displayName;
		message.content = text;
		message.time = new SimpleDateFormat("HH:mm:ss").format(new Date());
		message.isPublic = isPublic;
		for (Conference c : clients) {
			if (c != from && (everyone || isPublic || c.self == to)) {
				c.receive(message);
			}
		}
		return SC_Error.sgSuccess;
	}

	/** Recounts the open cameras of m after a stream of camera opened or closed. */
	void cameras(final Member m, final int camera) {
		int mask = 0;
		for (Conference c : clients) {
			for (VideoControl.Stream s : c.client.video.streams) {
				mask |= s.member == m && !s.preview ? 1 << s.camera : 0;
			}
		}
		if (mask == m.openedCameras) {
			return;
		}
		final boolean opened = (mask & 1 << camera) != 0;
		m.openedCameras = mask;
		final SGSerializableList senders = new SGSerializableList();
		for (Member x : members) {
			if (x.openedCameras != 0) {
				senders.add(x);
			}
		}
		tell(l -> {
			if (opened) {
				l.onNetStatus(m.userId, camera);
			} else {
				l.onRequestData(m.userId, camera);
			}
			l.onListChanged(senders, true, false);
		});
		for (Conference c : clients) {
			c.client.video.counted(m.userId, Integer.bitCount(mask));
		}
	}
}
