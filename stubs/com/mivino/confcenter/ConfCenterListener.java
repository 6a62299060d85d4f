package com.mivino.confcenter;

import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.ConfData;
import com.mivino.confcenter.data.Member;
import com.mivino.lang.KickoutRequest;
import com.mivino.lang.SGSerializableList;

import java.util.LinkedList;

/**
 * Stand-in for the vendor SDK's conference listener. Every call comes on the main thread; an int
 * result is an SC_Error ordinal unless a method says otherwise.
 */
public interface ConfCenterListener {

	/** Result of a login, or of entering a conference when it failed. */
	void onLoginResult(int error);

	/** Result of leaving; any other code means the server put this client off line. */
	void onLogout(int error);

	void onDisconnected(int error);

	/** The connection is back, or a conference was entered. */
	void onReconnected(int error);

	void onStateCode(int error);

	/** A conference event: 3 the online count changed, 4 the title changed. */
	void onServerCode(int type);

	/** Conference attribute changed: type 0 lock, 1 title, 5 video permission level. */
	void onNotify(int error, int type, int level);

	/** A member left the conference. */
	void onRequestNotify(int error, int reason, KickoutRequest member);

	/**
	 * A page of the conference list (ConferenceInfo items); the last page (hasMore false) holds the
	 * whole list.
	 */
	void onConferenceListResult(int error, long confId, SGSerializableList conferences, int count, boolean hasMore);

	/** A member joined. */
	void onMemberEvent(int error, long time, KickoutRequest id, Member member, String name);

	void onConfData(int error, ConfData data);

	void onChatMessage(int error, ChatMessage message);

	/** Administrators changed: the list holds the Member whose level changed. */
	void onListReceived(int error, SGSerializableList members);

	void onMemberList(int error, SGSerializableList members, boolean last, long confId);

	void onKickout(int error, KickoutRequest member);

	/** Result of a temporary administrator request by the member. */
	void onRequestResult(int error, KickoutRequest member);

	/** The member's rights changed. */
	void onConfIdResult(int error, KickoutRequest member);

	void onDeviceTypeList(int error, KickoutRequest member, LinkedList devices, KickoutRequest last, boolean ongoing);

	/** The data-operation right of toMember was granted or cancelled. */
	void onPushStateChanged(int error, KickoutRequest by, boolean granted, KickoutRequest toMember, boolean viaAdmin);

	/** The data-sync right of toMember was granted or cancelled. */
	void onSubPushStateChanged(int error, KickoutRequest by, boolean granted, KickoutRequest toMember, boolean viaAdmin);

	/** Who sends audio or video changed. */
	void onListChanged(SGSerializableList members, boolean withVideo, boolean withAudio);

	/** Video state of a member's camera: 0 running, 1 stopped, 3 paused. */
	void onAudioFormat(KickoutRequest member, short state, int cameraIndex);

	/** A member's status flags (speaking bits) changed. */
	void onRecordBegin(KickoutRequest member, long statusFlags, boolean withVideo);

	/** A member opened a camera. */
	void onNetStatus(KickoutRequest member, int cameraIndex);

	/** A member closed a camera. */
	void onRequestData(KickoutRequest member, int cameraIndex);
}
