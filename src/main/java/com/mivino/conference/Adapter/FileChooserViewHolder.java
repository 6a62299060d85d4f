/*
 * Looks up a file chooser row's icon and name views once, when the row is inflated, so reused rows
 * skip findViewById.
 */
package com.mivino.conference.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivino.conference.R;

class FileChooserViewHolder {
	ImageView iconView;
	TextView nameView;
	
	public FileChooserViewHolder(View parent)
	{
		iconView = (ImageView)parent.findViewById(R.id.imgFileIcon);
		nameView = (TextView)parent.findViewById(R.id.tvFileName);
	}
}
