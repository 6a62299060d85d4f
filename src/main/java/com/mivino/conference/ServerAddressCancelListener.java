/*
 * Closes the server address dialog by removing DLG_SERVER_ADDRESS by its ordinal, so nothing typed
 * in it is saved.
 */
package com.mivino.conference;

import android.view.View;

class ServerAddressCancelListener implements View.OnClickListener {
	final SC_LoginActivity activity;

	ServerAddressCancelListener(final SC_LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		activity.removeDialog(SC_LoginActivity.TYPE_DLG.DLG_SERVER_ADDRESS.ordinal());
	}
}
