package com.mivino.conference;

import android.view.View;
import android.widget.AdapterView;

class ChannelSelectListener
    implements AdapterView.OnItemSelectedListener
{
	final SC_ChatMultiChannelActivity activity;
	
    ChannelSelectListener(final SC_ChatMultiChannelActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Choosing a member whose id is not valid unticks the private box. The position indexes members,
     * so members must match the spinner's order.
     */
    public void onItemSelected(AdapterView adapterview, View view, int position, long l)
    {
        if(activity.members != null)
            if(! activity.members.get(position).userId.isSpecified() && activity.privateCheckBox.isChecked())
                activity.privateCheckBox.setChecked(false);
    }

    public void onNothingSelected(AdapterView adapterview){}
}
