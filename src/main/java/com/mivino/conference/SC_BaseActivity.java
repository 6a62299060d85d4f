package com.mivino.conference;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Base of the login and help screens: a notice dialog that its OK button closes.
 */
public class SC_BaseActivity extends Activity {

	void showPromptDialog(String message) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_frame, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.dialog_frame_title)).setText(getString(R.string.IDS_PROMPT));
		((TextView) view.findViewById(R.id.dialog_msg_id)).setText(message);
		Button okButton = (Button) view.findViewById(R.id.dialog_ok_btn_id);
		okButton.setText(getString(R.string.ALERT_DIALOG_OK));
		okButton.setOnClickListener(new DismissClickListener(this, dialog));
		((Button) view.findViewById(R.id.dialog_cancel_btn_id)).setVisibility(View.GONE);
		dialog.show();
	}
}
