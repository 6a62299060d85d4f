package com.mivino.conference;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivino.update.UpdateServer;

import java.text.MessageFormat;

/**
 * Help screen, opened from the login screen's menu. Its first item checks the installed version
 * against the newest one of the update server.
 */
public class SC_HelpUpdateActivity extends SC_BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_update);
		ListView helpList = (ListView) findViewById(R.id.help_list);
		helpList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.help_items)));
		helpList.setOnItemClickListener(new HelpItemClickListener(this));
	}

	void checkUpdate() {
		PackageInfo installed;
		try {
			installed = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		String message;
		if (UpdateServer.getNewestVersionCode() > installed.versionCode) {
			message = MessageFormat.format(getString(R.string.UPDATE_AVAILABLE),
					installed.versionName, UpdateServer.getNewestVersionName());
		} else {
			message = MessageFormat.format(getString(R.string.UPDATE_NEWEST), installed.versionName);
		}
		Dialog dialog = createMessageDialog(R.layout.dialog_frame, message);
		((TextView) dialog.findViewById(R.id.dialog_frame_title)).setText(getString(R.string.IDS_CHECK_UPDATE));
		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok_btn_id);
		okButton.setText(getString(R.string.IDS_CLOSE));
		okButton.setOnClickListener(new HelpUpdateCloseListener(this, dialog));
		dialog.findViewById(R.id.dialog_cancel_btn_id).setOnClickListener(new HelpUpdateDismissListener(this, dialog));
		dialog.show();
	}
}
