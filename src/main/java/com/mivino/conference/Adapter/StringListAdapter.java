/*
 * Backs a simple list of strings shown in insertion order, reusing the camera row layout and its
 * cameraName text view. addItem appends a string and notifies the view. getView inflates a new row
 * or reuses one through a StringViewHolder kept in the view's tag.
 */
package com.mivino.conference.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivino.conference.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
    private ArrayList<String> items = new ArrayList<String> ();
    private LayoutInflater inflater;
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call.
     */
    private StringViewHolder holder = null;

    public StringListAdapter(Context context){
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getItemAt(int index) {
    	return items.get(index);
    }
    
    public void addItem(String item) {
    	items.add(item);
    	notifyDataSetChanged();
    }

    public int getCount() {
    	return items.size();
    }
    
    public Object getItem(int position) {
    	return getItemAt(position);
    }
    
    public long getItemId(int position) {
    	return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        
    	if(convertView == null) {
    		convertView = inflater.inflate(R.layout.choose_camera_item, null);
    		holder = new StringViewHolder();
    		holder.textView = (TextView)convertView.findViewById(R.id.cameraName);
    		convertView.setTag(holder);
		}else {
			holder = (StringViewHolder)convertView.getTag();
		}
        String item = items.get(position);
        // The text is set on every call, so a reused row never shows a stale string.
        holder.textView.setText(item);
        return convertView;
    }
}
