/*
 * Backs the conference list and keeps its ConferenceInfo entries sorted by ascending conferenceId.
 * addConference appends an entry, re-sorts the whole list with ConferenceComparator and notifies
 * the view, so positions follow the sorted order. clear empties the list and notifies. getView
 * fills a new or reused row from the entry at that position.
 */
package com.mivino.conference.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivino.conference.ConferenceItemViewHolder;
import com.mivino.conference.R;
import com.mivino.confcenter.data.ConferenceInfo;

import java.util.ArrayList;
import java.util.Collections;

public class ConferenceListAdapter extends BaseAdapter {
	private ArrayList<ConferenceInfo> items = new ArrayList<ConferenceInfo>();
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call.
	 */
	private ConferenceItemViewHolder holder = null;
	
	public ConferenceListAdapter(Context context){
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	private void sortItems(){
		Collections.sort(items, new ConferenceComparator(this));
	}
	
	public ConferenceInfo getConference(int position){
		return items.get(position);
	}
	
	public void clear(){
		items.clear();
		notifyDataSetChanged();
	}
	
	public void addConference(ConferenceInfo item){
		items.add(item);
		// Because the list is re-sorted after each add, a conference added later with a smaller id
		// pushes every later row down one position.
		sortItems();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getConference(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an entry's id changes when a sort moves it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.conference_list_item, null);
			holder = new ConferenceItemViewHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.conferenceeId);
			holder.detailView = (TextView)convertView.findViewById(R.id.conferenceeName);
			holder.extraView = (TextView)convertView.findViewById(R.id.OnlinePersons);
			holder.iconView = (ImageView)convertView.findViewById(R.id.conferenceImg);
			convertView.setTag(holder);
		}else {
			holder = (ConferenceItemViewHolder)convertView.getTag();
		}
		
		ConferenceInfo item = items.get(position);
		holder.titleView.setText(String.valueOf(item.conferenceId));
		holder.detailView.setText(String.valueOf(item.info.name));
		// Shows online users over the session's maxUsers, for example 3/10.
		holder.extraView.setText( item.onlineCount +"/"+item.session.maxUsers);
		// Both branches set the icon, so a reused row does not keep another conference's lock
		// state.
		if (item.info.locked)
			holder.iconView.setBackgroundResource(R.drawable.conference_lock);
		else
			holder.iconView.setBackgroundResource(R.drawable.conference_open);
		return convertView;
	}

}
