/*
 * Gesture callback for the whiteboard that forwards flings to the activity's page logic only while
 * a board is open.
 */
package com.mivino.conference;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a horizontal fling on the page image into a page change.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener
{
	final SC_WhiteBoardActivity activity;

	GestureListener(SC_WhiteBoardActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// With no board open there is no page to turn.
		if (activity.app.getConfCenter().getWhiteBoardManager().getCurrentWhiteBoard() == null)
		{
			return false;
		}
		// The activity decides from both events and velocities whether the page turns, and its
		// boolean goes back to the detector as the consumed flag.
		return activity.onFlingPage(e1, e2, velocityX, velocityY);
	}
}
