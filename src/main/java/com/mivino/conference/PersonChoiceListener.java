/*
 * Stores the tapped row in activity.checkedPersonIndex, which PersonConfirmListener reads on OK
 * and the next picker shows as checked.
 */
package com.mivino.conference;

import android.content.DialogInterface;

class PersonChoiceListener implements DialogInterface.OnClickListener {

	final PersonListDialogFactory factory;

	PersonChoiceListener(PersonListDialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		factory.activity.checkedPersonIndex = which;
	}
}
