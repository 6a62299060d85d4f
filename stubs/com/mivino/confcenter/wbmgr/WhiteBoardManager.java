package com.mivino.confcenter.wbmgr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.mivino.confcenter.Conference;
import com.mivino.confcenter.data.ConferenceInfo;
import com.mivino.confcenter.data.Member;
import com.mivino.confcenter.data.SyncState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the vendor SDK's whiteboards of the entered conference: the boards, the current one,
 * uploads and their tasks. The documents are shared by every client in the conference, each with
 * its own boards and current pages; the member holding the data-sync right leads the others'
 * boards and pages unless they refuse sync. Only a member with the data-operation right (bit 3)
 * uploads or removes. Page images are files in the app's external files dir, and
 * PageImage.pathBytes is their path below the external storage root. A client that receives a
 * shared board loads its pages in order, one per step: onPageLoading with the page image's size,
 * then onPageLoaded. Listeners are told on the main thread.
 */
public class WhiteBoardManager {
	/** Bytes uploaded per step, and the step. */
	private static final int CHUNK = 256 * 1024, STEP = 100;
	/** The documents of each conference. */
	private static final WeakHashMap<ConferenceInfo, LinkedList<WhiteBoard>> shared = new WeakHashMap<ConferenceInfo, LinkedList<WhiteBoard>>();
	private static final Set<WhiteBoardManager> managers = Collections.newSetFromMap(new WeakHashMap<WhiteBoardManager, Boolean>());
	private static int files;

	private interface Notice {
		void tell(WhiteboardListener listener);
	}

	private final Conference conference;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final ArrayList<WhiteboardListener> listeners = new ArrayList<WhiteboardListener>();
	private final LinkedList<WhiteBoard> documents = new LinkedList<WhiteBoard>();
	private final ArrayList<WhiteBoardElement> tasks = new ArrayList<WhiteBoardElement>();
	/** The conference and own member the boards were made for. */
	private ConferenceInfo meeting;
	private Member visit;
	private WhiteBoard current;
	private boolean refuseSync;
	private int syncType;

	public WhiteBoardManager(Conference conference) {
		this.conference = conference;
		managers.add(this);
	}

	private void tell(final Notice notice) {
		tell(notice, 0);
	}

	private void tell(final Notice notice, long delay) {
		main.postDelayed(() -> {
			for (WhiteboardListener l : new ArrayList<WhiteboardListener>(listeners)) {
				notice.tell(l);
			}
		}, delay);
	}

	/** The boards, made anew after the client entered a conference. */
	private LinkedList<WhiteBoard> boards() {
		if (conference.getMeeting() != meeting || conference.getSelf() != visit) {
			meeting = conference.getMeeting();
			visit = conference.getSelf();
			documents.clear();
			tasks.clear();
			syncType = syncType();
			if (meeting != null) {
				for (WhiteBoard document : shared(meeting)) {
					documents.add(new WhiteBoard(document, this));
				}
			}
			current = documents.peekFirst();
		}
		return documents;
	}

	/** A SYNC_TYPE of the whiteboard screen: 0 no sync, 1 conference sync, 2 enforced sync. */
	private int syncType() {
		SyncState sync = conference.getSyncState();
		return sync.syncing ? sync.syncMode + 1 : 0;
	}

	private static LinkedList<WhiteBoard> shared(ConferenceInfo meeting) {
		if (shared.get(meeting) == null) {
			shared.put(meeting, new LinkedList<WhiteBoard>());
		}
		return shared.get(meeting);
	}

	/** The managers of the clients in this conference, this one included. */
	private ArrayList<WhiteBoardManager> present() {
		ArrayList<WhiteBoardManager> present = new ArrayList<WhiteBoardManager>();
		for (WhiteBoardManager m : managers) {
			m.boards();
			if (meeting != null && m.meeting == meeting) {
				present.add(m);
			}
		}
		return present;
	}

	private WhiteBoard boardOf(WhiteBoard document) {
		for (WhiteBoard board : boards()) {
			if (board.document == document) {
				return board;
			}
		}
		return null;
	}

	private boolean mayOperate() {
		boards();
		return meeting != null && (conference.getSelf().statusFlags & 8) != 0;
	}

	public void addListener(WhiteboardListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(WhiteboardListener listener) {
		listeners.remove(listener);
	}

	/** The boards of the entered conference, those still being uploaded included. */
	public LinkedList<WhiteBoard> getDocuments() {
		return boards();
	}

	public WhiteBoard getCurrentWhiteBoard() {
		boards();
		return current;
	}

	/** Shows another board → onSwitchDoc. */
	public void setCurrentWhiteBoard(WhiteBoard board) {
		if (board != current && boards().contains(board)) {
			current = board;
			tell(l -> l.onSwitchDoc(board));
			lead(board);
		}
	}

	/** Whether this client refuses to follow the member who syncs. */
	public boolean isRefuseSync() {
		return refuseSync;
	}

	public void setRefuseSync(boolean refuse) {
		refuseSync = refuse;
	}

	/** Puts a picture on a new board of one page, shown at once → onDocumentOpened, onSwitchDoc. */
	public void uploadImage(byte[] jpeg, String name, String path, int width, int height) {
		if (!mayOperate()) {
			return;
		}
		WhiteBoard board = new WhiteBoard(name, path, this);
		try {
			File file = store(name);
			FileOutputStream out = new FileOutputStream(file);
			out.write(jpeg);
			out.close();
			board.pages.add(page(file));
		} catch (IOException e) {
			return;
		}
		documents.add(board);
		publish(board);
	}

	/**
	 * Uploads a document: → onElementAdded(task), onElementMoved(task, done, total) while it goes,
	 * onElementChanged(task) when it is done; then its board is shared like an uploaded picture.
	 * Until then the board is listed here with no page. A document that fails to convert stays
	 * listed here only, with no page and isFailed().
	 */
	public void uploadDocument(String path) {
		final File source = new File(path);
		if (!mayOperate() || !source.isFile()) {
			return;
		}
		final WhiteBoardElement task = new WhiteBoardElement();
		task.board = new WhiteBoard(source.getName(), path, this);
		tasks.add(task);
		documents.add(task.board);
		tell(l -> l.onElementAdded(task));
		main.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!tasks.contains(task)) {
					return;
				}
				final int total = (int) source.length();
				final int done = task.done = Math.min(total, task.done + CHUNK);
				tell(l -> l.onElementMoved(task, done, total));
				if (done < total) {
					main.postDelayed(this, STEP);
					return;
				}
				tasks.remove(task);
				try {
					convert(source, task.board);
				} catch (IOException e) {
					task.board.failed = true;
				}
				tell(l -> l.onElementChanged(task));
				if (!task.board.failed) {
					publish(task.board);
				}
			}
		}, STEP);
	}

	/** Stops the upload of this board → onElementRemoved(task, 0). */
	public void cancelDocument(WhiteBoard board) {
		for (final WhiteBoardElement task : new ArrayList<WhiteBoardElement>(tasks)) {
			if (task.board == board && mayOperate()) {
				tasks.remove(task);
				documents.remove(board);
				tell(l -> l.onElementRemoved(task, 0));
			}
		}
	}

	/**
	 * Removes an uploaded board from the conference → onDocumentClosed on every client; a board that
	 * failed to convert only from this client, the one that has it.
	 */
	public void removeDocument(WhiteBoard board) {
		if (!mayOperate() || !shared(meeting).remove(board.document) && !(board.failed && documents.contains(board))) {
			return;
		}
		for (WhiteBoardManager m : present()) {
			final WhiteBoard closed = m.boardOf(board.document);
			if (closed != null) {
				m.documents.remove(closed);
				m.tell(l -> l.onDocumentClosed(closed));
				if (m.current == closed) {
					final WhiteBoard next = m.current = m.documents.peekFirst();
					if (next != null) {
						m.tell(l -> l.onSwitchDoc(next));
					}
				}
			}
		}
	}

	/** Shares a finished board: every client gets its own, the uploader (and who follows it) shows it. */
	private void publish(final WhiteBoard document) {
		ArrayList<WhiteBoardManager> present = present();
		shared(meeting).add(document);
		for (WhiteBoardManager m : present) {
			final WhiteBoard board = m == this ? document : new WhiteBoard(document, m);
			if (m != this) {
				m.documents.add(board);
			}
			m.tell(l -> l.onDocumentOpened(board));
			if (m == this || m.current == null) {
				m.current = board;
				m.tell(l -> l.onSwitchDoc(board));
			}
		}
		lead(document);
		for (WhiteBoardManager m : present) {
			if (m != this) {
				m.load(m.boardOf(document));
			}
		}
	}

	/** Loads the pages of a received board in order, one per step → onPageLoading, onPageLoaded. */
	private void load(final WhiteBoard board) {
		for (int i = 0; i < board.pages.size(); i++) {
			final int index = i;
			final WhiteBoardPage page = board.pages.get(i);
			final int size = (int) new File(Environment.getExternalStorageDirectory(), new String(page.items.getFirst().image.pathBytes)).length();
			tell(l -> l.onPageLoading(board, page, index, size, size), i * STEP);
			tell(l -> l.onPageLoaded(board, page, index), (i + 1) * STEP);
		}
	}

	/** A page of the board was turned → onSwitchPage here, and on the followers. */
	void switched(final WhiteBoard board) {
		final WhiteBoardPage page = board.getCurrentPage();
		tell(l -> l.onSwitchPage(board, page));
		lead(board);
	}

	/** While this member syncs, the others who don't refuse show the same board and page. */
	private void lead(WhiteBoard board) {
		if ((conference.getSelf().statusFlags & 64) == 0) {
			return;
		}
		for (WhiteBoardManager m : present()) {
			final WhiteBoard follower = m.boardOf(board.document);
			if (m == this || m.refuseSync || follower == null) {
				continue;
			}
			if (m.current != follower) {
				m.current = follower;
				m.tell(l -> l.onSwitchDoc(follower));
			}
			follower.current = board.current;
			final WhiteBoardPage page = follower.getCurrentPage();
			m.tell(l -> l.onSwitchPage(follower, page));
		}
	}

	/** A new file for a page image, in the folder whiteboard of the storage root. */
	private static File store(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "whiteboard");
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + "_" + ++files + "_" + name);
	}

	/** A page showing the image file. */
	private static WhiteBoardPage page(File file) {
		PageItem item = new PageItem();
		item.image = new PageImage();
		item.image.pathBytes = file.getPath().substring(Environment.getExternalStorageDirectory().getPath().length()).getBytes();
		WhiteBoardPage page = new WhiteBoardPage();
		page.items.add(item);
		return page;
	}

	/**
	 * Document conversion stand-in: a picture is its own single page; a text document becomes one
	 * page per 20 lines of its text; any other document becomes one page that shows its file name.
	 * An empty file, or a picture that does not decode, fails.
	 */
	private static void convert(File source, WhiteBoard board) throws IOException {
		String name = source.getName();
		String type = name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.US);
		boolean picture = type.matches("BMP|GIF|JPE?G|PNG");
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		if (picture) {
			BitmapFactory.decodeFile(source.getPath(), bounds);
		}
		if (source.length() == 0 || picture && bounds.outWidth <= 0) {
			throw new IOException("cannot convert " + name);
		}
		if (picture) {
			File file = store(name);
			InputStream in = new FileInputStream(source);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			board.pages.add(page(file));
		} else {
			List<String> lines = type.equals("TXT") ? Files.readAllLines(source.toPath()) : Collections.singletonList(name);
			for (int first = 0; first < lines.size(); first += 20) {
				Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawColor(Color.WHITE);
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				paint.setTextSize(18);
				for (int i = first; i < Math.min(first + 20, lines.size()); i++) {
					canvas.drawText(lines.get(i), 16, 32 + 22 * (i - first), paint);
				}
				File file = store(name + ".png");
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				bitmap.recycle();
				board.pages.add(page(file));
			}
		}
	}

	/** Tells the whiteboard listeners when the member who syncs comes or goes; the server calls it. */
	public void syncChanged() {
		boards();
		final int type = syncType();
		if (type != syncType) {
			syncType = type;
			tell(l -> l.onSyncTypeChanged(type));
		}
	}
}
