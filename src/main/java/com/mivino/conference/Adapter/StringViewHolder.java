/*
 * Caches the text view of a string list row.
 */
package com.mivino.conference.Adapter;

import android.widget.TextView;

class StringViewHolder {
	TextView textView;
}
