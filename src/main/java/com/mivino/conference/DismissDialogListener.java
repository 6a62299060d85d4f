/*
 * Dismisses the dialog given at construction on click, the same action as CancelDismissListener,
 * which hides it while the activity still holds it.
 */
package com.mivino.conference;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final SC_VideoShowMultiChannelActivity activity;
	private final Dialog dialog;

	DismissDialogListener(SC_VideoShowMultiChannelActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
