/*
 * Long-press handler for the whiteboard's lists that stores the pressed row as selectedMember only
 * when the press comes from the member list.
 */
package com.mivino.conference;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final SC_WhiteBoardActivity activity;

	ItemLongClickListener(SC_WhiteBoardActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
	{
		// Records the pressed member for the operations menu; the event is left unconsumed.
		if (activity.personListView == parent)
		{
			activity.selectedMember = activity.personAdapter.getEntry(position);
		}
		return false;
	}
}
