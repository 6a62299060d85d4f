/*
 * Click handler that dismisses the dialog it was built with, and changes no other state on the
 * help screen.
 */
package com.mivino.conference;

import android.app.Dialog;
import android.view.View;

class HelpUpdateCloseListener implements View.OnClickListener {
	private final Dialog dialog;
	final SC_HelpUpdateActivity activity;

	HelpUpdateCloseListener(final SC_HelpUpdateActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}

}
