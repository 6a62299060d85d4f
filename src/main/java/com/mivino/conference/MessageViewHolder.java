/*
 * Caches the five child views of one chat row, so getView can bind a recycled row without calling
 * findViewById again.
 */
package com.mivino.conference;

import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageViewHolder {
	   LinearLayout root; 
	   LinearLayout back; 
	   TextView name;
	   TextView date;
	   TextView text;
	   
	final ChatMessageAdapter adapter;
	
	public MessageViewHolder(ChatMessageAdapter adapter)
	{
	    this.adapter = adapter;
	}
}
