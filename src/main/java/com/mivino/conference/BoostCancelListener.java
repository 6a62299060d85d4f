/*
 * Removes the boost settings dialog rather than dismissing it, so the next showDialog call builds
 * a new one.
 */
package com.mivino.conference;

import android.view.View;

class BoostCancelListener implements View.OnClickListener {

	final SC_VideoShowMultiChannelActivity activity;

	BoostCancelListener(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.BOOST_SET_DLG.ordinal());
	}

}
