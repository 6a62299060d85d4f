/*
 * Passes video count changes on to the full-screen surface screen, but only while its
 * surfaceVisible flag is set; updates that arrive otherwise are dropped.
 */
package com.mivino.conference;

import com.mivino.confcenter.VideoCountListener;
import com.mivino.lang.KickoutRequest;

class FullScreenSurfaceCallback implements VideoCountListener {

	final SC_FullScreenSurfaceViewActivity activity;
	
	FullScreenSurfaceCallback(SC_FullScreenSurfaceViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVideoCountChanged(KickoutRequest id, int videoCount) {
		if (activity.surfaceVisible) {
			activity.onVideoCountChanged(id, videoCount);
		}
	}
}
