/*
 * Caches the camera row's name view, stored in the row's tag.
 */
package com.mivino.conference.Adapter;

import android.widget.TextView;

class CameraViewHolder {
	TextView nameView;
}
