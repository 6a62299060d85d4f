/*
 * Handles a tap in the operation menu by removing the menu dialog and passing the tapped item's
 * text to the activity's handleMenuPrompt.
 */
package com.mivino.conference;

import android.content.DialogInterface;

import com.mivino.conference.Adapter.StringListAdapter;

class OperationChoiceListener implements DialogInterface.OnClickListener {
	
	final OperationDialogFactory factory;
	private final StringListAdapter adapter;

	OperationChoiceListener(OperationDialogFactory factory,
			StringListAdapter adapter) {
		this.factory = factory;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		factory.closeDialog();

		// which indexes the adapter's items in the order createDialog added them.
		factory.activity.handleMenuPrompt(adapter.getItemAt(which));
	}
}
