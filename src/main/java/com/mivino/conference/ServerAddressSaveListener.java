/*
 * Save button of the server address dialog. The checks run in order: address empty, address
 * refused by activity.isValidServerAddress, port empty, port not positive. The first check that
 * fails marks its field with an error and focuses it. Only when all of them pass are the address,
 * the port and the user-name check box, as "1" or "0", saved to preferences and the dialog
 * removed.
 */
package com.mivino.conference;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivino.conference.util.Util;

class ServerAddressSaveListener implements View.OnClickListener {
	final SC_LoginActivity activity;

	private final EditText addressField;
	private final EditText portField;
	private final CheckBox userNameCheckBox;

	ServerAddressSaveListener(final SC_LoginActivity activity, final EditText addressField,
			final EditText portField, final CheckBox userNameCheckBox) {
		this.activity = activity;
		this.addressField = addressField;
		this.portField = portField;
		this.userNameCheckBox = userNameCheckBox;
	}

	public void onClick(final View view) {
		if ("".equals(addressField.getText().toString().trim())) {
			addressField.setError(activity.getString(R.string.INPUT_SERVER_ADDRESS), null);
			addressField.requestFocus();
		} else if(!activity.isValidServerAddress(addressField.getText().toString().trim())){
			addressField.setError(activity.getString(R.string.INPUT_SERVER_ADDRESS), null);
			addressField.requestFocus();
		} else if ("".equals(portField.getText().toString().trim())) {
			portField.setError(activity.getString(R.string.INPUT_SERVER_PORT), null);
			portField.requestFocus();
		} else if (Long.parseLong(portField.getText().toString().trim()) <= 0) {
			portField.setError(activity.getString(R.string.INPUT_SERVER_PORT), null);
			portField.requestFocus();
		} else {
			Util.savePreference(activity, "ServerAddressKey",addressField.getText().toString().trim());
			Util.savePreference(activity, "PortKey",portField.getText().toString().trim());
			Util.savePreference(activity, "UserNameLoginKey", userNameCheckBox.isChecked() ? "1" : "0");
			activity.removeDialog(SC_LoginActivity.TYPE_DLG.DLG_SERVER_ADDRESS.ordinal());
		}
	}
}
