/*
 * Conference-center callback used by the login screen, where only onLoginResult and
 * onConferenceListResult do any work. A failed login is reported either through showLoginError
 * with a mapped string resource or, for unmapped codes, by closing the wait dialog, re-enabling
 * the login button and toasting the raw code. A successful conference-list result saves the
 * account names and credentials to preferences, replaces the login screen with the conference list
 * and marks the login finished. The loginFinished flag on the activity keeps that hand-off to one
 * run.
 */
package com.mivino.conference;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.mivino.confcenter.ConfCenterListener;
import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.ConfData;
import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.SC_Error;
import com.mivino.conference.util.Util;
import com.mivino.lang.KickoutRequest;
import com.mivino.lang.SGSerializableList;

import java.text.MessageFormat;
import java.util.LinkedList;

/**
 * handle callback after Login
 */
class LoginResultListener implements ConfCenterListener {

	final SC_LoginActivity activity;
	
	/**
	 * save context for use after Login
	 * @param loginActivity context for Login
	 */
	LoginResultListener(SC_LoginActivity loginActivity) {
		this.activity = loginActivity;
	}
	
	
	@Override
	public void onLoginResult(int error) {
		// Success does nothing in this method; only failure codes are handled here.
		if (error != SC_Error.sgSuccess.ordinal()) {
			// 登录失败
			if(error == 20001 || error == 20002) {
				activity.showLoginError(R.string.AUTH_FAILED);
				return;
			} else if(error == SC_Error.sgConnectionTimeout.ordinal()) {
				activity.showLoginError(R.string.CONNECTION_TIMEOUT);
				return;
			} else if(error == SC_Error.sgInvalidUserID.ordinal()) {
				activity.showLoginError(R.string.INVALID_USER_ID);
				return;
			} else if(error == SC_Error.sgAuthTimeout.ordinal()) {
				activity.showLoginError(R.string.AUTH_TIME_OUT);
				return;
			} else if(error == 20003) {
				activity.showLoginError(R.string.AUTH_DB_FAILED);
				return;
			} else if(error == 20004) {
				activity.showLoginError(R.string.AUTH_ERROR_DATA);
				return;
			} else if(error == 20005) {
				activity.showLoginError(R.string.AUTH_ERROR_DISABLE_USER);
				return;
			} else if(error == 20000) {
				activity.showLoginError(R.string.AUTH_ERROR_USER_ID);
				return;
			}else if(error == SC_Error.sgNetCreateInstanceFailed.ordinal()) {
				activity.showLoginError(R.string.IDS_NET_CREATE_INSTANCE_FAILED);
				return;
			}else if(error == SC_Error.sgConnectionIsNotValid.ordinal()) {
				activity.showLoginError(R.string.IDS_CONNECTION_IS_NOT_VALID);
				return;
			}else if(error == SC_Error.sgAuthTimeout.ordinal()) {
				activity.showLoginError(R.string.IDS_AUTH_TIMEOUT);
				return;
			}else if(error == SC_Error.sgAuthFileInvalid.ordinal()) {
				activity.showLoginError(R.string.ERR_USER_ID);
				return;
			}else if(error == SC_Error.sgUnknownCommand.ordinal()) {
				activity.showLoginError(R.string.ERR_PASSWORD);
				return;
			} else {
				
				// Fallback for codes no branch names: the wait dialog is dismissed and the login
				// button made clickable again, then the code fills the first argument of the
				// LOGIN_FAILED pattern. MessageFormat groups digits by locale, so 20010 can appear
				// as 20,010.
				activity.dismissDialog(SC_LoginActivity.TYPE_DLG.DLG_LOGIN_WAIT.ordinal());
				activity.loginButton.setClickable(true);
				Util.showToast(activity, MessageFormat.format(
								activity.getString(R.string.LOGIN_FAILED),
								error), Toast.LENGTH_SHORT,
						Util.MessageType.ERROR.ordinal());
			}
		}
	}

	@Override
	public void onConferenceListResult(int error, long confId,
			SGSerializableList conferenceInfoList, int count, boolean existConf) {
		// The wait dialog is removed for every outcome before anything else runs.
		activity.removeDialog(SC_LoginActivity.TYPE_DLG.DLG_LOGIN_WAIT.ordinal());
	
		// Proceeds only on success and only while loginFinished is unset, so the preference writes
		// and the screen change happen once.
		if (error == SC_Error.sgSuccess.ordinal() && !activity.loginFinished) { //尚未进入会议列表
			// The accountOptionView tag must hold a Boolean, since it is cast and unboxed here;
			// when it is false, the typed account names are stored through SC_AccountManage.
			if (!((Boolean) activity.accountOptionView.getTag())) {
				SC_AccountManage accManage = new SC_AccountManage(
						activity.context);
				// The unit account is kept only in RENT_MODE, the user account whenever it is
				// filled in. Emptiness is tested on the raw text but the trimmed text is stored,
				// so an entry of only spaces is stored as empty.
				if (activity.accountType == SC_AccountManage.USER_ACCOUNT_TYPE.RENT_MODE
						&& !TextUtils.isEmpty(activity.unitAccountEdit.getText().toString())) {
					accManage.addUnitAccount(activity.unitAccountEdit.getText().toString().trim());
				}
				if (!TextUtils
						.isEmpty(activity.userAccountEdit.getText().toString())) {
					accManage.addUserAccount(activity.userAccountEdit.getText().toString().trim(),
							activity.accountType);
				}
				accManage.save();
			}
			if (!TextUtils.isEmpty(activity.unitAccountEdit.getText().toString())) {
				Util.savePreference(activity, "UnitAccountKey",
						activity.unitAccountEdit.getText().toString().trim());
			}
			// The key carries the account type's ordinal, e.g. ordinal 1 writes "UserAccountKey1",
			// so each account type remembers its own last user.
			if (!TextUtils.isEmpty(activity.userAccountEdit.getText().toString())) {
				Util.savePreference(activity, "UserAccountKey"
						+ activity.accountType.ordinal(), activity.userAccountEdit
						.getText().toString().trim());
			}
			// Name, password and login mode are written even when empty; the mode is stored as the
			// ordinal's decimal string.
			Util.savePreference(activity, "NameKey", activity.nameEdit
					.getText().toString().trim());
			Util.savePreference(activity, "PwdKey", activity.passwordEdit
					.getText().toString().trim());
			Util.savePreference(activity, "LoginModeKey",
					String.valueOf(activity.accountType.ordinal()));
			// The login activity is finished before the list activity starts, and loginFinished is
			// set last.
			activity.finish();
			Intent intent = new Intent();
			intent.setClass(activity, SC_ConferenceListActivity.class);
			activity.startActivity(intent);
			activity.loginFinished = true;
		} else {
			// Any other result shows the list-failure message as an error toast.
			Util.showToast(activity,
					activity.getString(R.string.IDS_GET_CGONFERENCE_LIST_FAILURE),
					Gravity.CENTER, Util.MessageType.ERROR.ordinal());
		}
	}

	@Override
	public void onNetStatus(KickoutRequest processRelated, int flagDesc) {

	}

	@Override
	public void onLogout(int error) {
	}

	@Override
	public void onDisconnected(int error) {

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
	public void onRequestResult(int error, KickoutRequest userType) {

	}


	@Override
	public void onNotify(int error, int notifyType, int duration) {

	}

	@Override
	public void onRequestNotify(int error, int type, KickoutRequest request) {

	}

	@Override
	public void onSubPushStateChanged(
			int error,
			KickoutRequest subProcessRelated,
			boolean isPush,
			KickoutRequest subProcessRelated2,
			boolean fromJniCall) {

	}


	@Override
	public void onConfIdResult(int error, KickoutRequest processRelated) {

	}

	@Override
	public void onAudioFormat(KickoutRequest key, short sampleRate,
			int perSample) {
		
	}
	
	@Override
	public void onRequestData(KickoutRequest processRelated, int data) {
	}

	@Override
	public void onRecordBegin(KickoutRequest processRelated, long recordBegin, boolean waitFormeeting) {
	}

	@Override
	public void onMemberEvent(
			int error,
			long delayTime,
			KickoutRequest processRelated,
			Member member, String netOnNameInfo) {
		
	}

	@Override
	public void onStateCode(int error) {
		
	}

	@Override
	public void onChatMessage(int error, ChatMessage messageBase) {
		
	}

	@Override
	public void onListReceived(int error, SGSerializableList ginfoList) {
		
	}

	@Override
	public void onConfData(int arg0, ConfData arg1) {
		
	}

	@Override
	public void onServerCode(int arg0) {
		
	}

	@Override
	public void onMemberList(int error, SGSerializableList memberList, boolean MIC ,long ConfId) {
		
	}

	@Override
	public void onKickout(int error, KickoutRequest request) {

	}

	@Override
	public void onListChanged(SGSerializableList list, boolean flag, boolean flag2) {

	}

	@Override
	public void onReconnected(int error) {

	}

}
