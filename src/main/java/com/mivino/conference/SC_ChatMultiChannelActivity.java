/*
 * Chat screen over the conference. onCreate builds the channel spinner from a synthetic everyone
 * entry followed by the conference's current members, and fills ChatMessageAdapter with the
 * messages held so far. It then registers ChatEventListener on the conference, which stays
 * registered until onDestroy. The small listener classes receive this activity and work through
 * its package fields, and every event that can change the list height scrolls to the bottom
 * through a posted ScrollToBottomRunnable.
 */
package com.mivino.conference;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.Member;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.ui.ChatEditText;
import com.mivino.conference.ui.ImeBackListener;
import com.mivino.conference.ui.ResizeListener;
import com.mivino.conference.ui.SC_ChatRoomRelativeLayout;
import com.mivino.lang.KickoutRequest;

import java.util.ArrayList;

/**
 * Chat of the conference: the spinner picks everyone or one member, the box makes a message to a
 * member private, and the list shows the conference's messages, one's own on the right. A long
 * press on a message copies it, one on the input pastes.
 */
public class SC_ChatMultiChannelActivity extends SC_BaseActivity implements ImeBackListener, ResizeListener,
		View.OnLongClickListener {

	/**
	 * Ordinals are used as dialog ids, so reordering the constants changes them.
	 */
	enum TYPE_DLG {
		KICKOUT_DLG,
		DISCONNECT_DLG,
		TEXT_COPY,
		TEXT_PASTE
	}

	SC_Application app = null;
	/**
	 * True only between onResume and onPause, so other code can tell whether the screen is in
	 * front.
	 */
	boolean active = false;
	// the "everyone" entry first, then the other members, in the spinner's order
	ArrayList<Member> members = new ArrayList<Member>();
	Spinner channelSpinner;
	CheckBox privateCheckBox;
	ChatEditText inputEditText;
	ListView messageListView;
	ChatMessageAdapter messageAdapter;
	String selectedText = null;

	private ArrayAdapter<Member> channelAdapter;
	private ChatEventListener chatListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (SC_Application) getApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_multi_channel);

		channelSpinner = (Spinner) findViewById(R.id.chat_channel);
		privateCheckBox = (CheckBox) findViewById(R.id.chat_private);
		inputEditText = (ChatEditText) findViewById(R.id.chat_input);
		messageListView = (ListView) findViewById(R.id.chat_messages);

		Member everyone = new Member();
		// Ids are compared with equals, so this entry matches only an id equal to one built from
		// these two zero values.
		everyone.userId = new KickoutRequest(0L, 0L);
		everyone.displayName = getString(R.string.CHAT_EVERYONE);
		members.add(everyone);
		// Members are added after the everyone entry so it stays at index 0, which removeMember
		// keeps by never removing index 0.
		members.addAll(app.getConfCenter().getConference().getMembers());
		// Both view methods are overridden so the spinner and its drop-down show displayName
		// rather than the Member's toString.
		channelAdapter = new ArrayAdapter<Member>(this, android.R.layout.simple_spinner_item, members) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return showName(super.getView(position, convertView, parent), position);
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				return showName(super.getDropDownView(position, convertView, parent), position);
			}

			private View showName(View view, int position) {
				((TextView) view).setText(getItem(position).displayName);
				return view;
			}
		};
		channelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		channelSpinner.setAdapter(channelAdapter);

		messageAdapter = new ChatMessageAdapter(this, app, this);
		for (ChatMessage message : app.getConfCenter().getConference().getChatMessages()) {
			messageAdapter.addMessage(message);
		}
		messageListView.setAdapter(messageAdapter);
		// Posted rather than run directly, so the list has laid out its rows before it scrolls.
		messageListView.post(new ScrollToBottomRunnable(this));

		channelSpinner.setOnItemSelectedListener(new ChannelSelectListener(this));
		privateCheckBox.setOnClickListener(new ChannelCheckClickListener(this));
		findViewById(R.id.chat_send).setOnClickListener(new SendClickListener(this));
		findViewById(R.id.chat_close).setOnClickListener(new ChatCloseClickListener(this));
		inputEditText.setOnEditTextImeBackListener(this);
		inputEditText.setOnLongClickListener(this);
		((SC_ChatRoomRelativeLayout) findViewById(R.id.chat_room)).setOnResizeListener(this);

		chatListener = new ChatEventListener(this);
		app.getConfCenter().getConference().addListener(chatListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
	}

	@Override
	protected void onPause() {
		active = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removed to match the add in onCreate, so the conference stops calling into a destroyed
		// screen.
		app.getConfCenter().getConference().removeListener(chatListener);
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// values()[id] turns the id back into a constant; an id outside the enum throws
		// ArrayIndexOutOfBoundsException.
		switch (TYPE_DLG.values()[id]) {
		case KICKOUT_DLG:
			dialog = createNoticeDialog(R.layout.dialog_frame, R.string.IDS_KICKOUT,
					new ChatCloseClickListener(this));
			break;
		case DISCONNECT_DLG:
			dialog = createNoticeDialog(R.layout.dialog_progress, R.string.IDS_DISCONNECT,
					new ChatCancelClickListener(this));
			break;
		case TEXT_COPY:
			dialog = new CopyTextDialogListener(this).createDialog(null);
			break;
		case TEXT_PASTE:
			dialog = new PasteTextDialogListener(this).createDialog(null);
			break;
		}
		return dialog;
	}

	/**
	 * A notice that only closes the chat; the conference screen below tells the rest.
	 */
	private Dialog createNoticeDialog(int layout, int message, View.OnClickListener okListener) {
		Dialog dialog = createMessageDialog(layout, getString(message));
		// Not cancelable, so back does not close it; only OK does.
		dialog.setCancelable(false);
		dialog.findViewById(R.id.dialog_ok_btn_id).setOnClickListener(okListener);
		return dialog;
	}

	final void closeChat() {
		finish();
	}

	final void addMember(Member member) {
		// A member already present, matched by userId, is not added twice; a new one goes to the
		// end of the spinner.
		if (indexOf(member.userId) == -1) {
			members.add(member);
			channelAdapter.notifyDataSetChanged();
		}
	}

	final void removeMember(KickoutRequest id) {
		int i = indexOf(id);
		// i > 0 skips both the everyone entry at index 0 and unknown ids, for which indexOf gives
		// -1.
		if (i > 0) {
			// the rows below move up: the chosen member keeps its selection
			if (i < channelSpinner.getSelectedItemPosition()) {
				// Example: with index 3 selected and index 1 removed, the selection moves to 2,
				// which after the removal holds the same member.
				channelSpinner.setSelection(channelSpinner.getSelectedItemPosition() - 1);
			}
			members.remove(i);
			channelAdapter.notifyDataSetChanged();
		}
	}

	private int indexOf(KickoutRequest id) {
		// Linear scan by userId equals that returns the first match.
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).userId.equals(id)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onImeBack() {
		// Both here and in onResize the scroll is posted, so it runs after the layout change has
		// finished.
		messageListView.post(new ScrollToBottomRunnable(this));
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		messageListView.post(new ScrollToBottomRunnable(this));
	}

	@Override
	public boolean onLongClick(View v) {
		showDialog(TYPE_DLG.TEXT_PASTE.ordinal());
		// Any long press on the input opens the paste dialog, and returning true consumes the
		// event so the default long-press handling does not run.
		return true;
	}
}
