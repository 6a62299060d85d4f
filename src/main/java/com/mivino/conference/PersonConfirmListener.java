/*
 * Handles OK in the person picker. The picker is removed, the member at checkedPersonIndex becomes
 * selectedMember, and if canOpenVideo allows it that member's video is placed in the slot given by
 * controlId. One camera goes straight into the slot, while more lead to the camera choice dialog.
 */
package com.mivino.conference;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;

import com.mivino.conference.util.Util;
import com.mivino.conference.util.Util.MessageType;

class PersonConfirmListener implements DialogInterface.OnClickListener {

	final PersonListDialogFactory factory;
	private final int controlId;

	PersonConfirmListener(PersonListDialogFactory factory, int controlId) {
		this.factory = factory;
		this.controlId = controlId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		factory.closeDialog();
		// With no entries there is nobody to show, and a checkedPersonIndex past the end does nothing.
		if (factory.activity.contactAdapter.getCount() == 0) {
			dialog.dismiss();
		} else if (factory.activity.checkedPersonIndex < factory.activity.contactAdapter
				.getCount()) {
			// selectedMember holds the chosen member for the calls below.
			factory.activity.selectedMember = factory.activity.contactAdapter
					.getEntry(factory.activity.checkedPersonIndex);
			// If canOpenVideo rejects the member, selectedMember stays set and nothing else
			// happens.
			if (factory.activity.canOpenVideo(factory.activity.selectedMember)) {
				if (factory.activity.app.getConfCenter().getConference().getMemberCount() < 1) {
					Util.showToast(factory.activity, factory.activity
							.getString(R.string.PROMPT_HAVE_NOT_PERSON),
							Gravity.CENTER, MessageType.INFO.ordinal());
				} else if (Util.bitCount(factory.activity.selectedMember.cameraMask) == 1) {
					// Example: a cameraMask of 1 has one bit set, so camera index 0 is used here,
					// while a mask of 3 has two bits and goes to the camera dialog.
					if (!factory.activity.isVideoOpened(
							factory.activity.selectedMember.userId, 0)) {
						factory.activity.setPanelUser(controlId,
								factory.activity.selectedMember, 0);
						factory.activity.autoOpenVideo(false);
					}
				} else if (controlId != 0) {
					// A non-zero controlId is passed along with the user's string ID so the camera
					// dialog knows the slot, and with controlId 0 the dialog opens without
					// arguments.
					Bundle bundle = new Bundle();
					bundle.putInt("controlID", controlId);
					bundle.putString("userID", factory.activity.selectedMember.userId.toString());
					factory.activity.showDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.CHOOSE_CAMERA_DLG
							.ordinal(), bundle);
				} else {
					factory.activity
							.showDialog(SC_VideoShowMultiChannelActivity.TYPE_DLG.CHOOSE_CAMERA_DLG.ordinal());
				}
			}
		}
	}
}
