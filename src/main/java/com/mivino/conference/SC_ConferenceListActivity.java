/*
 * Drives paging and entry for the conference list. onCreate reads the saved login settings,
 * attaches a footer that cannot be clicked, registers ConferenceListCallback and asks for the
 * first page from offset 0. onScroll asks for the next page at the adapter's count, and only when
 * loaded and hasMore allow it. Tapping a row tries the conference with an empty password and shows
 * the wait dialog. onCreateDialog builds the wait, wrong-password and password-input dialogs,
 * whose small listener classes receive this activity.
 */
package com.mivino.conference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivino.confcenter.data.ConferenceInfo;
import com.mivino.conference.Adapter.ConferenceListAdapter;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.util.Util;
import com.mivino.conference.util.Util.MessageType;

/**
 * Conference list shown after login. Pages of conferences are asked for while the list scrolls to
 * its footer; choosing one enters it, asking for its password when the server refuses the empty one.
 */
public class SC_ConferenceListActivity extends SC_BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
	SC_Application app = null;
	ListView listView;
	ConferenceListAdapter adapter;
	View emptyView;
	View footerView;
	View loadingView;
	Dialog progressDialog;
	ConferenceInfo selectedConference = null;
	/** true once a page has arrived; cleared again while the next page is asked for */
	boolean loaded = false;
	/**
	 * Whether more conferences follow those listed; this class only reads it.
	 */
	boolean hasMore = false;
	String serverAddress;
	int serverPort;
	String userId;
	String userName;
	/**
	 * Password sent on entry; each tap resets it to empty, so the first attempt for any conference
	 * always uses none.
	 */
	String confPassword = "";
	String conferenceIdText;
	boolean isDirectLogin = false;
	boolean isQuickJoin = false;
	boolean autoRetry = false;
	boolean retryLogin = false;
	boolean reconnectNeeded = false;
	boolean restartNeeded = false;
	private ConferenceListCallback conferenceListener = new ConferenceListCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conference_list);
		app = (SC_Application) this.getApplication();
		// The login screen saved what it logged in with.
		serverAddress = Util.getStringPreference(this, "ServerAddressKey");
		serverPort = Util.getIntPreference(this, "PortKey");
		// The account key depends on the login mode: the saved LoginModeKey text is appended, so a
		// stored "1" gives UserAccountKey1.
		userId = Util.getStringPreference(this, "UserAccountKey" + Util.getStringPreference(this, "LoginModeKey"));
		userName = Util.getStringPreference(this, "NameKey");

		listView = (ListView) findViewById(R.id.conference_list);
		emptyView = findViewById(R.id.conference_list_empty);
		footerView = LayoutInflater.from(this).inflate(R.layout.conference_list_footer, null);
		loadingView = footerView.findViewById(R.id.conference_list_loading);
		// Added before setAdapter, which older ListViews require. Passing false makes the footer
		// neither selectable nor clickable, but it still counts in onScroll's totalItemCount.
		listView.addFooterView(footerView, null, false);
		adapter = new ConferenceListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		// The listener is registered before the request, so it is already in place when the reply
		// to the first page comes back.
		app.getConfCenter().getConference().addListener(conferenceListener);
		app.getConfCenter().getConference().requestConferenceList(0);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		app.getConfCenter().getConference().removeListener(conferenceListener);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// The footer coming into view asks for the page after the rows already shown.
		if (loaded && hasMore && firstVisibleItem + visibleItemCount >= totalItemCount)
		{
			// Cleared first, so further scroll events do not repeat the request while this page is
			// outstanding.
			loaded = false;
			// The raw adapter's count excludes the footer. Example: with 20 rows the list has 21
			// items, so showing rows 12 through 20 gives 12 + 9 = 21 and the next page is asked
			// from offset 20.
			app.getConfCenter().getConference().requestConferenceList(adapter.getCount());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position matches the adapter index because there are no header views, and the footer
		// never reaches here because it is not clickable.
		selectedConference = adapter.getConference(position);
		confPassword = "";
		app.getConfCenter().getConference().enterConference(
				selectedConference.roomId != -1 ? selectedConference.roomId : selectedConference.conferenceId, confPassword);
		showDialog(TYPE_DLG.DLG_LOGIN_WAIT.ordinal());
	}

	/**
	 * Closes the wait dialog and shows the text of resId as an error.
	 */
	void showErrorMessage(int resId)
	{
		// removeDialog rather than dismiss, so the next showDialog builds a fresh wait dialog.
		removeDialog(TYPE_DLG.DLG_LOGIN_WAIT.ordinal());
		Util.showToast(this, getString(resId), Toast.LENGTH_SHORT, MessageType.ERROR.ordinal());
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (TYPE_DLG.values()[id])
		{
			case DLG_LOGIN_WAIT:
			{
				View progressView = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
				// Kept in progressDialog so code outside onCreateDialog can reach this instance.
				progressDialog = new Dialog(this, R.style.dialog);
				progressDialog.setContentView(progressView);
				// Not cancelable, so back does not close it; only the cancel button does, through
				// a listener that receives this activity.
				progressDialog.setCancelable(false);
				progressDialog.setOnKeyListener(new ConferenceListSearchKeyListener(this));
				((TextView) progressView.findViewById(R.id.dialog_frame_title)).setText(R.string.IDS_PROMPT);
				((TextView) progressView.findViewById(R.id.dialog_msg_id)).setText(R.string.ENTERING_CONFERENCE);
				((Button) progressView.findViewById(R.id.dialog_ok_btn_id)).setVisibility(View.GONE);
				Button cancelBtn = (Button) progressView.findViewById(R.id.dialog_cancel_btn_id);
				cancelBtn.setText(R.string.ALERT_DIALOG_CANCEL);
				cancelBtn.setOnClickListener(new ConferenceCancelClickListener(this));
				dialog = progressDialog;
				break;
			}

			case DLG_ERROR_PASSWORD:
			{
				dialog = createMessageDialog(R.layout.dialog_frame, getString(R.string.ERROR_CONF_PASSWORD));
				dialog.setCancelable(false);
				dialog.findViewById(R.id.dialog_ok_btn_id).setOnClickListener(new DismissAndShowPasswordListener(this, dialog));
				break;
			}

			case DLG_PASSWORD_INPUT:
			{
				View passwordView = LayoutInflater.from(this).inflate(R.layout.dialog_input_password, null);
				EditText passwordInput = (EditText) passwordView.findViewById(R.id.conf_password);
				((TextView) passwordView.findViewById(R.id.conf_password_txt)).setText(R.string.INPUT_CONF_PASSWORD);
				// PasswordInputListener gets the EditText so that its OK handler has access to the
				// field's text.
				dialog = new AlertDialog.Builder(this).setTitle(R.string.IDS_PROMPT).setView(passwordView)
						.setPositiveButton(R.string.ALERT_DIALOG_OK, new PasswordInputListener(this, passwordInput))
						.setNegativeButton(R.string.ALERT_DIALOG_CANCEL, new LoginCancelListener(this)).create();
				break;
			}
		}
		return dialog;
	}

	enum TYPE_DLG
	{
		/**
		 * The ordinals serve as dialog ids.
		 */
		DLG_LOGIN_WAIT, DLG_ERROR_PASSWORD, DLG_PASSWORD_INPUT
	}
}
