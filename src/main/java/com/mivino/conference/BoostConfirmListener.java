/*
 * Applies the boost level picked in the boost dialog. The checked radio button's tag holds the
 * level, which is set on the audio control and saved under "BoostKey". The dialog is removed on
 * every path.
 */
package com.mivino.conference;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivino.conference.util.Util;

class BoostConfirmListener implements View.OnClickListener {

	final SC_VideoShowMultiChannelActivity activity;
	private final View rootView;
	private final RadioGroup boostGroup;

	BoostConfirmListener(SC_VideoShowMultiChannelActivity activity,
			RadioGroup boostGroup, View rootView) {
		this.activity = activity;
		this.boostGroup = boostGroup;
		this.rootView = rootView;
	}

	@Override
	public void onClick(View v) {
		// An ID of 0 or less means no button is checked, and the dialog closes with nothing
		// changed.
		if (boostGroup.getCheckedRadioButtonId() <= 0) {
			activity.removeDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.BOOST_SET_DLG.ordinal());
			return;
		}

		RadioButton radio = (RadioButton) rootView
				.findViewById(boostGroup.getCheckedRadioButtonId());
		int level = (Integer) radio.getTag();
		// A tag outside 0 to 5 is neither applied nor saved, but the dialog still closes.
		if (level >= 0 && level <= 5) {
			activity.app.getConfCenter().getAudioControl().setBoost(level);
			Util.savePreference(activity, "BoostKey",
					String.valueOf(level));
		}

		activity.removeDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.BOOST_SET_DLG.ordinal());
	}

}
