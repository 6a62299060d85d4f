/*
 * Handles conference-center events for the conference list screen by writing straight into the
 * activity's fields, views and dialogs. Login results become an error message, a password dialog,
 * or a failure toast with an optional delayed restart. Each successful list answer sets hasMore,
 * fills the adapter and removes the paging footer once no more pages remain. A disconnect turns
 * the app's autoReconnect flag on, and the next successful list answer turns it off. A successful
 * reconnect replaces this screen with SC_VideoShowMultiChannelActivity, and a successful kickout
 * of the user's own id turns on silent mode.
 */
package com.mivino.conference;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.mivino.confcenter.ConfCenterListener;
import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.ConfData;
import com.mivino.confcenter.data.ConferenceInfo;
import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.SC_Error;
import com.mivino.conference.util.Util;
import com.mivino.lang.KickoutRequest;
import com.mivino.lang.SGSerializableList;

import java.text.MessageFormat;
import java.util.LinkedList;

class ConferenceListCallback implements ConfCenterListener {

	final SC_ConferenceListActivity activity;
	
	ConferenceListCallback(SC_ConferenceListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoginResult(int message) {
		// Success does nothing here. The next screen is opened from onReconnected.
		if (message == SC_Error.sgSuccess.ordinal()) {

		} else if (message == 40) {
			// The literal 40 is tested before the SC_Error ordinals that follow, so if one of
			// those ordinals also equals 40, this branch wins because the chain stops at the first
			// match.
			activity.showErrorMessage(R.string.IDS_NOT_RIGHTS);
		} else if (message == SC_Error.sgExpire.ordinal()) {
			activity.showErrorMessage(R.string.IDS_ERR_INVALIDATION);
		} else if (message == SC_Error.sgConfAttendeeOverFull.ordinal()) {
			activity.showErrorMessage(R.string.CONF_ATTENDEE_OVER_FULL);
		} else if (message == SC_Error.sgErrorConfPassword.ordinal()) {
			// Both password outcomes close the login wait dialog before they open the next dialog.
			activity.dismissDialog(SC_ConferenceListActivity.TYPE_DLG.DLG_LOGIN_WAIT
					.ordinal());
			// A non-empty confPassword leads to the wrong-password dialog and an empty one to the
			// input dialog; a null confPassword also goes to the wrong-password dialog because
			// "".equals(null) is false.
			if (!"".equals(activity.confPassword)) {
				activity.showDialog(SC_ConferenceListActivity.TYPE_DLG.DLG_ERROR_PASSWORD
						.ordinal());
			} else {
				activity.showDialog(SC_ConferenceListActivity.TYPE_DLG.DLG_PASSWORD_INPUT
						.ordinal());
			}
		} else if (message == SC_Error.sgConfGuestOverFull.ordinal()) {
			activity.showErrorMessage(R.string.CONF_GUEST_OVER_FULL);
		} else if (message == SC_Error.sgNotSupportedGuest.ordinal()) {
			activity.showErrorMessage(R.string.NOT_SUPPORTED_GUEST);
		} else if (message == SC_Error.sgNotStart.ordinal()) {
			activity.showErrorMessage(R.string.NOT_START);
		} else if (message == SC_Error.sgConfSyncData.ordinal()) {
			activity.showErrorMessage(R.string.CONFERENCE_SYNC_DATA);
		} else if (message == SC_Error.sgInvalidConferenceID.ordinal()) {
			activity.showErrorMessage(R.string.INVALID_CONFERENCE_ID);
		} else if (message == SC_Error.sgInvalidUserID.ordinal()) {
			activity.showErrorMessage(R.string.INVALID_USER_ID);
		} else if (message == SC_Error.sgConnectionTimeout.ordinal()) {
			activity.showErrorMessage(R.string.CONNECTION_TIMEOUT);
		} else if (message == SC_Error.sgAuthFailed.ordinal()) {
			activity.showErrorMessage(R.string.AUTH_FAILED);
		} else if (message == SC_Error.sgLoginOtherConf.ordinal()) {
			activity.showErrorMessage(R.string.LOGIN_OTHER_CONF);
		} else if (message == SC_Error.sgNotRights.ordinal()) {
			activity.showErrorMessage(R.string.IDS_NOT_RIGHTS);
		} else if (message == 1000) {
			// Codes 1000 to 1101 are compared as raw numbers rather than through SC_Error, and
			// 1035 and 1036 show the same message.
			activity.showErrorMessage(R.string.ERROR_NOT_CHARGEINFO);
		} else if (message == 1001) {
			activity.showErrorMessage(R.string.ERROR_LACK_BALANCE);
		} else if (message == 1002) {
			activity.showErrorMessage(R.string.ERROR_SERVER_INIT);
		} else if (message == 1003) {
			activity.showErrorMessage(R.string.ERROR_ERR_NOT_VOIP_CHARGE_INFO);
		} else if (message == 1004) {
			activity.showErrorMessage(R.string.ERROR_VOIP_LACK_BALANCE);
		} else if (message == 1035) {
			activity.showErrorMessage(R.string.ERROR_CHARGE_INFO_EXPIRE);
		} else if (message == 1036) {
			activity.showErrorMessage(R.string.ERROR_CHARGE_INFO_EXPIRE);
		} else if (message == 1101) {
			activity.showErrorMessage(R.string.ERROR_CHARGE_INFO_NOT_START);
		} else if (message == SC_Error.sgNetCreateInstanceFailed.ordinal()) {
			activity.showErrorMessage(R.string.IDS_NET_CREATE_INSTANCE_FAILED);
		} else if (message == SC_Error.sgConnectionIsNotValid.ordinal()) {
			activity.showErrorMessage(R.string.IDS_CONNECTION_IS_NOT_VALID);
		} else if (message == SC_Error.sgAuthFileInvalid.ordinal()) {
			activity.showErrorMessage(R.string.ERR_USER_ID);
		} else if (message == SC_Error.sgUnknownCommand.ordinal()) {
			activity.showErrorMessage(R.string.ERR_PASSWORD);
		} else if (message == SC_Error.sgAuthTimeout.ordinal()) {
			activity.showErrorMessage(R.string.IDS_AUTH_TIMEOUT);
		} else {
			// Any code not matched above lands here, and this is the only branch besides the
			// password case that closes the login wait dialog.
			activity.dismissDialog(SC_ConferenceListActivity.TYPE_DLG.DLG_LOGIN_WAIT
					.ordinal());
			// MessageFormat puts the raw code into the LOGIN_FAILED pattern and formats it as a
			// number with locale grouping, so a code of 12345 appears as "12,345" in an English
			// locale.
			Util.showToast(activity,
					MessageFormat.format(
							activity.getString(R.string.LOGIN_FAILED), message),
					Toast.LENGTH_SHORT,
					Util.MessageType.ERROR.ordinal());
			// Either flag is enough to schedule ConferenceListDelayedTask, which restarts the
			// whole application 1.5 seconds later instead of only repeating the login.
			if (activity.autoRetry || activity.retryLogin) {
				// A Handler built without arguments binds to the calling thread's Looper, so this
				// callback must arrive on a thread that has one, or the constructor throws.
				new Handler().postDelayed(
						new ConferenceListDelayedTask(activity),
						1500L);
			}
		}
	}

	/**
	 * Events this screen has no use for are accepted and dropped; each interface method still
	 * needs a body because the class is not abstract.
	 */
	@Override
	public void onNotify(int a, int b, int c){
		
	}
	
	@Override
	public void onRequestNotify(int a, int b, KickoutRequest who){
		
	}
	
	@Override
	public void onConferenceListResult(int error, long confId, SGSerializableList conferences, int count, boolean hasMore){
		// hasMore goes to the activity. A last answer that carries the whole list (count conferences) takes the
		// place of the rows shown, and on the last page the footer and scroll listener are removed.
		if (SC_Error.sgSuccess.ordinal() == error){
    		// loaded is set on every successful answer, including an empty one.
    		activity.loaded = true;
    		
    		activity.hasMore = hasMore;
    		
        	// This clears the flag that onDisconnected sets, so a successful list answer marks the
        	// connection as settled.
        	activity.app.setAutoReconnect(false);
			
			// The rows are replaced only when this is the last page and it carries the full count:
			// with count 25, a final answer holding 25 conferences clears the adapter and then
			// re-adds all 25, while a final answer holding 5 of 25 is appended.
			if (!activity.hasMore && conferences != null && conferences.size() == count) {
				activity.adapter.clear();
			}
			
			// A null or empty list shows the empty view and adds no rows.
			if (conferences == null || conferences.size() <= 0 )
			{
				activity.emptyView.setVisibility(View.VISIBLE);
			}
			else
			{
				activity.emptyView.setVisibility(View.GONE);
				// The raw list is cast without a check, so any element that is not a
				// ConferenceInfo throws ClassCastException while the loop runs.
				for(ConferenceInfo conf : (Iterable<ConferenceInfo>) conferences)
				{
					activity.adapter.addConference(conf);
				}
			}
			
			if (!activity.hasMore) {
				activity.listView.removeFooterView(activity.footerView);
				activity.listView.setOnScrollListener(null);
			} else {
				// While more pages remain, the footer and scroll listener stay attached and the
				// loading view is shown.
				activity.loadingView.setVisibility(View.VISIBLE);
			}
    	}
    	else
    	{
    		// On failure only the empty view changes; loaded, hasMore, the adapter and the
    		// autoReconnect flag keep their previous values.
    		activity.emptyView.setVisibility(View.VISIBLE);
    	}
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
	public void onKickout(int error, KickoutRequest member) {
		// Silent mode is set only when the result is success and member equals the logged-in user
		// id.
		if (activity.app.getConfCenter().getConference().getSelfId()
				.equals(member)) {
			if (error == SC_Error.sgSuccess.ordinal()) {
				activity.app.setSilentMode(true);
			}
		}
	}
	
	@Override
	public void onDeviceTypeList(int a, KickoutRequest k, LinkedList l,
			KickoutRequest r, boolean b) {
		
	}

	@Override
	public void onLogout(int message) {
		
	}

	@Override
	public void onDisconnected(int message) {
		// The flag stays on until a successful list answer clears it.
		activity.app.setAutoReconnect(true);
	}

	@Override
	public void onReconnected(int error) {
		if (SC_Error.sgSuccess.ordinal() == error) {
			// finish() only schedules this activity to close, so it can still launch the next
			// screen and remove its dialog in the lines below.
			activity.finish();
			Intent intent = new Intent();
			// FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from being reported to the closing
			// activity as a user leave.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.setClass(activity, SC_VideoShowMultiChannelActivity.class);
			activity.startActivity(intent);
			// The login wait dialog is dropped only on a successful reconnect; error codes leave
			// it in place.
			activity.removeDialog(SC_ConferenceListActivity.TYPE_DLG.DLG_LOGIN_WAIT
					.ordinal());
		}
	}

	@Override
	public void onStateCode(int message) {
		
	}

	@Override
	public void onServerCode(int message) {
		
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
