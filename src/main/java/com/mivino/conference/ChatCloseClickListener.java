/*
 * Click handler whose only job is to call closeChat on the owning chat activity, whatever view was
 * clicked.
 */
package com.mivino.conference;

import android.view.View;

class ChatCloseClickListener
    implements View.OnClickListener
{
	final SC_ChatMultiChannelActivity activity;
	
    ChatCloseClickListener(final SC_ChatMultiChannelActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.closeChat();
    }
}
