/*
 * Removes the resolution dialog without saving anything, so the next showDialog call builds it
 * anew.
 */
package com.mivino.conference;

import android.view.View;

class ResolutionCancelListener implements View.OnClickListener {

	final SC_VideoShowMultiChannelActivity activity;

	ResolutionCancelListener(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.RESOLUTION_SET_DLG.ordinal());
	}

}
