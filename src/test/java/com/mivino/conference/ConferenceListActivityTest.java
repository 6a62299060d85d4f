/*
 * Logs the app's client in through the real login call, then each test builds
 * SC_ConferenceListActivity and drives it through its adapter, list view and dialogs. A local idle
 * moves the main looper forward 100 ms, so server replies and posted UI work land before the
 * asserts. Stopping and starting ConfServer takes the server away and brings it back, which
 * exercises the empty list and its refill.
 */
package com.mivino.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivino.confcenter.ConfServer;
import com.mivino.confcenter.data.SC_LoginType;
import com.mivino.conference.center.SC_Application;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The conference list job: after a login against the stand-in server the list shows its
 * conferences page by page, and choosing one enters it, asking for its password when needed.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceListActivityTest {

	private SC_ConferenceListActivity activity;

	@Before
	public void logIn() {
		ConfServer.reset();
		SC_Application app = (SC_Application) RuntimeEnvironment.getApplication();
		// The login happens before any activity exists, so launch finds a session already in
		// place.
		app.getConfCenter().getConference().login("localhost", 8686, "alice", "alice123",
				SC_LoginType.sgLoginByUserID, null);
		idle();
	}

	private static void idle() {
		// idleFor also runs messages that are delayed by up to 100 ms. Anything delayed longer
		// stays pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void launch() {
		activity = Robolectric.buildActivity(SC_ConferenceListActivity.class).setup().get();
		idle();
	}

	/**
	 * Finds the row by conference id and not by position, so the test does not depend on row
	 * order. A missing id fails the test at once.
	 */
	private void choose(long conferenceId) {
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			if (activity.adapter.getConference(i).conferenceId == conferenceId) {
				// This goes through the list's item click listener, as a tap would.
				shadowOf(activity.listView).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no conference " + conferenceId);
	}

	private static void enterPassword(String text) {
		// Fails at once if the latest AlertDialog is not showing. The password field is looked up
		// inside that dialog before the positive button is pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.conf_password)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void listShowsEveryConferenceOverPages() {
		launch();
		// 7 conferences at 5 a page: scrolling to the footer asks for the second page
		assertEquals(5, activity.adapter.getCount());
		assertTrue(activity.hasMore);
		activity.listView.setSelection(activity.adapter.getCount() - 1);
		idle();
		assertEquals(7, activity.adapter.getCount());
		// Once every page is loaded, the footer is removed and hasMore is false, so no further
		// page is requested.
		assertEquals(0, activity.listView.getFooterViewsCount());
		assertFalse(activity.hasMore);
		assertEquals(View.GONE, activity.emptyView.getVisibility());
		// the whole list sent again on a reconnect takes the place of the one shown
		ConfServer.stop();
		ConfServer.start();
		idle();
		// The count is still 7 after the reconnect, not 14.
		assertEquals(7, activity.adapter.getCount());

		// The loop only makes sure 103 is in the adapter. The row views are then built straight
		// from adapter positions, with no view to recycle.
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			if (activity.adapter.getConference(i).conferenceId != 103) {
				continue;
			}
			View row = activity.adapter.getView(i, null, activity.listView);
			assertEquals("103", ((TextView) row.findViewById(R.id.conferenceeId)).getText().toString());
			assertEquals("Board room", ((TextView) row.findViewById(R.id.conferenceeName)).getText().toString());
			assertEquals("0/8", ((TextView) row.findViewById(R.id.OnlinePersons)).getText().toString());
			// The lock drawable is checked through the resource id its background was created
			// from. Row 0, conference 101, carries the open drawable.
			assertEquals(R.drawable.conference_lock,
					shadowOf(row.findViewById(R.id.conferenceImg).getBackground()).getCreatedFromResId());
			View open = activity.adapter.getView(0, null, activity.listView);
			assertEquals("101", ((TextView) open.findViewById(R.id.conferenceeId)).getText().toString());
			assertEquals("3/16", ((TextView) open.findViewById(R.id.OnlinePersons)).getText().toString());
			assertEquals(R.drawable.conference_open,
					shadowOf(open.findViewById(R.id.conferenceImg).getBackground()).getCreatedFromResId());
			return;
		}
		// Reached only when 103 is not in the adapter.
		throw new AssertionError("locked conference missing");
	}

	@Test
	public void wrongPasswordIsRefusedAndReaskedRightOneOpensConference() {
		launch();
		// 102 has a password: the server refuses the empty one, so its password is asked once
		choose(102);
		idle();
		// A wrong password brings up the error dialog and starts no activity.
		enterPassword("wrong");
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		assertEquals(activity.getString(R.string.ERROR_CONF_PASSWORD),
				((TextView) error.findViewById(R.id.dialog_msg_id)).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Its OK, followed by idle, closes the error and brings the password dialog back, and
		// enterPassword checks that it is showing.
		error.findViewById(R.id.dialog_ok_btn_id).performClick();
		idle();
		assertFalse(error.isShowing());
		enterPassword("review");
		// The right password starts the conference screen and finishes the list.
		assertEquals(SC_VideoShowMultiChannelActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelingTheWaitDropsTheEntering() {
		launch();
		choose(101);
		// choose shows the wait dialog at once, before any idle, so cancel is pressed while the
		// entering is still pending.
		assertTrue(activity.progressDialog.isShowing());
		activity.progressDialog.findViewById(R.id.dialog_cancel_btn_id).performClick();
		// The idle lets any late reply arrive, and the assert shows that none starts the
		// conference screen after the cancel.
		idle();
		assertFalse(activity.progressDialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void serverDownShowsEmptyListUntilItIsBack() {
		// The server is stopped before launch, so the first list request gets no answer and the
		// empty view shows.
		ConfServer.stop();
		launch();
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
		assertEquals(0, activity.adapter.getCount());

		// Restarting without relaunching refills the list, so the open activity picks up the
		// server's return on its own.
		ConfServer.start();
		idle();
		assertEquals(7, activity.adapter.getCount());
		assertEquals(View.GONE, activity.emptyView.getVisibility());
	}
}
