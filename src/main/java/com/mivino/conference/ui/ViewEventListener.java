/*
 * The callbacks a VideoPanel makes. onSlotAction gets the panel's view id and a flag that
 * VideoPanel sets true when the slot has no member. openFullScreen gets the panel itself with its
 * member and camera index.
 */
package com.mivino.conference.ui;

import android.view.View;

import com.mivino.lang.KickoutRequest;

/**
 * What a VideoPanel asks of its screen: a tap on the slot (an empty one wants a person chosen, one
 * with a member wants its video opened again) and a long press that shows the video full screen.
 */
public interface ViewEventListener
{
	void onSlotAction(int controlID, boolean hasPerson);

	void openFullScreen(View surfaceView, KickoutRequest user, int cameraIndex);
}
