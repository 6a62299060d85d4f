/*
 * Click handler that closes the chat through the activity's closeChat, the same call
 * ChatCloseClickListener makes.
 */
package com.mivino.conference;

import android.view.View;

class ChatCancelClickListener
    implements View.OnClickListener
{
	final SC_ChatMultiChannelActivity activity;
	
    ChatCancelClickListener(final SC_ChatMultiChannelActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.closeChat();
    }
}
