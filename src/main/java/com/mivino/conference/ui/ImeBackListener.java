/*
 * A one-method callback with no arguments. The implementer reacts to the event alone, because
 * nothing about the input is passed along.
 */
package com.mivino.conference.ui;

/**
 * Told by ChatEditText when a touch on it ends, that is when the soft keyboard comes up.
 */
public interface ImeBackListener {
	void onImeBack();
}
