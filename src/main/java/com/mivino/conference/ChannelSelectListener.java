package com.mivino.conference;

import android.view.View;
import android.widget.AdapterView;

import com.mivino.confcenter.data.Member;

class ChannelSelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{
	final SC_ChatMultiChannelActivity activity;
	
    ChannelSelectListener(final SC_ChatMultiChannelActivity sc_chatmultichannelactivity)
    {
        super();
        activity = sc_chatmultichannelactivity;
    }

    /**
     * Choosing a member whose id is not valid unticks the private box. Position i indexes members,
     * so members must match the spinner's order.
     */
    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        if(activity.members != null)
            if(! ((Member)activity.members.get(i)).userId.isSpecified() && activity.privateCheckBox.isChecked())
                activity.privateCheckBox.setChecked(false);
    }

    public void onNothingSelected(AdapterView adapterview){}
}
