/*
 * Caches a document row's icon, title and selection-mark views.
 */
package com.mivino.conference.Adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class DocumentViewHolder {
	ImageView iconView;
	TextView nameView;
	ImageView selectedView;
}
