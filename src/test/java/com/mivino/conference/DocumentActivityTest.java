/*
 * Robolectric tests of the document screens, with the app's client in conference 101. They cover
 * uploading a chosen file as a task that becomes a whiteboard, paging a text document that a
 * second client follows, cancelling and deleting tasks, the file chooser's folder navigation, and
 * the disconnect and kick-out dialogs. The setup resets ConfServer and writes an 800x600 PNG into
 * the Pictures folder of external storage, where the chooser lists it. openAsOperator enters a
 * member with the data-operation right, opens the whiteboard and goes through its upload dialog to
 * the document screen. A task sits in group 0 while it runs and moves to group 1 once it finishes
 * or fails; two seconds of looper time is enough for that.
 */
package com.mivino.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mivino.conference.InConference.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivino.confcenter.ConfCenterClient;
import com.mivino.confcenter.ConfServer;
import com.mivino.confcenter.Conference;
import com.mivino.confcenter.center.factory.ConfCenterFactory;
import com.mivino.confcenter.wbmgr.WhiteBoard;
import com.mivino.confcenter.wbmgr.WhiteBoardManager;
import com.mivino.conference.Adapter.FileInfo;
import com.mivino.conference.Adapter.FileSelectExpandableAdapter;
import com.mivino.conference.center.SC_Application;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The document screens against the conference-server stand-in: the app's client is in conference
 * 101 before the document screen opens, as from the whiteboard.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {
	private SC_Application app;
	private Conference conference;
	private WhiteBoardManager boards;
	private File photo;
	private SC_WhiteBoardActivity whiteboard;

	@Before
	public void enterConference() throws Exception {
		ConfServer.reset();
		app = (SC_Application) RuntimeEnvironment.getApplication();
		conference = app.getConfCenter().getConference();
		boards = app.getConfCenter().getWhiteBoardManager();
		File folder = new File(Environment.getExternalStorageDirectory(), "Pictures");
		folder.mkdirs();
		photo = new File(folder, "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		// PNG ignores the quality argument of 100. Any valid image of this size is enough for the
		// upload.
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Carol (administrator) in the conference with the data-operation right, on the document screen
	 * that the whiteboard's upload dialog opens.
	 */
	private SC_SelectLocalDocActivity openAsOperator() {
		InConference.enter(conference, "carol");
		// The right is granted and idled in before the whiteboard opens, so the right is already
		// in place when the whiteboard and its upload path start.
		conference.setOperDataAllowed(conference.getSelfId(), true);
		idle();
		whiteboard = Robolectric.buildActivity(SC_WhiteBoardActivity.class).setup().get();
		idle();
		whiteboard.findViewById(R.id.btn_upload_pictures).performClick();
		// Row 2 is the document row, after the camera (0) and the gallery (1).
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(whiteboard).getNextStartedActivityForResult();
		Intent started = shadowOf(whiteboard).getNextStartedActivity();
		// Built from the intent the whiteboard actually started, so the document screen gets the
		// same extras it would get in use.
		SC_SelectLocalDocActivity activity = Robolectric.buildActivity(SC_SelectLocalDocActivity.class, started).setup().get();
		idle();
		return activity;
	}

	/** Confirms the local source and hands the chooser's result back to the document screen. */
	private static Intent confirmAndChoose(SC_SelectLocalDocActivity activity, Intent chosen) {
		// Confirming the local source must open SC_FileChooserActivity for a result, and the
		// assert checks that target.
		activity.findViewById(R.id.doc_confirm_btn).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SC_FileChooserActivity.class.getName(), chooser.getComponent().getClassName());
		// With null, nothing is delivered back, and the caller drives the chooser itself with the
		// returned request.
		if (chosen != null) {
			// receiveResult hands RESULT_OK and the chosen path straight to the document screen's
			// onActivityResult, without running the chooser screen.
			shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, chosen);
			idle();
		}
		return chooser;
	}

	private static ExpandableListAdapter tasks(SC_SelectLocalDocActivity activity) {
		return ((ExpandableListView) activity.findViewById(R.id.doc_task_list)).getExpandableListAdapter();
	}

	private static String task(SC_SelectLocalDocActivity activity, int group) {
		// Each checked group must hold exactly one task. Its key is the file name, for example
		// photo.png.
		assertEquals(1, tasks(activity).getChildrenCount(group));
		return ((DocInfo) tasks(activity).getChild(group, 0)).key;
	}

	private static View row(SC_SelectLocalDocActivity activity, int group) {
		// Builds a new view for the group's first child with nothing to recycle, so the view shows
		// the adapter's current data.
		return tasks(activity).getChildView(group, 0, false, null, (ExpandableListView) activity.findViewById(R.id.doc_task_list));
	}

	private static void clickCancel(SC_SelectLocalDocActivity activity, int group) {
		row(activity, group).findViewById(R.id.select_child_cancel).performClick();
		idle();
	}

	private static void clickFile(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((FileInfo) list.getAdapter().getItem(i)).getFileName().equals(name)) {
				// Passing a null view still reaches the list's item click listener, with i as both
				// the position and the id.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no file " + name);
	}

	private Intent chosenPhoto() {
		return new Intent().putExtra(SC_FileChooserActivity.EXTRA_PATH, photo.getPath());
	}

	/** A file of this text beside the photo, as the chooser's result. */
	private Intent chosen(String name, String text) throws Exception {
		// Written next to the photo in Pictures, using the platform's default charset for the
		// bytes.
		File file = new File(photo.getParent(), name);
		Files.write(file.toPath(), text.getBytes());
		return new Intent().putExtra(SC_FileChooserActivity.EXTRA_PATH, file.getPath());
	}

	@Test
	public void chosenLocalFileIsUploadedAsATaskThenBecomesABoard() {
		SC_SelectLocalDocActivity activity = openAsOperator();
		Intent request = confirmAndChoose(activity, null);

		SC_FileChooserActivity chooser = Robolectric.buildActivity(SC_FileChooserActivity.class, request).setup().get();
		ListView files = (ListView) chooser.findViewById(R.id.file_chooser_list);
		clickFile(files, "Pictures");
		// Entering Pictures makes the shown folder the photo's parent, and the same ListView is
		// refilled with that folder's entries.
		assertEquals(photo.getParent(), ((TextView) chooser.findViewById(R.id.file_chooser_folder)).getText().toString());
		clickFile(files, "photo.png");
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		// The result the chooser set when it finished is handed to the document screen, just as it
		// would arrive from a real chooser.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		idle();

		// Right after choosing, the task is running in group 0, group 1 is empty, and the document
		// exists with no pages yet.
		assertEquals("photo.png", task(activity, 0));
		assertEquals(0, tasks(activity).getChildrenCount(1));
		assertEquals(0, boards.getDocuments().getFirst().getPageCount());

		// After two seconds the conversion is done. The task has moved to group 1, and the current
		// board is the photo with one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, tasks(activity).getChildrenCount(0));
		assertEquals("photo.png", task(activity, 1));
		WhiteBoard board = boards.getCurrentWhiteBoard();
		assertEquals(photo.getPath(), board.getPath());
		assertEquals(1, board.getPageCount());
	}

	@Test
	public void textDocumentHasAPagePer20LinesThatNextAndPreviousTurnAndTheFollowerFollows() throws Exception {
		ConfCenterClient follower = ConfCenterFactory.getInstance();
		InConference.enter(follower.getConference(), "alice");
		SC_SelectLocalDocActivity activity = openAsOperator();
		// The sync button is pressed before the document arrives. The follower's page indexes
		// below show that it then tracks this board's page turns.
		whiteboard.findViewById(R.id.btn_sync).performClick();
		idle();
		// 45 lines at 20 lines a page give 3 pages, holding 20, 20 and 5 lines.
		String text = "";
		for (int i = 1; i <= 45; i++) {
			text += "line " + i + "\n";
		}
		confirmAndChoose(activity, chosen("notes.txt", text));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(3, boards.getCurrentWhiteBoard().getPageCount());

		whiteboard.nextPageButton.performClick();
		whiteboard.nextPageButton.performClick();
		idle();
		// Two presses of next from page 1 reach page 3 of 3. The text shows the zoom first, then
		// the page, then the page word.
		assertEquals("(100%)3/3" + whiteboard.getString(R.string.PAGE), whiteboard.pageResultText.getText().toString());
		// The follower's index counts from 0, so page 3 is index 2.
		assertEquals(2, follower.getWhiteBoardManager().getCurrentWhiteBoard().getCurrentPageIndex());
		whiteboard.prePageButton.performClick();
		idle();
		// One press of previous goes back to index 1 on both this client and the follower.
		assertEquals(1, boards.getCurrentWhiteBoard().getCurrentPageIndex());
		assertEquals(1, follower.getWhiteBoardManager().getCurrentWhiteBoard().getCurrentPageIndex());
	}

	@Test
	public void failedConversionIsListedWithItsResultAndItsDeleteRemovesIt() throws Exception {
		SC_SelectLocalDocActivity activity = openAsOperator();
		// An empty text file gives no pages. After two seconds its task is in group 1, showing the
		// failed-analysis result text.
		confirmAndChoose(activity, chosen("empty.txt", ""));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("empty.txt", task(activity, 1));
		assertEquals(FileSelectExpandableAdapter.ANALYSIS_FAILED, ((TextView) row(activity, 1).findViewById(R.id.select_child_result)).getText().toString());

		// Deleting the finished task removes it and leaves no documents.
		clickCancel(activity, 1);
		assertEquals(0, tasks(activity).getChildrenCount(1));
		assertTrue(boards.getDocuments().isEmpty());
	}

	@Test
	public void folderUpGoesBackAndRootHasNoParentEntry() {
		// Started without an intent. The chooser begins at the external storage root, as the step
		// back with .. shows.
		SC_FileChooserActivity chooser = Robolectric.buildActivity(SC_FileChooserActivity.class).setup().get();
		ListView files = (ListView) chooser.findViewById(R.id.file_chooser_list);
		clickFile(files, "Pictures");
		clickFile(files, "..");
		assertEquals(Environment.getExternalStorageDirectory().getPath(), ((TextView) chooser.findViewById(R.id.file_chooser_folder)).getText().toString());
		// At the root, Pictures is item 0, so no .. entry comes before it.
		assertEquals("Pictures", ((FileInfo) files.getAdapter().getItem(0)).getFileName());
	}

	@Test
	public void cancellingARunningTaskRemovesIt() {
		SC_SelectLocalDocActivity activity = openAsOperator();
		// The photo path goes straight back as the result, so the task is still running in group 0
		// when it is cancelled.
		confirmAndChoose(activity, chosenPhoto());
		assertEquals("photo.png", task(activity, 0));

		clickCancel(activity, 0);
		assertEquals(0, tasks(activity).getChildrenCount(0));
		assertTrue(boards.getDocuments().isEmpty());
		// Idling past the conversion time shows that the cancelled task does not reappear in group
		// 1 and leaves no document.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, tasks(activity).getChildrenCount(1));
		assertTrue(boards.getDocuments().isEmpty());
	}

	@Test
	public void cancelWithoutTheDataOperationRightIsRefused() {
		SC_SelectLocalDocActivity activity = openAsOperator();
		confirmAndChoose(activity, chosenPhoto());
		// The right is withdrawn after the upload has started. Cancel then only shows the toast,
		// and both the task and its document stay.
		conference.setOperDataAllowed(conference.getSelfId(), false);
		idle();

		clickCancel(activity, 0);
		assertEquals(activity.getString(R.string.HAVE_NOT_OPER_DATA), ShadowToast.getTextOfLatestToast());
		assertEquals("photo.png", task(activity, 0));
		assertEquals(1, boards.getDocuments().size());
	}

	@Test
	public void networkSourceIsRefusedWithANotice() {
		SC_SelectLocalDocActivity activity = openAsOperator();
		// Choosing the network source and pressing OK starts nothing for a result and only shows
		// the unavailable toast.
		activity.networkRadio.performClick();
		activity.findViewById(R.id.doc_ok_btn).performClick();
		assertEquals(activity.getString(R.string.DOC_NETWORK_UNAVAILABLE), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void disconnectShowsItsDialogUntilReconnected() {
		SC_SelectLocalDocActivity activity = openAsOperator();
		// While the server is down the disconnect dialog shows and isAutoReconnect is true. After
		// the restart the dialog is gone and the flag is false.
		ConfServer.stop();
		idle();
		assertEquals(activity.getString(R.string.IDS_DISCONNECT), dialogMessage());
		assertTrue(app.isAutoReconnect());
		ConfServer.start();
		idle();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertTrue(!app.isAutoReconnect());
	}

	@Test
	public void kickedOutOnTheChooserItsDialogClosesTheScreens() {
		InConference.enter(conference, "alice");
		// The chooser is opened on its own, with no document screen behind it, so the kick-out
		// dialog has to come from the chooser itself.
		SC_FileChooserActivity chooser = Robolectric.buildActivity(SC_FileChooserActivity.class).setup().get();
		InConference.other("carol").kickOut(conference.getSelfId());
		idle();
		assertEquals(chooser.getString(R.string.IDS_KICKOUT), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn_id).performClick();
		assertTrue(chooser.isFinishing());
		// The OK finishes the chooser, and the last broadcast the app sent carries the finish
		// action.
		assertEquals("COM.MIVINO.CONFERENCE.FINISH_ACTIVITY", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
	}

	private static String dialogMessage() {
		// Reads the message of whichever dialog is latest. If that dialog has no dialog_msg_id
		// view, findViewById returns null and the test fails.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_id)).getText().toString();
	}
}
