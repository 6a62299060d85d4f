package com.mivino.conference;

import android.view.View;
import android.widget.AdapterView;

class ActivityItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final SC_VideoShowMultiChannelActivity activity;

	ActivityItemLongClickListener(SC_VideoShowMultiChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v,
			int position, long id) {
		// Only long clicks from personListView set selectedMember. Returning false leaves the event
		// unconsumed.
		if (activity.personListView == parent) {
			activity.selectedMember = activity.personListAdapter
					.getEntry(position);
		}

		return false;
	}

}
