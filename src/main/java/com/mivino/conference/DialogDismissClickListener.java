/*
 * Click listener bound at construction to one dialog, so a button inside that dialog can close it
 * without looking the dialog up again.
 */
package com.mivino.conference;

import android.app.Dialog;
import android.view.View;

/**
 * listener that dismisses the given dialog on click.
 */
class DialogDismissClickListener implements View.OnClickListener {
	final SC_VideoShowMultiChannelActivity activity;
	
	private final Dialog dialog;
	
	DialogDismissClickListener(final SC_VideoShowMultiChannelActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 *  dismiss the dialog
	 */
	@Override
	public void onClick(View v) {
		// The dialog is dismissed, so this handler holds no state of its own and can fire more
		// than once.
		dialog.dismiss();	
	}
}
