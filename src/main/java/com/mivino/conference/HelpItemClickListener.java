/*
 * Item handler for the help list. Only the first row, position 0, starts the update check on
 * SC_HelpUpdateActivity, and taps on any other row do nothing.
 */
package com.mivino.conference;

import android.view.View;
import android.widget.AdapterView;

class HelpItemClickListener implements AdapterView.OnItemClickListener {
	final SC_HelpUpdateActivity activity;

	HelpItemClickListener(final SC_HelpUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		switch (position) {
		case 0:
			activity.checkUpdate();
			break;
		default:
			break;
		}
	}

}
