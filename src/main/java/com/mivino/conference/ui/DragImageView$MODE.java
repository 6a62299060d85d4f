package com.mivino.conference.ui;

/**
 * NONE between gestures, DRAG for one finger, ZOOM for two.
 */
enum DragImageView$MODE{
	NONE,DRAG,ZOOM
}
