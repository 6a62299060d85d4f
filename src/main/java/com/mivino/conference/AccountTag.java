package com.mivino.conference;

class AccountTag {
	// Account data passed to the delete click listener
	int id;
	/**
	 * "User" or "unit"; any other value makes the delete prompt and the delete do nothing.
	 */
	String type;
	String account;
	final SC_LoginActivity activity;

	AccountTag(final SC_LoginActivity activity) {
		this.activity = activity;
	}
}
