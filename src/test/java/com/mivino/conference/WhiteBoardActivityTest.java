/*
 * Drives SC_WhiteBoardActivity under Robolectric with native graphics. Each test resets the
 * server, registers MediaScanner under MediaStore's authority and keeps the app's conference and
 * whiteboard manager; open() then enters an account and starts the screen. Photos are produced by
 * catching the camera intent, writing a one-colour JPEG into the activity's tempFile and returning
 * RESULT_OK, and the shown colour is read from the image view's bitmap with a tolerance, because
 * JPEG is lossy. Other clients grant or withdraw rights, upload boards or call the user out, and
 * idle() after each step lets those events reach the screen before assertions.
 */
package com.mivino.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.mivino.conference.InConference.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mivino.confcenter.ConfCenterClient;
import com.mivino.confcenter.ConfServer;
import com.mivino.confcenter.Conference;
import com.mivino.confcenter.center.factory.ConfCenterFactory;
import com.mivino.confcenter.wbmgr.WhiteBoard;
import com.mivino.confcenter.wbmgr.WhiteBoardManager;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The whiteboard screen against the conference-server stand-in: the app's client enters
 * conference 101 as carol (timeless administrator) or alice (normal member) before the screen
 * opens, as the conference screen's whiteboard button does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteBoardActivityTest {
	private SC_Application app;
	private Conference conference;
	private WhiteBoardManager boards;

	/**
	 * The device's media scanner, which the camera intent asks about its output file (this app's
	 * target SDK): here the file keeps its file uri.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void resetServer() {
		ConfServer.reset();
		// Registered before any activity is built, so the screen's camera request can reach the
		// provider.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		app = (SC_Application) RuntimeEnvironment.getApplication();
		conference = app.getConfCenter().getConference();
		boards = app.getConfCenter().getWhiteBoardManager();
	}

	private SC_WhiteBoardActivity open(String user) {
		// Entering before the screen is built means it starts with the account already in the
		// conference, as when opened from the conference screen.
		InConference.enter(conference, user);
		SC_WhiteBoardActivity activity = Robolectric.buildActivity(SC_WhiteBoardActivity.class).setup().get();
		idle();
		return activity;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Picks a list row by its text and clicks it with a null view; if no row matches, the test
	 * fails with the missing text rather than clicking nothing.
	 */
	private static void choose(Dialog dialog, String item) {
		ListAdapter items = ((AlertDialog) dialog).getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(items.getItem(i))) {
				((AlertDialog) dialog).getListView().performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	/** Opens the persons popup, picks self and chooses an operation from its menu. */
	private void operateOnSelf(SC_WhiteBoardActivity activity, int operation) {
		// Picking a row must close the persons popup before the operations list dialog appears;
		// self is matched by identity with the conference's own member object.
		activity.findViewById(R.id.btn_persion_list).performClick();
		assertTrue(activity.personPopup.isShowing());
		for (int i = 0; i < activity.personAdapter.getCount(); i++) {
			if (activity.personAdapter.getEntry(i) == conference.getSelf()) {
				activity.personListView.performItemClick(null, i, i);
			}
		}
		assertFalse(activity.personPopup.isShowing());
		choose(ShadowDialog.getLatestDialog(), activity.getString(operation));
	}

	/** Chooses the camera in the upload dialog and returns the camera's intent. */
	private static Intent startCamera(SC_WhiteBoardActivity activity) {
		// The upload button opens a list whose camera row starts the capture intent;
		// getNextStartedActivityForResult removes it from the queue, so each camera start is read
		// once.
		activity.findViewById(R.id.btn_upload_pictures).performClick();
		choose(ShadowDialog.getLatestDialog(), activity.getString(R.string.UPLOAD_FROM_CAMERA));
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		return camera;
	}

	/** The camera writes a photo of one colour into the file it was given and returns. */
	private static void returnPhoto(SC_WhiteBoardActivity activity, Intent camera, int color) throws Exception {
		// Writes a 120×90 one-colour JPEG at quality 100 into the file the activity chose; the
		// result carries no data, so the activity has to read the picture back from that file.
		Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		FileOutputStream out = new FileOutputStream(activity.tempFile);
		photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
	}

	private static void takePhoto(SC_WhiteBoardActivity activity, int color) throws Exception {
		returnPhoto(activity, startCamera(activity), color);
	}

	/**
	 * Sends down, move and up 10 ms apart at y 100; from 300 to 20 the move passes x 160, so the
	 * gesture runs leftward.
	 */
	private static void fling(View view, float fromX, float toX) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		idle();
	}

	/**
	 * Reads the centre of the drawable's bitmap; this throws if the view's drawable is not a
	 * BitmapDrawable.
	 */
	private static int shownColor(SC_WhiteBoardActivity activity) {
		Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	/**
	 * Each channel must be within 8 of the expected value; on failure the message is the actual
	 * colour in hex.
	 */
	private static void assertNear(int expected, int actual) {
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
	}

	@Test
	public void uploadedPictureBecomesTheShownBoardAndTheDocumentsPopupSwitchesBoards() throws Exception {
		SC_WhiteBoardActivity activity = open("carol");
		// The operations menu gives carol the data right, which the checked bit pattern of her
		// member flags confirms.
		operateOnSelf(activity, R.string.AUTHORIZE_OPERDATA);
		assertTrue(Util.isBit1ClearBit3Set(conference.getSelf()));

		takePhoto(activity, Color.RED);
		WhiteBoard first = boards.getCurrentWhiteBoard();
		assertNotNull(first);
		assertEquals(activity.tempImageName, activity.titleText.getText().toString());
		assertNear(Color.RED, shownColor(activity));
		// A single-picture board shows 100% zoom and page 1 of 1, and its title is the temporary
		// image name.
		assertEquals("(100%)1/1" + activity.getString(R.string.PAGE), activity.pageResultText.getText().toString());

		// a second picture is a second board, shown at once
		takePhoto(activity, Color.BLUE);
		assertEquals(2, boards.getDocuments().size());
		assertNear(Color.BLUE, shownColor(activity));

		activity.findViewById(R.id.btn_document_list).performClick();
		assertTrue(activity.documentPopup.isShowing());
		assertEquals(2, activity.documentAdapter.getCount());
		// The popup's order is not assumed; the row is found by identity with the first board.
		int row = activity.documentAdapter.getDocument(0) == first ? 0 : 1;
		activity.documentListView.performItemClick(null, row, row);
		idle();
		assertFalse(activity.documentPopup.isShowing());
		assertSame(first, boards.getCurrentWhiteBoard());
		assertNear(Color.RED, shownColor(activity));
		assertEquals(first.getInfo().document.title, activity.titleText.getText().toString());

		// a page file that no longer decodes shows no picture
		WhiteBoard second = boards.getDocuments().getLast();
		// The page's image path is relative to external storage; overwriting it with three bytes
		// leaves a file that cannot be decoded.
		String page = new String(second.getCurrentPage().getItems().getFirst().getImage().pathBytes);
		FileOutputStream damaged = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), page));
		damaged.write(new byte[] { 1, 2, 3 });
		damaged.close();
		activity.findViewById(R.id.btn_document_list).performClick();
		row = activity.documentAdapter.getDocument(0) == second ? 0 : 1;
		activity.documentListView.performItemClick(null, row, row);
		idle();
		assertSame(second, boards.getCurrentWhiteBoard());
		// Switching to that board keeps it current but leaves the image view with no bitmap.
		assertNull(((BitmapDrawable) activity.imageView.getDrawable()).getBitmap());
	}

	@Test
	public void pagingPastEitherEndShowsTheFirstOrLastPageToast() throws Exception {
		SC_WhiteBoardActivity activity = open("carol");
		// The data right is granted directly on the conference, without the persons menu.
		conference.setOperDataAllowed(conference.getSelfId(), true);
		idle();
		takePhoto(activity, Color.GREEN);

		// a fling to the left asks for the next page, a button for the one before
		fling(activity.imageView, 300, 20);
		// The one-page board has no next page, so the leftward fling only shows the last-page
		// toast; the previous button likewise shows the first-page toast, and the page stays at
		// index 0.
		assertEquals(activity.getString(R.string.IS_THE_LAST_PAGE), toast());
		activity.prePageButton.performClick();
		assertEquals(activity.getString(R.string.IS_THE_FIRST_PAGE), toast());
		assertEquals(0, boards.getCurrentWhiteBoard().getCurrentPageIndex());
		assertNear(Color.GREEN, shownColor(activity));
	}

	@Test
	public void emptyWhiteboardShowsNoPageButtons() {
		SC_WhiteBoardActivity activity = open("alice");
		// With no board yet, both page buttons are hidden.
		assertEquals(View.GONE, activity.prePageButton.getVisibility());
		assertEquals(View.GONE, activity.nextPageButton.getVisibility());
	}

	@Test
	public void receivedBoardShowsTheLoadingLineUntilItsLastPageIsLoaded() {
		SC_WhiteBoardActivity activity = open("alice");
		ConfCenterClient other = ConfCenterFactory.getInstance();
		Conference admin = InConference.enter(other.getConference(), "carol");
		admin.setOperDataAllowed(admin.getSelfId(), true);
		idle();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		// The upload comes from another client, so this screen receives the board and shows its
		// loading line.
		other.getWhiteBoardManager().uploadImage(jpeg.toByteArray(), "photo.jpg", "/photo.jpg", 120, 90);
		idle();
		assertEquals(View.VISIBLE, activity.progressText.getVisibility());
		// The loading line reads section 1 of the page at 100%, built from the string resources
		// and the numbers.
		assertEquals(activity.getString(R.string.DOCUMENT_LOADING) + activity.getString(R.string.SECTION) + 1 + activity.getString(R.string.PAGE) + "100%", activity.progressText.getText().toString());
		// A second of clock is enough for the last page to finish loading and the line to hide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, activity.progressText.getVisibility());
	}

	@Test
	public void homeAfterACancelledPickLeavesTheWhiteboard() {
		SC_WhiteBoardActivity activity = open("carol");
		conference.setOperDataAllowed(conference.getSelfId(), true);
		idle();
		// A cancelled camera result adds nothing; a leave hint after it still finishes the screen
		// and starts the background service.
		shadowOf(activity).receiveResult(startCamera(activity), Activity.RESULT_CANCELED, null);
		activity.onUserLeaveHint();
		assertTrue(activity.isFinishing());
		assertEquals(SC_BackgrounService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void uploadIsRefusedWithoutTheDataOperationRight() throws Exception {
		SC_WhiteBoardActivity activity = open("alice");
		activity.findViewById(R.id.btn_upload_pictures).performClick();
		// Without the data right the upload button only shows a toast and opens no dialog.
		assertEquals(activity.getString(R.string.HAVE_NOT_OPER_DATA), toast());
		assertNull(ShadowDialog.getLatestDialog());

		// a right taken back while the camera is open refuses the photo taken
		Conference admin = InConference.other("carol");
		admin.setOperDataAllowed(conference.getSelfId(), true);
		idle();
		Intent camera = startCamera(activity);
		// The right is withdrawn while the camera is open, so the returned photo is refused and no
		// board is created.
		admin.setOperDataAllowed(conference.getSelfId(), false);
		idle();
		returnPhoto(activity, camera, Color.RED);
		assertEquals(activity.getString(R.string.HAVE_NOT_OPER_DATA), toast());
		assertTrue(boards.getDocuments().isEmpty());
	}

	@Test
	public void refuseSyncToggleIsForAdministratorsOnly() {
		SC_WhiteBoardActivity activity = open("alice");
		activity.syncStateButton.performClick();
		// A normal member cannot toggle refusing sync, and the manager's setting stays unchanged.
		assertEquals(activity.getString(R.string.IDS_NO_PRIVILEGE), toast());
		assertFalse(boards.isRefuseSync());

		// the conference's administrator password makes alice a temporary administrator
		operateOnSelf(activity, R.string.IDS_APPLY_TMP_ADMIN);
		AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.conf_password)).setText("admin101");
		// The correct password makes alice a temporary administrator, after which the button
		// toggles refusing sync on and off.
		password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(Util.isAdministrator(conference.getSelf()));
		activity.syncStateButton.performClick();
		assertTrue(boards.isRefuseSync());
		assertEquals(activity.getString(R.string.REFUSE_RECV_SYNC), toast());
		activity.syncStateButton.performClick();
		assertFalse(boards.isRefuseSync());
	}

	@Test
	public void disconnectAndKickOutShowTheirDialogs() {
		SC_WhiteBoardActivity activity = open("alice");
		ConfServer.stop();
		idle();
		Dialog disconnected = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.IDS_DISCONNECT), message(disconnected));
		ConfServer.start();
		idle();
		// Restarting the server closes the same disconnect dialog that stopping it had shown.
		assertFalse(disconnected.isShowing());

		Conference admin = InConference.other("carol");
		admin.kickOut(conference.getSelfId());
		idle();
		Dialog kicked = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.IDS_KICKOUT), message(kicked));
		// Confirming the kick-out notice finishes the whiteboard screen.
		kicked.findViewById(R.id.dialog_ok_btn_id).performClick();
		assertTrue(activity.isFinishing());
	}

	private static String message(Dialog dialog) {
		// Asserting that the dialog is showing first keeps a closed, older dialog from passing the
		// text check.
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.dialog_msg_id)).getText().toString();
	}
}
