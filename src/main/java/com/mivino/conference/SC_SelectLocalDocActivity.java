package com.mivino.conference;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivino.confcenter.wbmgr.WhiteBoard;
import com.mivino.conference.Adapter.FileSelectExpandableAdapter;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.util.Util;
import com.mivino.conference.util.Util.MessageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Document upload screen, opened from the whiteboard: the source (local or network) is chosen and
 * confirmed, a local file is picked in SC_FileChooserActivity and uploaded, and the uploads are
 * listed in two groups, running (cancel) and finished (remove).
 */
public class SC_SelectLocalDocActivity extends SC_BaseActivity {

	enum TYPE_DLG {
		KICKOUT_DLG, LOGOUT_DLG, FORCED_OFF_LINE_DLG, DISCONNECT_DLG
	}

	static final int CHOOSE_FILE_REQUEST = 1;

	SC_Application app;
	String errorMessage = "";
	/** 0 = local document, 1 = network document */
	int docSource = 0;
	RadioButton localRadio;
	RadioButton networkRadio;
	private boolean showing = false;
	private FileSelectExpandableAdapter adapter;
	private ExpandableListView taskListView;
	private Map childrenData = new HashMap();
	private DocSessionListener sessionListener;
	private WhiteboardDocListener whiteboardListener;
	private CloseActivityReceiver closeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_local_doc);
		app = (SC_Application) getApplication();

		localRadio = (RadioButton) findViewById(R.id.doc_local_radio);
		networkRadio = (RadioButton) findViewById(R.id.doc_network_radio);
		((RadioGroup) findViewById(R.id.doc_source_group)).setOnCheckedChangeListener(new DocSourceCheckListener(this));
		findViewById(R.id.doc_confirm_btn).setOnClickListener(new ConfirmClickListener(this));
		findViewById(R.id.doc_ok_btn).setOnClickListener(new OkClickListener(this));

		List groups = new ArrayList();
		Map uploading = new HashMap();
		uploading.put("name", getString(R.string.DOC_GROUP_UPLOADING));
		groups.add(uploading);
		Map uploaded = new HashMap();
		uploaded.put("name", getString(R.string.DOC_GROUP_UPLOADED));
		groups.add(uploaded);
		childrenData.put(0, new ArrayList());
		childrenData.put(1, new ArrayList());
		adapter = new FileSelectExpandableAdapter(this, groups, R.layout.select_doc_group,
				new String[] { "name" }, new int[] { R.id.doc_group_name }, childrenData,
				R.layout.select_doc_child, null, null);
		taskListView = (ExpandableListView) findViewById(R.id.doc_task_list);
		taskListView.setAdapter(adapter);

		sessionListener = new DocSessionListener(this);
		whiteboardListener = new WhiteboardDocListener(this);
		app.getConfCenter().getConference().addListener(sessionListener);
		app.getConfCenter().getWhiteBoardManager().addListener(whiteboardListener);
		closeReceiver = new CloseActivityReceiver(this);
		registerReceiver(closeReceiver, new IntentFilter("COM.MIVINO.CONFERENCE.FINISH_ACTIVITY"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		setShowing(true);
		refreshList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		setShowing(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.getConfCenter().getConference().removeListener(sessionListener);
		app.getConfCenter().getWhiteBoardManager().removeListener(whiteboardListener);
		unregisterReceiver(closeReceiver);
	}

	boolean isShowing() {
		return showing;
	}

	void setShowing(boolean showing) {
		this.showing = showing;
	}

	/**
	 * Confirms the chosen source: a local document is picked in the file chooser, whose result
	 * is uploaded in onActivityResult.
	 */
	void confirmSelection() {
		if (docSource == 0) {
			startActivityForResult(new Intent(this, SC_FileChooserActivity.class), CHOOSE_FILE_REQUEST);
		} else {
			Util.showToast(this, getString(R.string.DOC_NETWORK_UNAVAILABLE), Gravity.CENTER, MessageType.INFO.ordinal());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOOSE_FILE_REQUEST && resultCode == RESULT_OK && data != null) {
			app.getConfCenter().getWhiteBoardManager().uploadDocument(data.getStringExtra(SC_FileChooserActivity.EXTRA_PATH));
			refreshList();
		}
	}

	int getPercent(int done, int total) {
		if (total <= 0) {
			return 0;
		}
		return (int) (done * 100L / total);
	}

	/**
	 * Rebuilds both groups from the whiteboard manager's documents: boards still uploading (no
	 * page yet) in group 0, finished ones in group 1, those that failed to convert with the
	 * failure as their result text.
	 */
	void refreshList() {
		List uploading = (List) childrenData.get(0);
		List uploaded = (List) childrenData.get(1);
		uploading.clear();
		uploaded.clear();
		for (WhiteBoard board : app.getConfCenter().getWhiteBoardManager().getDocuments()) {
			DocInfo doc = new DocInfo();
			doc.path = board.getPath();
			doc.key = doc.path.substring(doc.path.lastIndexOf("/") + 1);
			doc.title = doc.key.substring(doc.key.lastIndexOf(".") + 1).toUpperCase();
			if (board.isFailed()) {
				doc.path = FileSelectExpandableAdapter.ANALYSIS_FAILED;
				uploaded.add(doc);
			} else if (board.getPageCount() == 0) {
				uploading.add(doc);
			} else {
				uploaded.add(doc);
			}
		}
		adapter.notifyDataSetChanged();
		taskListView.expandGroup(0);
		taskListView.expandGroup(1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (TYPE_DLG.values()[id]) {
		case KICKOUT_DLG:
			dialog = createCloseDialog(R.layout.dialog_frame, getString(R.string.IDS_KICKOUT));
			dialog.setOnKeyListener(new DocKeyGuardListener(this));
			break;
		case FORCED_OFF_LINE_DLG:
			if ("".equals(errorMessage)) {
				errorMessage = getString(R.string.UNKNOWN_ERROR);
			}
			dialog = createCloseDialog(R.layout.dialog_frame, errorMessage);
			dialog.setOnKeyListener(new DocSearchKeyListener(this));
			break;
		case DISCONNECT_DLG:
			dialog = createCloseDialog(R.layout.dialog_progress, getString(R.string.IDS_DISCONNECT));
			dialog.setOnKeyListener(new DocDisconnectKeyListener(this));
			break;
		default:
			break;
		}
		return dialog;
	}

	private Dialog createCloseDialog(int layout, String message) {
		Dialog dialog = createMessageDialog(layout, message);
		dialog.setCancelable(false);
		dialog.findViewById(R.id.dialog_ok_btn_id).setOnClickListener(new ExitClickListener(this));
		return dialog;
	}
}
