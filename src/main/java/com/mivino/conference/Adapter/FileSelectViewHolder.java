/*
 * Caches a document child row's icon, name, result and cancel button views.
 */
package com.mivino.conference.Adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class FileSelectViewHolder {
	ImageView iconView;
	TextView nameView;	
	TextView resultView;
	ImageButton cancelButton;
}
