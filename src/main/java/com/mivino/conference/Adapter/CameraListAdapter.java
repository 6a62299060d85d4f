/*
 * Backs a ListView of cameras held as CameraItem rows in insertion order. addItem appends an entry
 * and notifies the view. getView inflates a new row or reuses one, caching the row's name TextView
 * in a CameraViewHolder stored as the view's tag.
 */
package com.mivino.conference.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivino.conference.R;

import java.util.ArrayList;

public class CameraListAdapter extends BaseAdapter {
    private ArrayList<CameraItem> items = new ArrayList<CameraItem>();
    private LayoutInflater inflater;
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call.
     */
    private CameraViewHolder holder = null;

    public CameraListAdapter(Context context){
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CameraItem getCameraItem(int index)
    {
    	return items.get(index);
    }
    
    public void addItem(CameraItem it)
    {
    	items.add(it);
    	notifyDataSetChanged();
    }

    public int getCount()
    {
    	return items.size();
    }
    
    public Object getItem(int position)
    {
    	return getCameraItem(position);
    }
    
    public long getItemId(int position)
    {
    	return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        
    	if(convertView == null)
		{
    		convertView = inflater.inflate(R.layout.choose_camera_item, null);
    		holder = new CameraViewHolder();
    		holder.nameView = convertView.findViewById(R.id.cameraName);
    		convertView.setTag(holder);
		}else {
			holder = (CameraViewHolder)convertView.getTag();
		}
        CameraItem item = items.get(position);
        holder.nameView.setText(item.name);
        // Both branches set the icon, so a reused row never keeps the previous camera's icon.
        if (item.status == 1)
        	holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.camera_on, 0, 0, 0);
        else
        	holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.camera_off, 0, 0, 0);
        return convertView;
    }
}
