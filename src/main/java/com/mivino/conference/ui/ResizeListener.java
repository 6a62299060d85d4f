/*
 * A one-method callback. It gets the new width and height followed by the old ones, in the same
 * order as the parameters of View.onSizeChanged.
 */
package com.mivino.conference.ui;

/**
 * Told by SC_ChatRoomRelativeLayout when its size changes to other than the display height, as when
 * the soft keyboard shows or hides.
 */
public interface ResizeListener {
	void onResize(int w, int h, int oldw, int oldh);
}
