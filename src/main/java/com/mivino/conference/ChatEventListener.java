package com.mivino.conference;

import com.mivino.confcenter.ConferenceListener;
import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.ConferenceInfo;
import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.SC_Error;
import com.mivino.lang.KickoutRequest;
import com.mivino.lang.SGSerializableList;

import java.util.LinkedList;

/**
 * Conference callbacks for the chat screen. Only results equal to sgSuccess change anything.
 * Joins, leaves and kickouts keep the channel list current, and messages are appended.
 */
class ChatEventListener
    implements ConferenceListener
{
	final SC_ChatMultiChannelActivity activity;
	
    ChatEventListener(final SC_ChatMultiChannelActivity sc_chatmultichannelactivity)
    {
        super();
        activity = sc_chatmultichannelactivity;
    }

    @Override
    public void onConferenceStatus(int i){}

    @Override
    public void onConferenceProgress(int i, int j, int k){}

    /**
     * If the leaving member is selected, the spinner falls back to position 0 before removal, so
     * it doesn't stay on a member being removed.
     */
    @Override
    public void onMemberLeave(int i, int j, KickoutRequest kickoutrequest)
    {
        if(i == SC_Error.sgSuccess.ordinal())
        {
            Member member = (Member)activity.channelSpinner.getSelectedItem();
            if(member != null && member.id.equals(kickoutrequest))
                activity.channelSpinner.setSelection(0);
            SC_ChatMultiChannelActivity.removeMember(activity, kickoutrequest);
        }
    }

    @Override
    public void onMemberListReceived(int i, long l, SGSerializableList sgserializablelist, int j, boolean flag){}

    @Override
    public void onMemberJoin(int i, long l, KickoutRequest kickoutrequest, Member member, String s)
    {
        if(i == SC_Error.sgSuccess.ordinal())
            SC_ChatMultiChannelActivity.addMember(activity, member);
    }

    @Override
    public void onConferenceInfo(int i, ConferenceInfo conferenceinfo){}

    /**
     * Appends the message, notifies the adapter, then scrolls. Notification must follow the add so
     * the new row exists before scrolling.
     */
    @Override
    public void onChatMessage(int i, ChatMessage chatmessage)
    {
        if(i == SC_Error.sgSuccess.ordinal())
        {
            activity.messageAdapter.addMessage(chatmessage);
            activity.messageAdapter.notifyDataSetChanged();
            activity.messageListView.setSelection(activity.messageListView.getCount());
        }
    }

    @Override
    public void onListReceived(int i, SGSerializableList sgserializablelist){}

    @Override
    public void onListUpdated(int i, SGSerializableList sgserializablelist, boolean flag, long l){}

    /**
     * When you are the one kicked, only the kickout dialog appears and the member list stays as
     * is. Anyone else is handled like a leave.
     */
    @Override
    public void onKickout(int i, KickoutRequest kickoutrequest)
    {
        if(i == SC_Error.sgSuccess.ordinal())
            if(activity.app.getConfCenter().getConference().getSelfId().equals(kickoutrequest))
            {
                activity.showDialog(SC_ChatMultiChannelActivity.TYPE_DLG.KICKOUT_DLG.ordinal());
            } else
            {
                Member member = (Member)activity.channelSpinner.getSelectedItem();
                if(member != null && member.id.equals(kickoutrequest))
                    activity.channelSpinner.setSelection(0);
                SC_ChatMultiChannelActivity.removeMember(activity, kickoutrequest);
            }
    }

    @Override
    public void onMemberGroupChanged(int i, KickoutRequest kickoutrequest, LinkedList linkedlist, KickoutRequest kickoutrequest1, boolean flag){}

    @Override
    public void onMemberRightChanged(int i, KickoutRequest kickoutrequest, boolean flag, KickoutRequest kickoutrequest1, boolean flag1){}

    @Override
    public void onMemberStatus(KickoutRequest kickoutrequest, int i){}

    @Override
    public void onMemberFlag(KickoutRequest kickoutrequest, long l, boolean flag){}

    @Override
    public void onMemberMedia(KickoutRequest kickoutrequest, short word0, int i){}

    @Override
    public void onMemberListChanged(SGSerializableList sgserializablelist, boolean flag, boolean flag1){}

    @Override
    public void onConferenceEnd(int i){}

    @Override
    public void onMemberRemoved(int i, KickoutRequest kickoutrequest){}

    @Override
    public void onMemberRoleChanged(int i, KickoutRequest kickoutrequest, boolean flag, KickoutRequest kickoutrequest1, boolean flag1){}

    @Override
    public void onMemberLevel(KickoutRequest kickoutrequest, int i){}

    /**
     * Dialogs are shown only while the activity is active.
     */
    @Override
    public void onDisconnected(int i)
    {
        if(activity.active)
            activity.showDialog(SC_ChatMultiChannelActivity.TYPE_DLG.DISCONNECT_DLG.ordinal());
    }

    @Override
    public void onMemberUpdated(int i, KickoutRequest kickoutrequest){}

    /**
     * Reconnecting removes the disconnect dialog, again only while active.
     */
    @Override
    public void onReconnected(int i)
    {
        if(activity.active)
            activity.removeDialog(SC_ChatMultiChannelActivity.TYPE_DLG.DISCONNECT_DLG.ordinal());
    }

    @Override
    public void onConferenceNotice(int i){}

    @Override
    public void onConferenceWarning(int i){}
}
