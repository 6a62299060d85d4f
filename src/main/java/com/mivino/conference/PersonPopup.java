/*
 * Drop-down member list under the whiteboard's title bar. The constructor wires the activity's
 * personListView to its personAdapter, showPopup refreshes the members first, and a tap passes the
 * member to the dialog the activity builds for SELECT_OPTIONS_DLG.
 */
package com.mivino.conference;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivino.conference.SC_WhiteBoardActivity.TYPE_DLG;

/**
 * Popup listing the conference members on the whiteboard. Choosing one opens the operations menu
 * for that member.
 */
class PersonPopup extends PopupWindow implements AdapterView.OnItemClickListener
{
	final SC_WhiteBoardActivity activity;

	PersonPopup(SC_WhiteBoardActivity activity, Context context, Display display)
	{
		// The width comes from the activity's personPopupWidth and the height is the full display
		// height.
		super(LayoutInflater.from(context).inflate(R.layout.popup_window_list, null), activity.personPopupWidth, display.getHeight());
		this.activity = activity;
		activity.personListView = (ListView) getContentView().findViewById(R.id.list);
		activity.personListView.setOnItemClickListener(this);
		activity.personListView.setAdapter(activity.personAdapter);
		setFocusable(true);
		// A non-null background lets outside touches and the back key close the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	void showPopup()
	{
		// The list is refreshed before each show, so members who joined or left since the last
		// show are reflected.
		activity.refreshPersonList();
		showAsDropDown(activity.titleLayout, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		dismiss();
		// selectedMember is set before the dialog is requested, so anything the dialog reads at
		// that point sees this member.
		activity.selectedMember = activity.personAdapter.getEntry(position);
		activity.showDialog(TYPE_DLG.SELECT_OPTIONS_DLG.ordinal());
	}
}
