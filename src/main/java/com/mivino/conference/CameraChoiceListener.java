/*
 * Handles a pick in the camera choice dialog. The dialog is removed first, then the chosen camera
 * of selectedMember is assigned to the slot given at construction and video is opened.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.view.Gravity;

import com.mivino.conference.util.Util;
import com.mivino.conference.util.Util.MessageType;

class CameraChoiceListener implements DialogInterface.OnClickListener {

	final SC_VideoShowMultiChannelActivity activity;
	private final int controlId;

	CameraChoiceListener(SC_VideoShowMultiChannelActivity activity,
			int controlId) {
		this.activity = activity;
		this.controlId = controlId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.CHOOSE_CAMERA_DLG.ordinal());

		// A member count of one or less shows a toast that nobody is present instead.
		if (activity.app.getConfCenter().getConference().getMemberCount() > 1) {
			// which is the camera index, and a camera that is already open for this user is not
			// assigned again.
			if (!activity.isVideoOpened(activity.selectedMember.userId, which)) {
				activity.setPanelUser(controlId, activity.selectedMember, which);
				activity.autoOpenVideo(false);
			}
		} else {
			Util.showToast(activity,
					activity.getString(R.string.PROMPT_HAVE_NOT_PERSON),
					Gravity.CENTER, MessageType.INFO.ordinal());
		}
	}
}
