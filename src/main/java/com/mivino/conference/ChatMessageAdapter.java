/*
 * List adapter that holds chat messages in arrival order and builds one row per message from
 * list_say_item. getView reuses the row's MessageViewHolder through the view tag. It sets the
 * alignment and bubble background by whether the sender is the local attendee, and runs the text
 * through the application's chat history into a SpannableString. Messages enter only through
 * addMessage, and callers must call notifyDataSetChanged themselves.
 */
package com.mivino.conference;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivino.chat.ChatHistory;
import com.mivino.confcenter.data.ChatMessage;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.util.Util;

import java.util.ArrayList;

public class ChatMessageAdapter extends BaseAdapter{
	final SC_ChatMultiChannelActivity activity;
	 
	private Context context; 
	private LayoutInflater inflater;
    private SC_Application application;
	/**
	 * Untyped list of messages; getView casts each item to ChatMessage, so only ChatMessage
	 * objects may be added.
	 */
	private ArrayList messages = new ArrayList();
	private ChatHistory emojiParser = null;

	/**
	 * Holder of the row that getView bound last.
	 */
	MessageViewHolder holder = null;
	
	public ChatMessageAdapter(SC_ChatMultiChannelActivity activity, SC_Application application, Context context)
	{
	    emojiParser = null;
        this.activity = activity;
        this.context = context;
        this.application = application;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getView calls addMessage on this for every row.
        emojiParser = application.getChatHistory();
	}
	
	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id; hasStableIds returning false tells the list not to rely
		// on it across changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		   ChatMessage message = (ChatMessage)messages.get(position);
 
		   // A null convertView means there is no recycled row, so a new one is inflated and its
		   // child views are cached in a holder stored as the tag. A recycled row reads its tag
		   // back and skips the findViewById lookups.
		   if (convertView == null)
		   {
		       holder = new MessageViewHolder(this);
		       convertView = inflater.inflate(R.layout.list_say_item, null);
		       holder.root = (LinearLayout)convertView.findViewById(R.id.root);		       
		       holder.back = (LinearLayout)convertView.findViewById(R.id.back);
		       holder.name = (TextView)convertView.findViewById(R.id.messagedetail_row_name);
		       holder.date = (TextView)convertView.findViewById(R.id.messagedetail_row_date);
		       holder.text = (TextView)convertView.findViewById(R.id.messagedetail_row_text);
		       convertView.setTag(holder);
		   }
		   else
		   {
		       holder = (MessageViewHolder)convertView.getTag();
		   }
		               
		   // own messages on the right, others on the left
		   if(message.senderId.equals(application.getConfCenter().getConference().getSelfId()))
		   {
		       holder.root.setGravity(Gravity.RIGHT);
		       holder.back.setBackgroundResource(R.drawable.outgoing);
		   }
		   else
		   {
		       holder.root.setGravity(Gravity.LEFT);
		       holder.back.setBackgroundResource(R.drawable.incoming);
		   }
		   
		   holder.name.setText(Util.buildMultiChannelChatMessage(application, message));
		   holder.date.setText(message.time.toString());
		   // The spannable copy lets addMessage attach image spans while message.content stays plain.
		   SpannableString ss = new SpannableString(message.content);
		   emojiParser.addMessage(ss, message.content);
		   holder.text.setText(ss);
		   
		   // A new long-click listener is set on every bind and replaces the one left from the
		   // row's previous message; it reads the text from the pressed view, not from this
		   // message.
		   holder.back.setOnLongClickListener(new MessageLongClickListener(this));
		   
		   return convertView;
	}
	
	public void addMessage(ChatMessage message) {
		messages.add(message);
	}

	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * No row is enabled, so rows take no item clicks; the long click set on each bubble is what
	 * handles presses.
	 */
	public boolean isEnabled(int position) {
		return false;
	}

	public boolean hasStableIds() {
		return false;
	}

	public int getItemViewType(int position) {
		return position;
	}

	public boolean isEmpty() {
		return false;
	}
}
