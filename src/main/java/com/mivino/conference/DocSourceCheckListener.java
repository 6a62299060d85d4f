/*
 * Keeps the activity's docSource in step with the radio group: 0 when the local radio is checked,
 * 1 for the network radio. An id matching neither leaves docSource unchanged, and each branch sets
 * the chosen button's tag to false.
 */
package com.mivino.conference;

import android.widget.RadioGroup;

class DocSourceCheckListener implements RadioGroup.OnCheckedChangeListener {

	final SC_SelectLocalDocActivity activity;
	
	DocSourceCheckListener(SC_SelectLocalDocActivity docActivity){
		this.activity = docActivity;
	}
	
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == activity.localRadio.getId()) {
        	activity.docSource = 0;
        	activity.localRadio.setTag(Boolean.valueOf(false));
        } else if (checkedId == activity.networkRadio.getId()) {
        	activity.docSource = 1;
        	activity.networkRadio.setTag(Boolean.valueOf(false));
        }
    }

}
