/*
 * Conference-center callback for the document-selection screen that acts only on kickout, logout,
 * disconnect and reconnect events; every other callback is left empty. It drives the activity
 * through showDialog and removeDialog using ordinals of the activity's TYPE_DLG enum as dialog
 * ids. On a failed logout it writes errorMessage before showing the forced-offline dialog, so the
 * dialog can read the text. Disconnect and reconnect also switch the application's auto-reconnect
 * flag on and off.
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

class DocSessionListener implements ConfCenterListener {

	final SC_SelectLocalDocActivity activity;
	
	DocSessionListener(SC_SelectLocalDocActivity docActivity){
		this.activity = docActivity;
	}
	
	@Override
	public void onLoginResult(int error) {
	}

	@Override
	public void onNotify(int error, int data1, int data2) {
	}

	@Override
	public void onRequestNotify(int error, int type, KickoutRequest request) {
	}

	@Override
	public void onMemberEvent(int error, long delayTime, KickoutRequest reason,
			Member member, String netOnNameInfo) {
	}

	@Override
	public
	void onConferenceListResult(int error, long id, SGSerializableList adapters,
		int count, boolean flagDesc) {
		
	}

	@Override
	public void onChatMessage(int error, ChatMessage messageBase) {
	}

	@Override
	public void onKickout(int error, KickoutRequest member) {
		// Only successful kickout events count, and the dialog appears only when the kicked target
		// equals this client's own id; kicks of other members are ignored.
		if (error == SC_Error.sgSuccess.ordinal()) {
			if (activity.app.getConfCenter().getConference().getSelfId().equals(member)) {
				activity.showDialog(SC_SelectLocalDocActivity.TYPE_DLG.KICKOUT_DLG.ordinal());
			}
		}
	}

	@Override
	public void onNetStatus(KickoutRequest processRelated, int netStatus) {
	}

	@Override
	public void onLogout(int error) {
		if(error == SC_Error.sgSuccess.ordinal())
		{
			// A successful logout closes the screen and drops the logout dialog; no error text is
			// set on this path.
			activity.finish();
			activity.removeDialog(SC_SelectLocalDocActivity.TYPE_DLG.LOGOUT_DLG.ordinal());
		}
		else
		{
			// Known failure codes map to a string resource; a code that matches no branch leaves
			// errorMessage as it already was, and the same dialog is still shown below.
			if(error == 1000) {
				activity.errorMessage = this.activity.getString(R.string.ERROR_NOT_CHARGEINFO);
			} else if(error == 1001) {
				activity.errorMessage = this.activity.getString(R.string.ERROR_LACK_BALANCE);
			} else if(error == 1002) {
				activity.errorMessage = this.activity.getString(R.string.ERROR_SERVER_INIT);
			} else if(error == 1003) {
				activity.errorMessage = this.activity.getString(R.string.ERROR_ERR_NOT_VOIP_CHARGE_INFO);
			} else if(error == 1004) {
				activity.errorMessage = this.activity.getString(R.string.ERROR_VOIP_LACK_BALANCE);
			} else if(error == 1035) {
				activity.errorMessage = this.activity.getString(R.string.ERROR_CHARGE_INFO_EXPIRE);
			} else if(error == 1036) {
				activity.errorMessage = this.activity.getString(R.string.ERROR_CHARGE_INFO_EXPIRE);
			} else if(error == 1101) {
				activity.errorMessage = this.activity.getString(R.string.ERROR_CHARGE_INFO_NOT_START);
			} else if (error == SC_Error.sgLoginByAnother.ordinal()) {
				activity.errorMessage = this.activity.getString(R.string.IDS_FORCED_OFF_LINE);
			} else if (error == SC_Error.sgExpire.ordinal()) {
				activity.errorMessage = this.activity.getString(R.string.IDS_ERR_INVALIDATION);
			}  else if (SC_Error.sgNotSupportedGuest.ordinal() == error) {
				activity.errorMessage = this.activity.getString(R.string.NOT_SUPPORTED_GUEST);
			}  
			// Shown for every failed logout, whichever branch above ran.
			activity.showDialog(SC_SelectLocalDocActivity.TYPE_DLG.FORCED_OFF_LINE_DLG.ordinal());
		}
	}

	@Override
	public void onRequestResult(int error, KickoutRequest conferenceInfoList) {
	}

	@Override
	public void onDisconnected(int error) {
		// Auto-reconnect is switched on first and regardless of visibility, so a hidden screen
		// still enables reconnection.
		activity.app.setAutoReconnect(true);
		// The disconnect dialog is shown only while the activity reports itself showing; a hidden
		// activity gets no dialog but the flag above is still set.
		if (activity.isShowing()) {
			activity.showDialog(SC_SelectLocalDocActivity.TYPE_DLG.DISCONNECT_DLG.ordinal());
		}
	}

	@Override
	public void onConfIdResult(int error, KickoutRequest szConfID) {
	}

	@Override
	public void onReconnected(int error) {
		// Mirrors onDisconnected: auto-reconnect is switched off unconditionally, and the
		// disconnect dialog is removed only if the activity is showing.
		activity.app.setAutoReconnect(false);
		if (activity.isShowing()) {
			activity.removeDialog(SC_SelectLocalDocActivity.TYPE_DLG.DISCONNECT_DLG.ordinal());
		}
	}

	
	@Override
	public void onAudioFormat(KickoutRequest processRelated,
			short recvRate, int voiceDB) {
	}


	@Override
	public void onDeviceTypeList(int error, KickoutRequest processRelated,
			LinkedList deviceTypeList, KickoutRequest subProcessRelated,
			boolean waitFormeeting) {
	}

	@Override
	public void onPushStateChanged(int error, KickoutRequest processRelated,
			boolean isPush, KickoutRequest subProcessRelated,
			boolean fromJniCall) {
	}

	@Override
	public void onSubPushStateChanged(int error, KickoutRequest processRelated,
			boolean isPush, KickoutRequest subProcessRelated,
			boolean fromJniCall) {
	}

	@Override
	public void onRequestData(KickoutRequest processRelated, int data) {
	}


	@Override
	public void onRecordBegin(KickoutRequest processRelated, long recordBegin,
			boolean waitFormeeting) {
	}

	@Override
	public void onListChanged(SGSerializableList list, boolean flag, boolean flag2) {
	}

	@Override
	public void onServerCode(int error)
	{
	}

	@Override
	public void onStateCode(int error)
	{
	}

	@Override
	public void onListReceived(int arg0, SGSerializableList arg1) {
		
	}

	@Override
	public void onConfData(int arg0, ConfData arg1) {
		
	}

	@Override
	public void onMemberList(int arg0, SGSerializableList arg1, boolean arg2,
			long arg3) {
		
	}
}
