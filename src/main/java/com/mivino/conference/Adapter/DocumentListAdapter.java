/*
 * Backs a list of whiteboard documents whose row layout is chosen by the caller. addDocument skips
 * null and already listed whiteboards, matched by equals. It then re-sorts so the current
 * whiteboard comes first and notifies the view. getView picks an icon from the file name's
 * extension, shows the title and marks the current whiteboard's row. Both the sort and the mark
 * read the current whiteboard from the application's conference center.
 */
package com.mivino.conference.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivino.conference.R;
import com.mivino.conference.center.SC_Application;
import com.mivino.confcenter.wbmgr.WhiteBoard;

import java.util.ArrayList;
import java.util.Collections;

public class DocumentListAdapter extends BaseAdapter {
	private ArrayList<WhiteBoard> items = new ArrayList<WhiteBoard>();
	private LayoutInflater inflater;
	private DocumentViewHolder holder = null;
	private Context context;
	private int layoutResId;
	/**
	 * Read by DocumentComparator as well as by getView to find the current whiteboard.
	 */
	SC_Application application = null;
	
	public DocumentListAdapter(SC_Application application, int layoutResId){
		this.application = application;
		this.context = this.application.getApplicationContext();
		this.layoutResId = layoutResId;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Linear search by equals; returns -1 when the item is absent, which addDocument treats as not
	 * yet listed.
	 */
	private int indexOfDocument(WhiteBoard item)
	{
		int n = items.size();
		for (int i = 0; i < n; i++)
		{
			if (item.equals(items.get(i)))
			{
				return i;
			}
		}
		return -1;
	}
	
	public WhiteBoard getDocument(int position){
		return items.get(position);
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the view shows the change only at the next
	 * notification.
	 */
	public void clear(){
		items.clear();
	}
	
	public void addDocument(WhiteBoard item){
		if (item != null)
		{
			if (indexOfDocument(item) == -1){
				items.add(item);	
				sortDocuments();
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Sorts in place without notifying the view, so a caller that re-sorts after the current
	 * whiteboard changes must also notify.
	 */
	public void sortDocuments() {
		Collections.sort(items, new DocumentComparator(this));
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getDocument(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = inflater.inflate(layoutResId, null);
			holder = new DocumentViewHolder();
			holder.iconView = (ImageView)convertView.findViewById(R.id.document_type_img);
			holder.nameView = (TextView)convertView.findViewById(R.id.documentItemTitle);
			holder.selectedView = (ImageView) convertView.findViewById(R.id.selected_state);
			convertView.setTag(holder);
		}else {
			holder = (DocumentViewHolder)convertView.getTag();
		}
		
		WhiteBoard item = items.get(position);
		String title = String.valueOf(item.getInfo().document.title).trim();
		String path = String.valueOf(item.getInfo().document.fileName).trim();
		// The extension is the text after the last dot, uppercased: report.docx gives DOCX, which
		// matches the DOC test. With no dot, lastIndexOf gives -1 and the whole path is used.
		String type = path.substring(path.lastIndexOf(".")+1).toUpperCase();
		// The tests run in order and some use contains, so JPEG and JPG both get the jpg icon; any
		// unmatched type gets the wb icon.
		if (type.equals("BMP"))				
			holder.iconView.setBackgroundResource(R.drawable.bmp20_20);
		else if (type.contains("XLS"))		
			holder.iconView.setBackgroundResource(R.drawable.excel20_20);
		else if (type.equals("GIF"))			
			holder.iconView.setBackgroundResource(R.drawable.gif20_20);
		else if (type.contains("JP"))		
			holder.iconView.setBackgroundResource(R.drawable.jpg20_20);
		else if (type.equals("PDF"))			
			holder.iconView.setBackgroundResource(R.drawable.pdf20_20);
		else if (type.equals("PNG"))			
			holder.iconView.setBackgroundResource(R.drawable.png20_20);
		else if (type.equals("PPT"))			
			holder.iconView.setBackgroundResource(R.drawable.ppt20_20);
		else if (type.equals("TXT"))			
			holder.iconView.setBackgroundResource(R.drawable.txt20_20);
		else if (type.contains("DOC"))		
			holder.iconView.setBackgroundResource(R.drawable.word20_20);
		else								
			holder.iconView.setBackgroundResource(R.drawable.wb20_20);
		
		holder.nameView.setText(title);
		// The else branch clears the mark so that a reused row does not keep another document's
		// selection.
		if (item.equals(application.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard()))
		{
			holder.selectedView.setBackgroundResource(R.drawable.wb_selected);
		}	
		else
		{
			holder.selectedView.setBackgroundDrawable(null);
		}

		return convertView;
	}
}
