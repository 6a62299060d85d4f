package com.mivino.conference;

import com.mivino.confcenter.ConfCenterListener;
import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.ConfData;
import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.SC_Error;
import com.mivino.conference.SC_WhiteBoardActivity.TYPE_DLG;
import com.mivino.lang.KickoutRequest;
import com.mivino.lang.SGSerializableList;

import java.util.LinkedList;

/**
 * The whiteboard's conference listener: rights changes refresh the data and sync buttons and the
 * open person list; kick-out, disconnect, forced off line and logout show or close their dialogs.
 */
class SyncListener implements ConfCenterListener
{
	final SC_WhiteBoardActivity activity;

	SyncListener(SC_WhiteBoardActivity activity)
	{
		this.activity = activity;
	}

	private void refreshRights()
	{
		activity.refreshOperButton();
		activity.refreshSyncButton();
		if (activity.personPopup != null && activity.personPopup.isShowing())
		{
			activity.refreshPersonList();
		}
	}

	@Override
	public void onLoginResult(int error)
	{
	}

	@Override
	public void onLogout(int error)
	{
		if (error == SC_Error.sgSuccess.ordinal())
		{
			activity.finish();
			activity.removeDialog(TYPE_DLG.LOGOUT_DLG.ordinal());
		} else
		{
			if (error == 1000)
			{
				activity.errorMessage = activity.getString(R.string.ERROR_NOT_CHARGEINFO);
			} else if (error == 1001)
			{
				activity.errorMessage = activity.getString(R.string.ERROR_LACK_BALANCE);
			} else if (error == 1002)
			{
				activity.errorMessage = activity.getString(R.string.ERROR_SERVER_INIT);
			} else if (error == 1003)
			{
				activity.errorMessage = activity.getString(R.string.ERROR_ERR_NOT_VOIP_CHARGE_INFO);
			} else if (error == 1004)
			{
				activity.errorMessage = activity.getString(R.string.ERROR_VOIP_LACK_BALANCE);
			} else if (error == 1035 || error == 1036)
			{
				activity.errorMessage = activity.getString(R.string.ERROR_CHARGE_INFO_EXPIRE);
			} else if (error == 1101)
			{
				activity.errorMessage = activity.getString(R.string.ERROR_CHARGE_INFO_NOT_START);
			} else if (error == SC_Error.sgLoginByAnother.ordinal())
			{
				activity.errorMessage = activity.getString(R.string.IDS_FORCED_OFF_LINE);
			} else if (error == SC_Error.sgExpire.ordinal())
			{
				activity.errorMessage = activity.getString(R.string.IDS_ERR_INVALIDATION);
			} else if (error == SC_Error.sgNotSupportedGuest.ordinal())
			{
				activity.errorMessage = activity.getString(R.string.NOT_SUPPORTED_GUEST);
			}
			activity.showDialog(TYPE_DLG.FORCED_OFF_LINE_DLG.ordinal());
		}
	}

	@Override
	public void onDisconnected(int error)
	{
		// The flag is set even while paused; onResume shows the dialog then.
		activity.app.setAutoReconnect(true);
		if (activity.isActivityResumed())
		{
			activity.showDialog(TYPE_DLG.DISCONNECT_DLG.ordinal());
		}
	}

	@Override
	public void onReconnected(int error)
	{
		activity.app.setAutoReconnect(false);
		activity.removeDialog(TYPE_DLG.DISCONNECT_DLG.ordinal());
	}

	@Override
	public void onKickout(int error, KickoutRequest member)
	{
		if (error == SC_Error.sgSuccess.ordinal())
		{
			if (member.equals(activity.app.getConfCenter().getConference().getSelfId()))
			{
				activity.showDialog(TYPE_DLG.KICKOUT_DLG.ordinal());
			} else
			{
				refreshRights();
			}
		}
	}

	@Override
	public void onConfIdResult(int error, KickoutRequest member)
	{
		refreshRights();
	}

	@Override
	public void onPushStateChanged(int error, KickoutRequest by, boolean granted, KickoutRequest toMember, boolean viaAdmin)
	{
		refreshRights();
	}

	@Override
	public void onSubPushStateChanged(int error, KickoutRequest by, boolean granted, KickoutRequest toMember, boolean viaAdmin)
	{
		refreshRights();
	}

	@Override
	public void onMemberEvent(int error, long time, KickoutRequest id, Member member, String name)
	{
		refreshRights();
	}

	@Override
	public void onRequestNotify(int error, int reason, KickoutRequest member)
	{
		refreshRights();
	}

	@Override
	public void onStateCode(int error)
	{
	}

	@Override
	public void onServerCode(int type)
	{
	}

	@Override
	public void onNotify(int error, int type, int level)
	{
	}

	@Override
	public void onConferenceListResult(int error, long confId, SGSerializableList conferences, int count, boolean hasMore)
	{
	}

	@Override
	public void onConfData(int error, ConfData data)
	{
	}

	@Override
	public void onChatMessage(int error, ChatMessage message)
	{
	}

	@Override
	public void onListReceived(int error, SGSerializableList members)
	{
	}

	@Override
	public void onMemberList(int error, SGSerializableList members, boolean last, long confId)
	{
	}

	@Override
	public void onRequestResult(int error, KickoutRequest member)
	{
	}

	@Override
	public void onDeviceTypeList(int error, KickoutRequest member, LinkedList devices, KickoutRequest last, boolean ongoing)
	{
	}

	@Override
	public void onListChanged(SGSerializableList members, boolean withVideo, boolean withAudio)
	{
	}

	@Override
	public void onAudioFormat(KickoutRequest member, short state, int cameraIndex)
	{
	}

	@Override
	public void onRecordBegin(KickoutRequest member, long statusFlags, boolean withVideo)
	{
	}

	@Override
	public void onNetStatus(KickoutRequest member, int cameraIndex)
	{
	}

	@Override
	public void onRequestData(KickoutRequest member, int cameraIndex)
	{
	}
}
