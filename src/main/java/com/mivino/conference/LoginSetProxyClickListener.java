/*
 * Closes the proxy settings dialog by removing DLG_SET_PROXY by its ordinal, so edits made in it
 * are not saved.
 */
package com.mivino.conference;

import android.view.View;

class LoginSetProxyClickListener implements View.OnClickListener {
	final SC_LoginActivity activity;

	LoginSetProxyClickListener(final SC_LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.removeDialog(SC_LoginActivity.TYPE_DLG.DLG_SET_PROXY.ordinal());
	}
}
