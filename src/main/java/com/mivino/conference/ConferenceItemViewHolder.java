/*
 * Plain public holder for three text views and one image view, with no behaviour of its own.
 */
package com.mivino.conference;

import android.widget.ImageView;
import android.widget.TextView;

public class ConferenceItemViewHolder {
	public TextView titleView;
	
	public TextView detailView;

	public ImageView iconView;
	
	public TextView extraView;
}
