/*
 * Shared dialog helpers: createMessageDialog builds the prompt without any action on OK, and
 * showPromptDialog adds a listener that closes the dialog, then shows it.
 */
package com.mivino.conference;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Base of the login, help and document screens: a prompt dialog with a message and an OK button.
 */
public class SC_BaseActivity extends Activity {

	/**
	 * The prompt built from layout (dialog_frame or dialog_progress); the caller sets what OK does.
	 */
	Dialog createMessageDialog(int layout, String message) {
		View view = LayoutInflater.from(this).inflate(layout, null);
		// The title, OK label and hidden cancel button are the same for every caller; only the
		// layout and the message vary.
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.dialog_frame_title)).setText(getString(R.string.IDS_PROMPT));
		((TextView) view.findViewById(R.id.dialog_msg_id)).setText(message);
		((Button) view.findViewById(R.id.dialog_ok_btn_id)).setText(getString(R.string.ALERT_DIALOG_OK));
		((Button) view.findViewById(R.id.dialog_cancel_btn_id)).setVisibility(View.GONE);
		return dialog;
	}

	/**
	 * A notice that its OK button closes.
	 */
	void showPromptDialog(String message) {
		Dialog dialog = createMessageDialog(R.layout.dialog_frame, message);
		// The listener gets this dialog instance so the click can close it; because showDialog
		// does not manage it, the dialog is not restored after a configuration change.
		dialog.findViewById(R.id.dialog_ok_btn_id).setOnClickListener(new DismissClickListener(this, dialog));
		dialog.show();
	}
}
