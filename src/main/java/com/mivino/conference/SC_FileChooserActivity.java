/*
 * Browses external storage as a tree below its top directory. currentFolder starts at that root,
 * and refresh rebuilds the files list that FileChooserAdapter shows. onItemClick either moves into
 * the tapped folder and refreshes, or returns the file's path and finishes. While the screen is
 * open, FileChooserConnectionListener is registered on the conference, and onCreateDialog's
 * kickout, forced-offline and disconnect dialogs all wire OK to FileChooserCloseClickListener.
 */
package com.mivino.conference;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivino.conference.Adapter.FileChooserAdapter;
import com.mivino.conference.Adapter.FileInfo;
import com.mivino.conference.center.SC_Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folders and files of a folder under the external storage; a folder is entered, ".."
 * goes up, and a chosen file is handed back to SC_SelectLocalDocActivity as EXTRA_PATH.
 */
public class SC_FileChooserActivity extends SC_BaseActivity implements Refreshable, AdapterView.OnItemClickListener {

	enum TYPE_DLG {
		LOGOUT_DLG, FORCED_OFF_LINE_DLG, DISCONNECT_DLG, KICKOUT_DLG
	}

	static final String EXTRA_PATH = "path";

	SC_Application app;
	/**
	 * Message for the forced-offline dialog; when it is empty, that dialog shows the UNKNOWN_ERROR
	 * text instead.
	 */
	String errorMessage = "";
	private boolean active = false;
	private File rootFolder;
	private File currentFolder;
	/**
	 * List shared with the adapter: refresh changes it in place and notifies, so replacing it with
	 * a new list would leave the adapter showing the old one.
	 */
	private ArrayList files = new ArrayList();
	private FileChooserAdapter adapter;
	private TextView folderText;
	private FileChooserConnectionListener connectionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_chooser);
		app = (SC_Application) getApplication();
		// currentFolder never goes above rootFolder, because the .. entry is only added below it.
		rootFolder = Environment.getExternalStorageDirectory();
		currentFolder = rootFolder;

		folderText = (TextView) findViewById(R.id.file_chooser_folder);
		findViewById(R.id.file_chooser_refresh).setOnClickListener(new FileChooserRefreshClickListener(this));
		View emptyView = findViewById(R.id.file_chooser_empty);
		emptyView.setOnClickListener(new FileChooserActionClickListener(this));
		ListView listView = (ListView) findViewById(R.id.file_chooser_list);
		listView.setEmptyView(emptyView);
		adapter = new FileChooserAdapter(this, files);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		connectionListener = new FileChooserConnectionListener(this);
		app.getConfCenter().getConference().addListener(connectionListener);
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setActive(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		setActive(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.getConfCenter().getConference().removeListener(connectionListener);
	}

	/**
	 * Set in onResume and cleared in onPause, so it is true only while the screen is in front.
	 */
	boolean isActive() {
		return active;
	}

	void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Lists the current folder again: ".." first below the root, then folders, then files, each by
	 * name.
	 */
	@Override
	public void refresh() {
		files.clear();
		if (!currentFolder.equals(rootFolder)) {
			// getParent is the parent folder's path, so choosing this entry goes up one level.
			files.add(new FileInfo(currentFolder.getParent(), "..", true));
		}
		// listFiles returns null when the folder cannot be listed, which leaves at most the ..
		// entry.
		File[] entries = currentFolder.listFiles();
		if (entries != null) {
			// File ordering compares path strings, case-sensitively on Android, so within one
			// folder entries sort by name.
			Arrays.sort(entries);
			for (File entry : entries) {
				// Two passes over the sorted array put all folders before all files. For example,
				// A, a.txt and b.txt, where A is a folder, list as A, a.txt, b.txt; entries that
				// are neither kind are left out.
				if (entry.isDirectory()) {
					files.add(new FileInfo(entry.getPath(), entry.getName(), true));
				}
			}
			for (File entry : entries) {
				if (entry.isFile()) {
					files.add(new FileInfo(entry.getPath(), entry.getName(), false));
				}
			}
		}
		folderText.setText(currentFolder.getPath());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileInfo file = adapter.getFile(position);
		if (file.isDirectory()) {
			// Folders and the .. entry are both directory entries, so going up also ends up here.
			currentFolder = new File(file.getFilePath());
			refresh();
		} else {
			// The full path is returned under EXTRA_PATH to whichever activity started this one
			// for a result.
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, file.getFilePath()));
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (TYPE_DLG.values()[id]) {
		case KICKOUT_DLG:
			dialog = createCloseDialog(R.layout.dialog_frame, getString(R.string.IDS_KICKOUT));
			dialog.setOnKeyListener(new FileChooserSearchKeyListener(this));
			break;
		case FORCED_OFF_LINE_DLG:
			// Checked only when the dialog is built; because showDialog reuses a built dialog, a
			// later message change shows only after removeDialog.
			if ("".equals(errorMessage)) {
				errorMessage = getString(R.string.UNKNOWN_ERROR);
			}
			dialog = createCloseDialog(R.layout.dialog_frame, errorMessage);
			dialog.setOnKeyListener(new FileChooserDialogKeyListener(this));
			break;
		case DISCONNECT_DLG:
			dialog = createCloseDialog(R.layout.dialog_progress, getString(R.string.IDS_DISCONNECT));
			dialog.setOnKeyListener(new FileChooserBackKeyListener(this));
			break;
		default:
			break;
		}
		return dialog;
	}

	private Dialog createCloseDialog(int layout, String message) {
		Dialog dialog = createMessageDialog(layout, message);
		// Not cancelable, so back does not dismiss it.
		dialog.setCancelable(false);
		dialog.findViewById(R.id.dialog_ok_btn_id).setOnClickListener(new FileChooserCloseClickListener(this));
		return dialog;
	}
}
