/*
 * Receives conference events for the multi-channel chat screen and acts on only a few of them; the
 * other handlers are empty. A successful member event adds that member to the activity. A
 * successful removal or kickout of another attendee drops them, first moving the spinner to
 * position 0 if they were selected. Chat messages go into the message adapter and scroll the list
 * to the end. A kickout of the local attendee and a lost connection show dialogs instead, and
 * reconnecting removes the disconnect dialog.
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

class ChatEventListener
    implements ConfCenterListener
{
	final SC_ChatMultiChannelActivity activity;
	
    ChatEventListener(final SC_ChatMultiChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(int i){}

    @Override
    public void onNotify(int i, int j, int k){}

    @Override
    public void onRequestNotify(int error, int j, KickoutRequest userId)
    {
        // Only a success code acts, and the int code is matched against the enum's ordinal, so the
        // codes must follow SC_Error's order.
        if(error == SC_Error.sgSuccess.ordinal())
        {
            Member member = (Member)activity.channelSpinner.getSelectedItem();
            // The selection moves back to position 0 before the member is removed, so the spinner
            // is not left on the entry that is about to go.
            if(member != null && member.userId.equals(userId))
                activity.channelSpinner.setSelection(0);
            activity.removeMember(userId);
        }
    }

    @Override
    public void onConferenceListResult(int i, long l, SGSerializableList sgserializablelist, int j, boolean flag){}

    @Override
    public void onMemberEvent(int error, long l, KickoutRequest kickoutrequest, Member member, String s)
    {
        if(error == SC_Error.sgSuccess.ordinal())
            activity.addMember(member);
    }

    @Override
    public void onConfData(int i, ConfData confdata){}

    @Override
    public void onChatMessage(int error, ChatMessage message)
    {
        if(error == SC_Error.sgSuccess.ordinal())
        {
            activity.messageAdapter.addMessage(message);
            activity.messageAdapter.notifyDataSetChanged();
            // Selecting index getCount, one past the last row, scrolls the list to its end.
            activity.messageListView.setSelection(activity.messageListView.getCount());
        }
    }

    @Override
    public void onListReceived(int i, SGSerializableList sgserializablelist){}

    @Override
    public void onMemberList(int i, SGSerializableList sgserializablelist, boolean flag, long l){}

    @Override
    public void onKickout(int error, KickoutRequest userId)
    {
        // On success, a kickout of the local id shows the kickout dialog; any other id is handled
        // like onRequestNotify, resetting the selection and removing the member.
        if(error == SC_Error.sgSuccess.ordinal())
            if(activity.app.getConfCenter().getConference().getSelfId().equals(userId))
            {
                activity.showDialog(SC_ChatMultiChannelActivity.TYPE_DLG.KICKOUT_DLG.ordinal());
            } else
            {
                Member member = (Member)activity.channelSpinner.getSelectedItem();
                if(member != null && member.userId.equals(userId))
                    activity.channelSpinner.setSelection(0);
                activity.removeMember(userId);
            }
    }

    @Override
    public void onDeviceTypeList(int i, KickoutRequest kickoutrequest, LinkedList linkedlist, KickoutRequest kickoutrequest1, boolean flag){}

    @Override
    public void onPushStateChanged(int i, KickoutRequest kickoutrequest, boolean flag, KickoutRequest kickoutrequest1, boolean flag1){}

    @Override
    public void onNetStatus(KickoutRequest kickoutrequest, int i){}

    @Override
    public void onRecordBegin(KickoutRequest kickoutrequest, long l, boolean flag){}

    @Override
    public void onAudioFormat(KickoutRequest kickoutrequest, short word0, int i){}

    @Override
    public void onListChanged(SGSerializableList sgserializablelist, boolean flag, boolean flag1){}

    @Override
    public void onLogout(int i){}

    @Override
    public void onRequestResult(int i, KickoutRequest kickoutrequest){}

    @Override
    public void onSubPushStateChanged(int i, KickoutRequest kickoutrequest, boolean flag, KickoutRequest kickoutrequest1, boolean flag1){}

    @Override
    public void onRequestData(KickoutRequest kickoutrequest, int i){}

    @Override
    public void onDisconnected(int i)
    {
        // The dialog shows only while the activity's active flag is set, so a disconnect that
        // arrives while the screen is inactive shows nothing.
        if(activity.active)
            activity.showDialog(SC_ChatMultiChannelActivity.TYPE_DLG.DISCONNECT_DLG.ordinal());
    }

    @Override
    public void onConfIdResult(int i, KickoutRequest kickoutrequest){}

    @Override
    public void onReconnected(int i)
    {
        // Removes the dialog by the same id that onDisconnected showed it with.
        if(activity.active)
            activity.removeDialog(SC_ChatMultiChannelActivity.TYPE_DLG.DISCONNECT_DLG.ordinal());
    }

    @Override
    public void onStateCode(int i){}

    @Override
    public void onServerCode(int i){}
}
