package com.mivino.conference;

import android.view.View;
import android.widget.TextView;

class MessageLongClickListener
    implements View.OnLongClickListener
{
	final ChatMessageAdapter adapter;
	
    MessageLongClickListener(final ChatMessageAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Takes the text of the pressed row as selectedText, then opens the copy dialog. Returning
     * false leaves the long click unconsumed.
     */
    public boolean onLongClick(View view)
    {
        adapter.activity.selectedText = ((TextView)view.findViewById(R.id.messagedetail_row_text)).getText().toString();
        adapter.activity.showDialog(SC_ChatMultiChannelActivity.TYPE_DLG.TEXT_COPY.ordinal());
        return false;
    }
}
