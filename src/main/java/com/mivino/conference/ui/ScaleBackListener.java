/*
 * A callback with no arguments, so the receiver has to read any new zoom value from the view
 * itself.
 */
package com.mivino.conference.ui;

/**
 * Told by DragImageView after each pinch-zoom step, so the owner can show the new zoom.
 */
public interface ScaleBackListener {
	void onScaleBack();
}
