/*
 * Receives conference-center callbacks for the full-screen video screen and acts on a few of them.
 * It reads the fields memberId, streamId, remoteView and app that it shares with
 * SC_FullScreenSurfaceViewActivity. Kick-out and request notices that succeed for the watched
 * member or for this user close the screen, as do a failed logout and any state code. Audio-format
 * and record-begin events from the watched member set remoteView's state and speaking indicator.
 * The other callbacks have empty bodies.
 */
package com.mivino.conference;

import com.mivino.confcenter.ConfCenterListener;
import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.ConfData;
import com.mivino.confcenter.data.SC_Error;
import com.mivino.conference.util.Util;
import com.mivino.lang.KickoutRequest;
import com.mivino.lang.SGSerializableList;

import java.util.LinkedList;

class FullScreenCallbackListener implements ConfCenterListener {
	final SC_FullScreenSurfaceViewActivity activity;

	FullScreenCallbackListener(final SC_FullScreenSurfaceViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginResult(final int errCode) {
	}

	/**
	 * errCode counts as success only when it equals the ordinal of SC_Error.sgSuccess, so this
	 * check depends on the order in which that enum declares its constants.
	 */
	@Override
	public void onKickout(final int errCode, final KickoutRequest membId) {
		// Close the full screen view when the watched member or this user leaves
		if (errCode == SC_Error.sgSuccess.ordinal()
				&& (activity.memberId.equals(membId)
						|| activity.app.getConfCenter().getConference().getSelfId().equals(membId))) {
			activity.finish();
		}
	}

	@Override
	public void onPushStateChanged(int errCode, KickoutRequest membId,
			boolean bMixVideo, KickoutRequest stdMembId, boolean bVoiceActive) {
	}

	@Override
	public void onRequestData(final KickoutRequest membId, final int mediaType) {
	}

	@Override
	public void onListChanged(SGSerializableList streams, boolean isActiveChanged, boolean bDecodeResult) {
	}

	@Override
	public void onConfData(final int errCode,
			final ConfData commuPositionPara) {
	}

	/**
	 * Ignores the event unless both ids are set and membId equals the watched memberId. State 1
	 * sets view state 1 only for the stream on screen, and state 3 sets 2. State 0 sets 2 if the
	 * member's video is paused, else 3. State 2 sets 1 only while the member's openedCameras still
	 * contains streamId. Any other state leaves the view unchanged.
	 */
	@Override
	public void onAudioFormat(final KickoutRequest membId, final short state, final int streamId) {
		// The null checks come first, so equals is never called on a null membId.
		if ((activity.memberId == null) || (membId == null) || !membId.equals(activity.memberId)) {
			return;
		}
		// Comparing streamId means state 1 from another of the member's streams changes nothing.
		if (state == 1 && streamId == activity.streamId) {
			activity.remoteView.setState(1);
		} else if (state == 3) {
			activity.remoteView.setState(2);
		} else if (state == 0) {
			if (activity.app.getConfCenter().getConference().getMember(activity.memberId).videoPaused) {
				activity.remoteView.setState(2);
			} else {
				activity.remoteView.setState(3);
			}
		} else if (state == 2) {
			if (Util.containsStream(activity.app.getConfCenter().getConference().getMember(activity.memberId).openedCameras,
					activity.streamId)) {
				activity.remoteView.setState(1);
			}
		}
	}

	/**
	 * Uses the same close rule as onKickout, and reason is not consulted.
	 */
	@Override
	public void onRequestNotify(final int errCode, int reason, final KickoutRequest membId) {
		if (errCode == SC_Error.sgSuccess.ordinal()
				&& (activity.memberId.equals(membId)
						|| activity.app.getConfCenter().getConference().getSelfId().equals(membId))) {
			activity.finish();
		}
	}

	@Override
	public void onListReceived(final int errCode,
			final SGSerializableList mediaStreams) {

	}

	@Override
	public void onMemberList(int errCode, SGSerializableList mediaStreams,
			boolean interval, long begin) {
	}

	@Override
	public void onNetStatus(KickoutRequest membId, int errCode) {

	}

	/**
	 * Only a failed logout closes the screen, and a successful one leaves it open.
	 */
	@Override
	public void onLogout(int errCode) {
		if (errCode != SC_Error.sgSuccess.ordinal()) {
			activity.finish();
		}
	}

	@Override
	public void onDisconnected(int errCode) {
	}

	@Override
	public void onReconnected(int errCode) {
	}

	@Override
	public void onNotify(int errCode, int ctrlType, int confType) {
	}

	@Override
	public void onSubPushStateChanged(final int errCode, final KickoutRequest membId1,
			final boolean bEnable1, final KickoutRequest membId2,
			final boolean bEnable2) {

	}

	@Override
	public void onRequestResult(final int errCode, final KickoutRequest membId) {
	}

	@Override
	public void onDeviceTypeList(int errCode, KickoutRequest m_membId,
			LinkedList media, KickoutRequest stdStream, boolean bActive) {

	}

	/**
	 * Closes the screen for any state code, whatever errCode holds.
	 */
	@Override
	public void onStateCode(int errCode) {
		activity.finish();

	}

	@Override
	public void onConferenceListResult(int errCode, long MembIdcur, SGSerializableList speakeridList,
			int count, boolean IsExclusive) {

	}

	@Override
	public void onMemberEvent(int errCode, long param, KickoutRequest membId,
			Member member, String strParam) {

	}

	@Override
	public void onChatMessage(int errCode, ChatMessage chatMessage) {
	}

	/**
	 * Only the watched member updates the speaking indicator, and Util.isBit0ClearBit2Set decides
	 * from the flags in statusFlags.
	 */
	@Override
	public void onRecordBegin(KickoutRequest membId, long statusFlags, boolean isStandard) {
		if (membId.equals(activity.memberId)) {
			if (Util.isBit0ClearBit2Set(statusFlags)) {
				activity.remoteView
						.setUserState(SC_RemoteSurfaceView.userState.SpeakIng);
			} else {
				activity.remoteView
						.setUserState(SC_RemoteSurfaceView.userState.NoSpeakIng);

			}
		}
	}

	@Override
	public void onConfIdResult(int errCode, KickoutRequest membId) {
	}

	@Override
	public void onServerCode(int errCode) {
	}
}
