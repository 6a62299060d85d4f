/*
 * Backs a file chooser list from a caller-supplied list of FileInfo entries, kept by reference.
 * getView inflates a new row or reuses one and binds a FileChooserViewHolder. It shows the file
 * name and picks an icon: the folder icon for directories, otherwise one chosen by extension.
 */
package com.mivino.conference.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivino.conference.R;

import java.util.ArrayList;

public class FileChooserAdapter extends BaseAdapter {
	/**
	 * A raw list; getFile casts each element to FileInfo, so an element of any other type fails
	 * with ClassCastException when it is shown.
	 */
	private ArrayList files;
	private LayoutInflater inflater = null;
	
	public FileChooserAdapter(Context context, ArrayList files) {
		// Changes the caller makes to this list appear only after notifyDataSetChanged is called.
		this.files = files;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public FileInfo getFile(int iIndex){
		return (FileInfo)files.get(iIndex);
	}
	
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return getFile(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int iPos, View convertView, ViewGroup parent) {
		FileChooserViewHolder viewHolder = null;
		// A reused view without a tag is inflated again, because the holder is read from the tag.
		if(convertView == null || (convertView != null && convertView.getTag() == null))
		{
			convertView = inflater.inflate(R.layout.select_filelist_item, null);	
			viewHolder = new FileChooserViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (FileChooserViewHolder)convertView.getTag();
		}
		String strExtension;
		FileInfo file = getFile(iPos);
		String strName = file.getFileName();
		
		viewHolder.nameView.setText(strName);
		{
			//set icon
			strExtension = strName.substring(strName.lastIndexOf(".")+1).toUpperCase();
			// Directories are checked first, so a folder named pics.png still gets the folder
			// icon.
			if(file.isDirectory())
				viewHolder.iconView.setBackgroundResource(R.drawable.ic_folder);
			else{
				if (strExtension.equals("BMP"))
					viewHolder.iconView.setBackgroundResource(R.drawable.bmp20_20);
				else if (strExtension.contains("XLS"))
					viewHolder.iconView.setBackgroundResource(R.drawable.excel20_20);
				else if (strExtension.equals("GIF"))
					viewHolder.iconView.setBackgroundResource(R.drawable.gif20_20);
				else if (strExtension.contains("JP"))
					viewHolder.iconView.setBackgroundResource(R.drawable.jpg20_20);
				else if (strExtension.equals("PDF"))
					viewHolder.iconView.setBackgroundResource(R.drawable.pdf20_20);
				else if (strExtension.equals("PNG"))
					viewHolder.iconView.setBackgroundResource(R.drawable.png20_20);
				else if (strExtension.equals("PPT"))
					viewHolder.iconView.setBackgroundResource(R.drawable.ppt20_20);
				else if (strExtension.equals("TXT"))
					viewHolder.iconView.setBackgroundResource(R.drawable.txt20_20);
				else if (strExtension.contains("DOC"))
					viewHolder.iconView.setBackgroundResource(R.drawable.word20_20);
				else
					viewHolder.iconView.setBackgroundResource(R.drawable.wb20_20);			
			}
		}
		return convertView;
	}
}
