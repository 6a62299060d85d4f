/*
 * Reacts to the proxy type spinner: position 0 turns the proxy off and any other position turns it
 * on. It sets activity.useProxy, which ProxySaveClickListener reads when saving. It also enables
 * or disables the four fields to match.
 */
package com.mivino.conference;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.mivino.conference.util.Util;

class ProxyTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	final SC_LoginActivity activity;

	private final EditText addressField;
	private final EditText portField;
	private final EditText userField;
	private final EditText passwordField;

	ProxyTypeSelectedListener(final SC_LoginActivity activity, final EditText addressField,
			final EditText portField, final EditText userField,
			final EditText passwordField) {
		this.activity = activity;
		this.addressField = addressField;
		this.portField = portField;
		this.userField = userField;
		this.passwordField = passwordField;
	}

	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Turning the proxy off disables and empties every field, so a later save sees empty texts
		// and a port of 0.
		if (position == 0) {
			activity.useProxy = false;

			addressField.setEnabled(false);
			portField.setEnabled(false);
			userField.setEnabled(false);
			passwordField.setEnabled(false);

			addressField.setText("");
			portField.setText("");
			userField.setText("");
			passwordField.setText("");
		} else {
			activity.useProxy = true;

			addressField.setEnabled(true);
			portField.setEnabled(true);
			userField.setEnabled(true);
			passwordField.setEnabled(true);

			// The address and port are refilled from the preferences written by
			// ProxySaveClickListener, or blanked when nothing is stored.
			final String ProxyServerAddress = Util.getStringPreference(activity,"ProxyServerAddressKey");
			if (!TextUtils.isEmpty(ProxyServerAddress)) {
				addressField.setText(ProxyServerAddress);
			} else {
				addressField.setText("");
			}
			final String ProxyPort = Util.getStringPreference(activity,"ProxyProtKey");
			if (!TextUtils.isEmpty(ProxyPort)) {
				portField.setText(ProxyPort);
			} else {
				portField.setText("");
			}
			// The user name and password are set only when a value is stored, so otherwise any
			// text already in those fields stays.
			final String UserName = Util.getStringPreference(activity,"ProxyUserNameKey");
			if (!TextUtils.isEmpty(UserName)) {
				userField.setText(UserName);
			}
			final String Password = Util.getStringPreference(activity,"ProxyPasswordKey");
			if (!TextUtils.isEmpty(Password)) {
				passwordField.setText(Password);
			}
		}
	}

	/**
	 * Losing the selection leaves useProxy and the fields as they are.
	 */
	public void onNothingSelected(final AdapterView<?> parent) {
	}
}
