/*
 * Save button of the proxy settings dialog. It validates the fields only when a proxy is in use,
 * then copies the address, user, password and port into the app object. The port reaches the app
 * as an int, and it is 0 when the text is empty or not a number. The field texts go to preferences
 * only with a proxy, while IsUseProxyKey is always written before the dialog is removed.
 */
package com.mivino.conference;

import android.view.View;
import android.widget.EditText;

import com.mivino.conference.util.Util;

class ProxySaveClickListener implements View.OnClickListener {
	final SC_LoginActivity activity;

	private final EditText addressField;
	private final EditText portField;
	private final EditText userField;
	private final EditText passwordField;

	ProxySaveClickListener(final SC_LoginActivity activity, final EditText addressField,
			final EditText portField, final EditText userField,
			final EditText passwordField) {
		this.activity = activity;
		this.addressField = addressField;
		this.portField = portField;
		this.userField = userField;
		this.passwordField = passwordField;
	}

	/**
	 * Only with a proxy must the address be non-empty and the port a positive int; without one
	 * the fields go unchecked.
	 */
	public void onClick(final View v) {
		if (activity.useProxy) {
			if ("".equals(addressField.getText().toString().trim())) {
				addressField.setError(activity.getString(R.string.INPUT_SERVER_ADDRESS), null);
				addressField.requestFocus();
				return;
			}
			if ("".equals(portField.getText().toString().trim())) {
				portField.setError(activity.getString(R.string.INPUT_SERVER_PORT), null);
				portField.requestFocus();
				return;
			}
			// Parsing as a long lets a value above Integer.MAX_VALUE, such as 3000000000, be
			// turned away by the range check instead of overflowing.
			long port = Long.parseLong(portField.getText().toString().trim());
			if (port <= 0 || port > Integer.MAX_VALUE) {
				portField.setError(activity.getString(R.string.INPUT_SERVER_PORT), null);
				portField.requestFocus();
				return;
			}

		}
		// An empty port, as when no proxy is chosen, fails parseInt and leaves proxyPort at 0.
		int proxyPort = 0;
		try {
			proxyPort = Integer.parseInt(portField.getText().toString().trim());
		} catch (final NumberFormatException e) {
			e.printStackTrace();
		}
		if (activity.app.getProxyServerAddress() != addressField.getText().toString()
				.trim()) {
			activity.app.setProxyServerAddress(addressField.getText()
					.toString().trim());
		}

		if (activity.app.isUseProxy() != activity.useProxy) {
			activity.app.setUseProxy(activity.useProxy);
		}
		if (activity.app.getProxyUserName() != userField.getText().toString()
				.trim()) {
			activity.app.setProxyUserName(userField.getText()
					.toString().trim());
		}
		if (activity.app.getProxyPassword() != passwordField
				.getText().toString().trim()) {
			activity.app.setProxyPassword(passwordField
					.getText().toString().trim());
		}
		if (activity.app.getProxyPort() != proxyPort) {
			activity.app.setProxyPort(proxyPort);
		}

		// Field texts are stored only with a proxy, so when ProxyTypeSelectedListener switches the
		// proxy back on it reloads the last proxied values.
		if (activity.useProxy) {
			Util.savePreference(activity, "ProxyServerAddressKey",addressField.getText().toString().trim());
			Util.savePreference(activity, "ProxyUserNameKey",userField.getText().toString().trim());
			Util.savePreference(activity, "ProxyProtKey", portField.getText().toString().trim());
			Util.savePreference(activity, "ProxyPasswordKey", passwordField.getText().toString().trim());
		}
		// The flag is always saved, as "1" or "0", even when the field preferences above are
		// skipped.
		Util.savePreference(activity, "IsUseProxyKey", activity.useProxy ? "1" : "0");
		activity.removeDialog(SC_LoginActivity.TYPE_DLG.DLG_SET_PROXY.ordinal());
	}
}
