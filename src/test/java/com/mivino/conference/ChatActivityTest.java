/*
 * Robolectric tests of the multi-channel chat screen, opened the way a user reaches it: a tap on
 * the conference screen's chat input, then starting the intent that tap fires. Each test begins
 * from a reset server, with the app's client entered as one member and a second client in the same
 * conference. The second client's received messages show what actually went out. The helpers pick
 * a channel by member id, send through the real widgets and read the rendered list rows.
 * InConference.idle runs the queued main-looper work after each step, so server replies reach the
 * screen before the asserts.
 */
package com.mivino.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.mivino.conference.InConference.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivino.confcenter.ConfServer;
import com.mivino.confcenter.Conference;
import com.mivino.confcenter.data.ChatMessage;
import com.mivino.confcenter.data.Member;
import com.mivino.conference.center.SC_Application;
import com.mivino.lang.KickoutRequest;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {
	private SC_Application app;
	// a second client in the same conference: Bob
	private Conference bob;
	private SC_ChatMultiChannelActivity chat;

	@Before
	public void openChat() {
		// Reset first, so each test starts with no members or messages left over from another
		// test.
		ConfServer.reset();
		app = (SC_Application) RuntimeEnvironment.getApplication();
		InConference.enter(app.getConfCenter().getConference(), "alice");
		bob = InConference.other("bob");

		SC_VideoShowMultiChannelActivity conference = Robolectric
				.buildActivity(SC_VideoShowMultiChannelActivity.class).setup().get();
		// The chat screen is built from the intent the conference screen fires, so the extras that
		// intent carries are part of what is tested.
		conference.chatInput.performClick();
		Intent intent = shadowOf(conference).getNextStartedActivity();
		chat = Robolectric.buildActivity(SC_ChatMultiChannelActivity.class, intent).setup().get();
	}

	/**
	 * Returns the spinner position whose Member has this id, or -1 when no item has it. Every item
	 * is assumed to be a Member.
	 */
	private int channelOf(KickoutRequest id) {
		for (int i = 0; i < chat.channelSpinner.getCount(); i++) {
			if (((Member) chat.channelSpinner.getItemAtPosition(i)).userId.equals(id)) {
				return i;
			}
		}
		return -1;
	}

	private void send(int channel, boolean isPrivate, String text) {
		chat.channelSpinner.setSelection(channel);
		// The idle lets the spinner's selection handling run before the checkbox and the text are
		// used.
		idle();
		// The checkbox is clicked only when its state differs, so send works whatever the previous
		// call left checked.
		if (chat.privateCheckBox.isChecked() != isPrivate) {
			chat.privateCheckBox.performClick();
		}
		chat.inputEditText.setText(text);
		chat.findViewById(R.id.chat_send).performClick();
		idle();
	}

	/** The row of the list at position. */
	private LinearLayout row(int position) {
		// getChildAt counts only the visible rows, so the list position is shifted by the first
		// visible position. A row scrolled out of view gives null.
		return (LinearLayout) chat.messageListView.getChildAt(position
				- chat.messageListView.getFirstVisiblePosition());
	}

	private static String text(LinearLayout row) {
		return ((TextView) row.findViewById(R.id.messagedetail_row_text)).getText().toString();
	}

	private static int side(LinearLayout row) {
		// Masks off the vertical part of the gravity; for example, RIGHT|CENTER_VERTICAL yields
		// RIGHT, so rows compare directly with LEFT or RIGHT.
		return row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	@Test
	public void publicAndPrivateMessagesAreSentAndListedOnTheRight() {
		send(0, false, "hello all");
		send(channelOf(bob.getSelfId()), true, "just for you");

		// Both own messages are listed on the right, and the input is empty after the last send.
		// The second client's copies show which message was private.
		assertEquals(2, chat.messageListView.getCount());
		assertEquals("hello all", text(row(0)));
		assertEquals(Gravity.RIGHT, side(row(0)));
		assertEquals("just for you", text(row(1)));
		assertEquals(Gravity.RIGHT, side(row(1)));
		assertEquals("", chat.inputEditText.getText().toString());

		ArrayList<ChatMessage> received = bob.getChatMessages();
		assertEquals(2, received.size());
		assertTrue(received.get(0).isPublic);
		// The public message has no specified receiver, although it went out on channel 0.
		assertFalse(received.get(0).receiver.isSpecified());
		assertFalse(received.get(1).isPublic);
		assertEquals(bob.getSelfId(), received.get(1).receiver);
	}

	@Test
	public void emptyMessageIsRefusedWithItsToast() {
		send(0, false, "");

		// Empty text is neither listed nor delivered. The refusal shows only as a toast, whose
		// view is read as a TextView.
		assertEquals(0, chat.messageListView.getCount());
		assertEquals(0, bob.getChatMessages().size());
		TextView toast = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals(chat.getString(R.string.ERROR_CHART_TEXT_IS_NULL), toast.getText().toString());
	}

	@Test
	public void operationPermissionForHostsOnlyRefusesAMember() {
		// Set directly on the local settings with no server round trip. The asserts show this
		// value alone is enough for the send to be refused.
		app.getConfCenter().getConference().getSettings().operationPermission = 1;
		send(0, false, "may I?");

		assertEquals(0, chat.messageListView.getCount());
		assertEquals(0, bob.getChatMessages().size());
		TextView toast = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals(chat.getString(R.string.UNAUTHORIZED_OPERATING), toast.getText().toString());
	}

	@Test
	public void messageOfAnotherMemberArrivesOnTheLeft() {
		// A message from the second client must be listed on the left, the side for messages this
		// client did not send.
		bob.sendChatMessage(bob.getSelfId(), "hi from bob", new KickoutRequest(0L, 0L), true, true);
		idle();

		assertEquals(1, chat.messageListView.getCount());
		assertEquals("hi from bob", text(row(0)));
		assertEquals(Gravity.LEFT, side(row(0)));
	}

	@Test
	public void spinnerFollowsMembersWhoJoinAndLeave() {
		// Position 0 holds the entry with id KickoutRequest(0L, 0L), and it is there before anyone
		// else joins.
		assertEquals(0, channelOf(new KickoutRequest(0L, 0L)));
		// The member who leaves later is selected here, so the test also shows the selection falls
		// back to position 0 when its item goes away.
		chat.channelSpinner.setSelection(channelOf(bob.getSelfId()));
		Conference dave = InConference.other("dave");
		// A member who joins after the screen opened also gets a spinner entry.
		assertTrue(channelOf(dave.getSelfId()) > 0);

		KickoutRequest bobId = bob.getSelfId();
		bob.logout();
		idle();
		// After logout and idle the member's entry is gone and the selection is back at position
		// 0.
		assertEquals(-1, channelOf(bobId));
		assertEquals(0, chat.channelSpinner.getSelectedItemPosition());
	}

	@Test
	public void longPressCopiesThePressedMessageAndPastesItIntoTheInput() {
		send(0, false, "first line");
		send(0, false, "second line");

		// A long press on row 0 opens the message menu, and item 0 copies that row's text. The
		// clipboard therefore holds the first message, even though the second was sent last.
		row(0).findViewById(R.id.back).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("first line", clipboard.getText().toString());

		// Item 0 of the input's own long-press menu pastes the clipboard into the input, which was
		// empty after the send.
		chat.inputEditText.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("first line", chat.inputEditText.getText().toString());
	}

	@Test
	public void kickOutShowsItsNoticeWhoseOkClosesTheChat() {
		Conference carol = InConference.other("carol");
		// Another client kicks this one out. After idle the notice is the latest dialog, and its
		// OK finishes the chat screen.
		carol.kickOut(app.getConfCenter().getConference().getSelfId());
		idle();

		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		notice.findViewById(R.id.dialog_ok_btn_id).performClick();
		assertTrue(chat.isFinishing());
	}

	@Test
	public void privateMessageReachesOnlyTheChosenMemberAfterAnEarlierOneLeaves() {
		Conference carol = InConference.other("carol");
		Conference dave = InConference.other("dave");
		// The later member is selected before an earlier one leaves, which shifts the positions.
		// The send then uses the position as it stands after the logout, and only the chosen
		// member gets the private message.
		chat.channelSpinner.setSelection(channelOf(carol.getSelfId()));
		idle();
		chat.privateCheckBox.performClick();
		bob.logout();
		idle();
		send(chat.channelSpinner.getSelectedItemPosition(), true, "for carol");

		assertEquals(1, carol.getChatMessages().size());
		assertEquals(0, dave.getChatMessages().size());
	}
}
