/*
 * Routes slot events from the activity's four video panels and its full-screen requests. A slot
 * that holds a person opens the person-list dialog with that slot's ID as an argument. An empty
 * slot starts a local preview in the matching panel unless the activity is polling. A full-screen
 * request opens SC_FullScreenSurfaceViewActivity with the user's string form and the camera index
 * as extras.
 */
package com.mivino.conference;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivino.conference.ui.ViewEventListener;
import com.mivino.lang.KickoutRequest;

class ActivityViewListener implements ViewEventListener {

	final SC_VideoShowMultiChannelActivity activity;

	ActivityViewListener(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSlotAction(int controlID, boolean hasPerson) {
		// Runs under activity.lock, the lock object shared with the activity.
		synchronized (activity.lock) {
			if (hasPerson) {
				Bundle args = new Bundle();
				args.putInt("controlID", controlID);
				activity.showDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.PERSON_LIST_DLG.ordinal(),
						args);
			} else {
				if (!activity.polling) {
					// controlID is compared with each panel's view ID in turn, and an ID that
					// matches none of the four does nothing.
					if (controlID == activity.videoPanel1.getId()) {
						activity.startPreview(activity.videoPanel1);
					} else if (controlID == activity.videoPanel2.getId()) {
						activity.startPreview(activity.videoPanel2);
					} else if (controlID == activity.videoPanel3.getId()) {
						activity.startPreview(activity.videoPanel3);
					} else if (controlID == activity.videoPanel4.getId()) {
						activity.startPreview(activity.videoPanel4);
					}
				}
			}
		}
	}

	@Override
	public void openFullScreen(View surfaceView, KickoutRequest user, int cameraIndex) {
		// A null user opens no screen.
		if ( null != user) {
			Intent intent = new Intent(activity,
					SC_FullScreenSurfaceViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.putExtra("SGUSER_ID",user.toString());
			intent.putExtra("CAMERA_INDEX",cameraIndex);
			activity.startActivity(intent);
		}
	}
}
