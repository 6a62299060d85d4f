/*
 * Caches a row's text view and delete icon, so AccountListAdapter.getView skips findViewById when
 * it reuses a row.
 */
package com.mivino.conference;

import android.widget.ImageView;
import android.widget.TextView;

class AccountViewHolder {
	public TextView itemText;
	public ImageView deleteButton;
	final SC_LoginActivity activity;

	AccountViewHolder(final SC_LoginActivity activity) {
		this.activity = activity;
	}
}
