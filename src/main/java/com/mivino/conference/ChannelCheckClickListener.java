/*
 * Click handler that unticks the activity's private box when the spinner's selected member has an
 * unspecified id; a null spinner skips the check.
 */
package com.mivino.conference;

import android.view.View;

import com.mivino.confcenter.data.Member;

class ChannelCheckClickListener
    implements View.OnClickListener
{
	final SC_ChatMultiChannelActivity activity;
	
    ChannelCheckClickListener(final SC_ChatMultiChannelActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        if(activity.channelSpinner != null)
            if(! ((Member)activity.channelSpinner.getSelectedItem()).userId.isSpecified())
                activity.privateCheckBox.setChecked(false);
    }
}
