/*
 * Removes the camera choice dialog when it is cancelled, so the next showDialog call builds a new
 * one instead of reusing the old dialog.
 */
package com.mivino.conference;

import android.content.DialogInterface;

class CameraDialogCancelListener implements DialogInterface.OnCancelListener {

	final SC_VideoShowMultiChannelActivity activity;

	CameraDialogCancelListener(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.CHOOSE_CAMERA_DLG.ordinal());
	}

}
