/*
 * Builds a drop-down list under the whiteboard's title bar whose ListView is stored on the
 * activity and fed by the activity's documentAdapter. showPopup refreshes the documents before
 * each show.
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

/**
 * Popup listing the whiteboard's documents. Choosing one makes it the current board; the page
 * follows through the whiteboard listener.
 */
class DocumentPopup extends PopupWindow implements AdapterView.OnItemClickListener
{
	final SC_WhiteBoardActivity activity;

	DocumentPopup(SC_WhiteBoardActivity activity, Context context, Display display)
	{
		// The width comes from the activity's documentPopupWidth and the height is the full
		// display height; the view is inflated with no parent, so the XML root's layout params are
		// not applied.
		super(LayoutInflater.from(context).inflate(R.layout.popup_window_list, null), activity.documentPopupWidth, display.getHeight());
		this.activity = activity;
		// Stored on the activity, which keeps the adapter that this list shows.
		activity.documentListView = (ListView) getContentView().findViewById(R.id.list);
		activity.documentListView.setOnItemClickListener(this);
		activity.documentListView.setAdapter(activity.documentAdapter);
		// Focusable so the list inside receives key and touch input while the popup is open.
		setFocusable(true);
		// A non-null background lets outside touches and the back key close the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	void showPopup()
	{
		activity.refreshDocumentList();
		showAsDropDown(activity.titleLayout, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		dismiss();
		// position indexes documentAdapter directly, because this list has no header rows to
		// offset it.
		activity.app.getConfCenter().getWhiteBoardManager().setCurrentWhiteBoard(activity.documentAdapter.getDocument(position));
	}
}
