package com.mivino.confcenter;

import android.os.Handler;
import android.os.Looper;

import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.ConfSettings;
import com.mivino.confcenter.data.ConferenceInfo;
import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.ProxyInfo;
import com.mivino.confcenter.data.SC_Error;
import com.mivino.confcenter.data.SC_LoginType;
import com.mivino.confcenter.data.SyncState;
import com.mivino.lang.KickoutRequest;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Stand-in for the vendor SDK's session with the conference server: login, the conference list, the
 * entered conference, its members, rights and chat. Requests go to the in-process ConfServer;
 * login and entering are answered a moment later (setLoginCanceled drops them), the rest at once.
 * Listeners are told on the main thread.
 */
public class Conference {

	/** A callback to one listener. */
	interface Notice {
		void tell(ConfCenterListener listener);
	}

	final ConfCenterClient client;
	final Handler main = new Handler(Looper.getMainLooper());
	final ArrayList<ChatMessage> chat = new ArrayList<ChatMessage>();
	private final ArrayList<ConfCenterListener> listeners = new ArrayList<ConfCenterListener>();
	private final ConfSettings noSettings = new ConfSettings();
	private final SyncState noSync = new SyncState();
	/** Login name, null while logged off. */
	String account;
	int adminLevel = Room.NORMAL;
	Member self = ConfServer.member(new KickoutRequest(0, 0), "", Room.NORMAL, false);
	/** The entered conference, or null. */
	Room room;
	/** False while the conference screen is in the background: the camera sends nothing then. */
	boolean inConference = true;
	private int requests;

	Conference(ConfCenterClient client) {
		this.client = client;
	}

	void tell(final Notice notice) {
		main.post(() -> {
			for (ConfCenterListener l : new ArrayList<ConfCenterListener>(listeners)) {
				notice.tell(l);
			}
		});
	}

	/** Sends a request that is answered a moment later, unless the login is canceled before. */
	private void request(final Runnable request) {
		final int number = requests;
		main.post(() -> {
			if (number == requests) {
				request.run();
			}
		});
	}

	/** The entered conference while the server runs, else null. */
	private Room live() {
		return ConfServer.running ? room : null;
	}

	void receive(final ChatMessage message) {
		chat.add(message);
		tell(l -> l.onChatMessage(ConfServer.OK, message));
	}

	public void addListener(ConfCenterListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ConfCenterListener listener) {
		listeners.remove(listener);
	}

	/** → onLoginResult; on success the first page of the conference list follows. A null proxy connects directly. */
	public void login(final String serverAddress, final int serverPort, final String userId, final String password, SC_LoginType loginType, final ProxyInfo proxy) {
		request(() -> ConfServer.login(this, serverAddress, serverPort, userId, password, proxy));
	}

	/** → onConferenceListResult with the page that starts at startIndex. */
	public void requestConferenceList(final int startIndex) {
		request(() -> ConfServer.list(this, startIndex));
	}

	/** True drops the answers to the login and enter requests sent before. */
	public void setLoginCanceled(boolean canceled) {
		if (canceled) {
			requests++;
		}
	}

	/** → onReconnected(sgSuccess) once entered, else onLoginResult(error). */
	public void enterConference(final long conferenceId, final String password) {
		request(() -> ConfServer.enter(this, conferenceId, password));
	}

	/** Enters the conference as a guest named userName (userId when empty); no account login. */
	public void loginAndEnterConference(final String serverAddress, final String confPassword, final String userId, final String userName, final int serverPort, SC_LoginType loginType, final int conferenceId, final boolean hidden, final ProxyInfo proxy, String account) {
		final String name = userName == null || userName.length() == 0 ? userId : userName;
		request(() -> ConfServer.enterAsGuest(this, serverAddress, serverPort, name, conferenceId, confPassword, hidden, proxy));
	}

	/** Leaves the conference and logs off → onLogout(sgSuccess). */
	public void logout() {
		ConfServer.logout(this, ConfServer.OK);
	}

	public ConferenceInfo getMeeting() {
		return room == null ? null : room.info;
	}

	public ConferenceInfo getConferenceInfo() {
		return getMeeting();
	}

	public ConfSettings getSettings() {
		return room == null ? noSettings : room.settings;
	}

	public SyncState getSyncState() {
		return room == null ? noSync : room.sync;
	}

	public Member getSelf() {
		return self;
	}

	public KickoutRequest getSelfId() {
		return self.userId;
	}

	/** The other members of the entered conference. */
	public LinkedList<Member> getMembers() {
		LinkedList<Member> others = new LinkedList<Member>();
		if (room != null) {
			others.addAll(room.members);
			others.remove(self);
		}
		return others;
	}

	/** A member of the entered conference, self included, or null. */
	public Member getMember(KickoutRequest id) {
		return room == null ? null : room.member(id);
	}

	/** Members in the entered conference, self included. */
	public int getMemberCount() {
		return room == null ? 0 : room.members.size();
	}

	public int getOnlineCount() {
		return room == null ? 0 : room.info.onlineCount;
	}

	/** Own speaking on or off; where talk is not free this asks the administrators (bit 0). */
	public void setTalking(KickoutRequest self, boolean talking) {
		if (live() != null && self.equals(this.self.userId)) {
			room.talk(this.self, talking);
		}
	}

	/** An administrator lets a member speak, or stops it. */
	public void setSpeakAllowed(KickoutRequest member, boolean allowed) {
		if (live() != null) {
			room.allowTalk(self, member, allowed);
		}
	}

	/** Own data-operation request (bit 1) on, or own request and right off. */
	public void setOperData(boolean request) {
		if (live() != null) {
			room.operData(self, self, request, false);
		}
	}

	/** An administrator grants (bit 3) or takes back a member's data-operation right. */
	public void setOperDataAllowed(KickoutRequest member, boolean allowed) {
		if (live() != null) {
			room.operData(self, room.member(member), allowed, true);
		}
	}

	/** Own data sync (bit 6) on or off. */
	public void setSync(boolean syncing) {
		if (live() != null) {
			room.sync(self, self, syncing, false);
		}
	}

	/** An administrator gives or takes back a member's data sync. */
	public void setSyncAllowed(KickoutRequest member, boolean allowed) {
		if (live() != null) {
			room.sync(self, room.member(member), allowed, true);
		}
	}

	/** Asks to be temporary administrator with the conference's administrator password. */
	public void setPassword(String adminPassword) {
		if (live() != null) {
			room.tempAdmin(this, adminPassword);
		}
	}

	/** An administrator puts a member out of the conference. */
	public void kickOut(KickoutRequest member) {
		if (live() != null) {
			room.kick(self, member);
		}
	}

	/** Opens the video of a member's camera: frames go to the VideoFrameCallbacks until stopVideo. */
	public void startVideo(KickoutRequest member, String address, int cameraIndex) {
		client.video.start(member, cameraIndex);
	}

	public void stopVideo(KickoutRequest member, int cameraIndex) {
		client.video.stop(member, cameraIndex);
	}

	/** Own camera capture on or off. */
	public void setVideoCapture(boolean capture) {
		client.video.capture(capture);
	}

	/** Whether the conference screen is in the foreground. */
	public void setInConference(boolean inConference) {
		this.inConference = inConference;
		client.video.preview = inConference;
		client.video.paused();
	}

	/** Sends a chat line; receiver (0, 0) or toAll means everyone. */
	public SC_Error sendChatMessage(KickoutRequest sender, String text, KickoutRequest receiver, boolean isPublic, boolean toAll) {
		if (room == null) {
			return SC_Error.sgConnectionIsNotValid;
		}
		return live() == null ? SC_Error.sgConnectionTimeout : room.chat(this, text, receiver, isPublic, toAll);
	}

	/** Keeps a line this client sent in its chat history. */
	public void saveChatMessage(ChatMessage message) {
		chat.add(message);
	}

	/** The chat lines of the entered conference, sent and received. */
	public ArrayList<ChatMessage> getChatMessages() {
		return new ArrayList<ChatMessage>(chat);
	}
}
