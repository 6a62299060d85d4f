package com.mivino.conference;

import android.view.View;

class MessageLongClickListener
    implements android.view.View.OnLongClickListener
{
	final ChatMessageAdapter adapter;
	
    MessageLongClickListener(final ChatMessageAdapter chatmessageadapter)
    {
        super();
        adapter = chatmessageadapter;
    }

    /**
     * Takes the text from adapter.holder as selectedText, then opens the copy dialog. Returning
     * false leaves the long click unconsumed.
     */
    public boolean onLongClick(View view)
    {
        adapter.activity.selectedText = adapter.holder.text.getText().toString();
        adapter.activity.showDialog(SC_ChatMultiChannelActivity.TYPE_DLG.TEXT_COPY.ordinal());
        return false;
    }
}
