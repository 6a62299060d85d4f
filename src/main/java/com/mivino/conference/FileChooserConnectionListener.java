/*
 * Handles conference-center events while the file chooser screen is shown. A successful logout
 * closes the screen. A failed logout stores a message in activity.errorMessage and opens the
 * forced-offline dialog. Disconnect and reconnect set or clear the app's autoReconnect flag and
 * show or remove the disconnect dialog, but only while the activity is marked active. A successful
 * kickout of the user's own id opens the kickout dialog. Every other event is ignored.
 */
package com.mivino.conference;

import com.mivino.confcenter.ConfCenterListener;
import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.ConfData;
import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.SC_Error;
import com.mivino.lang.KickoutRequest;
import com.mivino.lang.SGSerializableList;

import java.util.LinkedList;

class FileChooserConnectionListener implements ConfCenterListener {

	final SC_FileChooserActivity activity;
	
	FileChooserConnectionListener(SC_FileChooserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoginResult(int message) {
		
	}

	@Override
	public void onLogout(int message) {
		// On success the screen finishes and its logout dialog is removed; finish() only schedules
		// the close, so removeDialog still works on this activity.
		if (message == SC_Error.sgSuccess.ordinal()) {
			activity.finish();
			activity.removeDialog(SC_FileChooserActivity.TYPE_DLG.LOGOUT_DLG.ordinal());
		} else {
			// Codes 1000 to 1101 are compared as raw numbers, and 1035 and 1036 give the same
			// text. A code that matches nothing leaves errorMessage as it was, so the dialog shows
			// whatever message an earlier call stored.
			if (message == 1000) {
				activity.errorMessage = activity.getString(R.string.ERROR_NOT_CHARGEINFO);
			} else if (message == 1001) {
				activity.errorMessage = activity.getString(R.string.ERROR_LACK_BALANCE);
			} else if (message == 1002) {
				activity.errorMessage = activity.getString(R.string.ERROR_SERVER_INIT);
			} else if (message == 1003) {
				activity.errorMessage = activity.getString(R.string.ERROR_ERR_NOT_VOIP_CHARGE_INFO);
			} else if (message == 1004) {
				activity.errorMessage = activity.getString(R.string.ERROR_VOIP_LACK_BALANCE);
			} else if (message == 1035) {
				activity.errorMessage = activity.getString(R.string.ERROR_CHARGE_INFO_EXPIRE);
			} else if (message == 1036) {
				activity.errorMessage = activity.getString(R.string.ERROR_CHARGE_INFO_EXPIRE);
			} else if (message == 1101) {
				activity.errorMessage = activity.getString(R.string.ERROR_CHARGE_INFO_NOT_START);
			} else if (message == SC_Error.sgLoginByAnother.ordinal()) {
				activity.errorMessage = activity.getString(R.string.IDS_FORCED_OFF_LINE);
			} else if (message == SC_Error.sgExpire.ordinal()) {
				activity.errorMessage = activity.getString(R.string.IDS_ERR_INVALIDATION);
			} else if (message == SC_Error.sgNotSupportedGuest.ordinal()) {
				activity.errorMessage = activity.getString(R.string.NOT_SUPPORTED_GUEST);
			}
			
			// The forced-offline dialog opens for every failure code, whether or not a message was
			// matched above.
			activity.showDialog(SC_FileChooserActivity.TYPE_DLG.FORCED_OFF_LINE_DLG.ordinal());
		}
	}

	@Override

	public void onDisconnected(int message) {
		// The flag is set even when the screen is inactive; only the dialog depends on isActive.
		activity.app.setAutoReconnect(true);
		// FileChooserCloseClickListener sets the activity inactive before finishing, which stops
		// dialogs from being opened on a closing screen.
		if (activity.isActive()) {
			activity.showDialog(SC_FileChooserActivity.TYPE_DLG.DISCONNECT_DLG.ordinal());
		}
	}

	@Override
	public void onReconnected(int message) {
		// The reconnect result is not checked, so any reconnect event clears the flag and removes
		// the dialog.
		activity.app.setAutoReconnect(false);
		if (activity.isActive()) {
			activity.removeDialog(SC_FileChooserActivity.TYPE_DLG.DISCONNECT_DLG.ordinal());
		}
	}

	/**
	 * The remaining events have no use on this screen and are dropped.
	 */
	@Override
	public void onStateCode(int message) {
		
	}

	@Override
	public void onServerCode(int message) {
		
	}

	@Override
	public void onKickout(int error, KickoutRequest member) {
		// The kickout dialog needs both a success result and member equal to the logged-in user id.
		if (error == SC_Error.sgSuccess.ordinal()) {
			if (activity.app.getConfCenter().getConference()
					.getSelfId().equals(member)) {
				activity.showDialog(SC_FileChooserActivity.TYPE_DLG.KICKOUT_DLG.ordinal());
			}
		}
	}
	
	@Override
	public void onDeviceTypeList(int a, KickoutRequest k, LinkedList l,
			KickoutRequest r, boolean b) {
		
	}

	@Override
	public void onNotify(int a, int b, int c){
		
	}
	
	@Override
	public void onRequestNotify(int a, int b, KickoutRequest who){
		
	}
	
	@Override
	public void onConferenceListResult(int a, long b, SGSerializableList c, int d, boolean e){
		
	}
	
	@Override
	public void onMemberEvent(int a, long b, KickoutRequest kr, Member mb, String c){
		
	}
	
	@Override
	public void onConfData(int a, ConfData b){
		
	}
	
	@Override
	public void onChatMessage(int a, ChatMessage cm){
		
	}
	
	@Override
	public void onListReceived(int a, SGSerializableList b){
		
	}
	
	@Override
	public void onMemberList(int a, SGSerializableList b, boolean c, long d){
		
	}

	@Override
	public void onPushStateChanged(int a, KickoutRequest k, boolean ip, KickoutRequest id,
			boolean b) {
		
	}

	@Override
	public void onSubPushStateChanged(int a, KickoutRequest k, boolean b, KickoutRequest s,
			boolean c) {
		
	}

	@Override
	public void onListChanged(SGSerializableList webPageInfos, boolean o, boolean a) {
		
	}

	@Override
	public void onRequestResult(int a, KickoutRequest request) {
		
	}

	@Override
	public void onAudioFormat(KickoutRequest id, short port, int a) {
		
	}

	@Override
	public void onRecordBegin(KickoutRequest id, long port, boolean a) {
		
	}

	@Override
	public void onNetStatus(KickoutRequest id, int videoCount) {
		
	}

	@Override
	public void onRequestData(KickoutRequest id, int videoCount) {
		
	}

	@Override
	public void onConfIdResult(int a, KickoutRequest request) {
		
	}

}
