/*
 * Send button handler for the chat screen. It hides the keyboard, checks permission, and rejects
 * empty input with a shake and a toast. For the spinner's selected member it sends to that
 * member's id; for an entry with no specified id it broadcasts, but only when the member count is
 * above one. After a successful send it builds a local ChatMessage, adds it to the adapter, saves
 * it on the conference, clears the input and scrolls to the end.
 */
package com.mivino.conference;

import android.content.Context;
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
    implements View.OnClickListener
{
	final SC_ChatMultiChannelActivity activity;
	
    SendClickListener(final SC_ChatMultiChannelActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before any check, so it closes even when the send is refused.
        if(imm.isActive())
            imm.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(), 0);
        if(!Util.checkOperationPermission(activity.app, activity))
            return;
        // Only an exactly empty string is refused; text of only whitespace is sent.
        if(!"".equals(activity.inputEditText.getText().toString()))
        {
            activity.inputEditText.clearAnimation();
            Member member = (Member)activity.channelSpinner.getSelectedItem();
            // A ticked private box makes the message private.
            boolean isPublic = true;
            if(activity.privateCheckBox != null && activity.privateCheckBox.isChecked())
                isPublic = false;
            // With no selected member nothing is sent and no message is shown.
            if(member != null)
            {
                SC_Error result = SC_Error.sgSuccess;
                String text = activity.inputEditText.getText().toString();
                // A specified id sends to that member. Otherwise the entry stands for everyone,
                // and a zero id pair is passed with the final flag true.
                if(member.userId.isSpecified())
                {
                    result = activity.app.getConfCenter().getConference().sendChatMessage(activity.app.getConfCenter().getConference().getSelfId(), text, member.userId, isPublic, false);
                } else
                {
                    // sending to everyone needs at least one other attendee
                    if(activity.app.getConfCenter().getConference().getMemberCount() <= 1)
                    {
                        // With a member count of 0 or 1 the broadcast stops with an error toast,
                        // and the typed text stays in the box.
                        Util.showToast(activity, activity.getString(R.string.ERROR_CONFERENCE_ATTENDEE_INSUFFICIENT), Gravity.CENTER, Util.MessageType.ERROR.ordinal());
                        return;
                    }
                    result = activity.app.getConfCenter().getConference().sendChatMessage(activity.app.getConfCenter().getConference().getSelfId(), text, new KickoutRequest(0L, 0L), isPublic, true);
                }
                // A failed send keeps the text and adds nothing, and no error is shown.
                if(SC_Error.sgSuccess == result)
                {
                    // The local copy uses the same text and isPublic value that were sent, with
                    // the selected member as the receiver.
                    ChatMessage message = new ChatMessage();
                    message.time = Util.getCurrentTime();
                    message.senderId = activity.app.getConfCenter().getConference().getSelfId();
                    message.senderName = activity.app.getConfCenter().getConference().getSelf().displayName;
                    message.content = text;
                    message.receiver = member.userId;
                    message.receiverName = member.displayName;
                    message.isPublic = isPublic;
                    activity.messageAdapter.addMessage(message);
                    activity.app.getConfCenter().getConference().saveChatMessage(message);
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
