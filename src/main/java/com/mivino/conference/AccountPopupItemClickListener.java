/*
 * Copies the "account" value of the tapped row into the popup's anchor text field, if the popup
 * has one, and then closes the popup.
 */
package com.mivino.conference;

import android.view.View;
import android.widget.AdapterView;

class AccountPopupItemClickListener implements AdapterView.OnItemClickListener {
	final AccountPopupWindow popup;

	AccountPopupItemClickListener(final AccountPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (popup.anchor != null) {
			popup.anchor.setText(popup.adapter.getAccount(position).get("account")
					.toString());
		}
		popup.dismissPopup();
	}
}
