package com.mivino.conference;

import android.content.DialogInterface;

class PersonCancelListener implements DialogInterface.OnClickListener {

	final PersonListDialogFactory factory;

	PersonCancelListener(PersonListDialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Removing the dialog through closeDialog also resets the personDialogShown flag.
		factory.closeDialog();
	}
}
