/*
 * Handles a tap in the popup person list: it dismisses the popup, stores the tapped entry as the
 * selected member when the tap came from the person list, then opens the options dialog.
 */
package com.mivino.conference;

import android.view.View;
import android.widget.AdapterView;

import com.mivino.conference.SC_VideoShowMultiChannelActivity.TYPE_DLG;

class ItemClickListener implements AdapterView.OnItemClickListener
{
    final ListPopup owner;

    ItemClickListener(ListPopup listPopup)
    {
        owner = listPopup;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View convertView,
            int position, long id)
    {
        // Taps that arrive after the popup has closed are ignored.
        if (owner.popupWindow.isShowing())  {
            owner.popupWindow.dismiss();
            if (owner.activity.personListView == parent)                   {
                owner.activity.selectedMember = owner.activity.personListAdapter.getEntry(position);
            }
            owner.activity.showDialog(TYPE_DLG.SELECT_OPTIONS_DLG.ordinal());
        }
    }
}
