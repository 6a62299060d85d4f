package com.mivino.conference;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.SC_Error;
import com.mivino.lang.KickoutRequest;
import com.mivino.conference.util.Util;

class SendClickListener
    implements android.view.View.OnClickListener
{
	final SC_ChatMultiChannelActivity activity;
	
    SendClickListener(final SC_ChatMultiChannelActivity sc_chatmultichannelactivity)
    {
        super();
        activity = sc_chatmultichannelactivity;
    }

    /**
     * Hides the keyboard and checks permission. Then it sends the input to the selected member, or
     * to everyone when that member's id is not valid.
     */
    public void onClick(View view)
    {
        InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
        if(inputmethodmanager.isActive())
            inputmethodmanager.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(), 0);
        if(!Util.checkOperationPermission(activity.app, activity))
            return;
        // Only empty text is rejected; whitespace-only text is sent.
        if(!"".equals(activity.inputEditText.getText().toString()))
        {
            activity.inputEditText.clearAnimation();
            Member member = (Member)activity.channelSpinner.getSelectedItem();
            // flag means public; a ticked private box makes it false.
            boolean flag = true;
            if(activity.privateCheckBox != null && activity.privateCheckBox.isChecked())
                flag = false;
            // With no member selected nothing is sent and the input stays.
            if(member != null)
            {
                SC_Error sc_error = SC_Error.sgSuccess;
                String s = activity.inputEditText.getText().toString();
                if(member.userId.isSpecified())
                {
                    sc_error = activity.app.getConfCenter().getConference().sendChatMessage(activity.app.getConfCenter().getConference().getSelfId(), s, member.userId, flag, false);
                } else
                {
                    // sending to everyone needs at least one other attendee
                    if(activity.app.getConfCenter().getConference().getMemberCount() <= 1)
                    {
                        Util.showToast(activity, activity.getString(R.string.ERROR_CONFERENCE_ATTENDEE_INSUFFICIENT), Gravity.CENTER, Util.MessageType.ERROR.ordinal());
                        return;
                    }
                    // Sending to everyone uses receiver KickoutRequest(0, 0) and true as the last
                    // argument.
                    sc_error = activity.app.getConfCenter().getConference().sendChatMessage(activity.app.getConfCenter().getConference().getSelfId(), s, new KickoutRequest(0L, 0L), flag, true);
                }
                // Only a successful send is echoed locally, saved and clears the input. On failure
                // the text is kept.
                if(SC_Error.sgSuccess == sc_error)
                {
                    ChatMessage chatmessage = new ChatMessage();
                    chatmessage.time = Util.getCurrentTime();
                    chatmessage.senderId = activity.app.getConfCenter().getConference().getSelfId();
                    chatmessage.senderName = activity.app.getConfCenter().getConference().getSelf().displayName;
                    chatmessage.content = s;
                    chatmessage.receiver = member.userId;
                    chatmessage.receiverName = member.displayName;
                    chatmessage.isPublic = flag;
                    activity.messageAdapter.addMessage(chatmessage);
                    activity.app.getConfCenter().getConference().saveChatMessage(chatmessage);
                    activity.inputEditText.setText("");
                    activity.messageAdapter.notifyDataSetChanged();
                    activity.messageListView.setSelection(activity.messageListView.getCount());
                }
            }
        } else
        {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.shake);
            activity.inputEditText.startAnimation(animation);
            Util.showToast(activity, activity.getString(R.string.ERROR_CHART_TEXT_IS_NULL), Gravity.CENTER, Util.MessageType.ERROR.ordinal());
        }
    }
}
