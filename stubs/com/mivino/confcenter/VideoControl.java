package com.mivino.confcenter;

import android.hardware.Camera;

import com.mivino.confcenter.data.Member;
import com.mivino.lang.KickoutRequest;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor SDK's local camera control and the video frame feed. The camera is a
 * stand-in too: two cameras (0 back, 1 front) that give one-colour RGB565 frames, the colour told
 * by member and camera. A client sends one video, index 0, from the camera in use; simulated
 * members send one per bit of their cameraMask. Frames come on the main thread.
 */
public class VideoControl {
	private static final int[][] SIZES = { { 176, 144 }, { 320, 240 }, { 352, 288 }, { 640, 480 } };
	private static final int[] COLORS = { 0xF800, 0x07E0, 0x001F, 0xFFE0, 0xF81F, 0x07FF, 0xFC00, 0x8410 };

	final Conference conference;
	final ArrayList<Stream> streams = new ArrayList<Stream>();
	private final ArrayList<VideoFrameCallback> listeners = new ArrayList<VideoFrameCallback>();
	private final ArrayList<VideoCountListener> countListeners = new ArrayList<VideoCountListener>();
	private boolean capturing;
	/** Whether own frames go to the own listeners (the local preview). */
	boolean preview;
	/**
	 * The camera starts at the back one, whose saved size SC_Application loads: Util.isLastCameraFrontFacing()
	 * finds no front camera on this host.
	 */
	private boolean front;
	private int width = 176;
	private int height = 144;
	private int fps = 6;

	VideoControl(Conference conference) {
		this.conference = conference;
	}

	public void addCameraListener(VideoFrameCallback callback) {
		if (!listeners.contains(callback)) {
			listeners.add(callback);
		}
	}

	public void removeCameraListener(VideoFrameCallback callback) {
		listeners.remove(callback);
	}

	public void addVideoCountListener(VideoCountListener listener) {
		if (!countListeners.contains(listener)) {
			countListeners.add(listener);
		}
	}

	public void removeVideoCountListener(VideoCountListener listener) {
		countListeners.remove(listener);
	}

	/** Whether the camera captures. */
	public boolean isCameraOn() {
		return capturing;
	}

	public boolean isFrontCamera() {
		return front;
	}

	public int getCameraCount() {
		return 2;
	}

	/** The sizes the cameras take, or null when they can't be listed. */
	public List<Camera.Size> getCameraSizes() {
		ArrayList<Camera.Size> sizes = new ArrayList<Camera.Size>();
		try {
			// Camera.Size is an inner class; its outer Camera is not needed.
			Constructor<Camera.Size> size = Camera.Size.class.getDeclaredConstructor(Camera.class, int.class, int.class);
			for (int[] s : SIZES) {
				sizes.add(size.newInstance(null, s[0], s[1]));
			}
		} catch (ReflectiveOperationException e) {
			return null;
		}
		return sizes;
	}

	/**
	 * The frame size. While the camera captures this turns to the other camera (the toolbar's
	 * switch); a stopped camera keeps its side (the resolution dialog stops it first).
	 */
	public void setCameraSize(int width, int height) {
		if (width > 0 && height > 0) {
			if (capturing) {
				front = !front;
			}
			this.width = width;
			this.height = height;
		}
	}

	public void setFrameRate(int fps) {
		this.fps = Math.max(1, Math.min(30, fps));
	}

	public void stopCamera() {
		capture(false);
	}

	public void stopLocalPreview() {
		preview = false;
	}

	void capture(boolean on) {
		capturing = on;
		preview |= on;
		paused();
	}

	/** Whether the own camera sends frames to the others: capturing while the conference screen is shown. */
	boolean sending() {
		return capturing && conference.inConference;
	}

	void paused() {
		conference.self.videoPaused = !sending();
	}

	/** Entering a conference starts the camera and the local preview. */
	void joined() {
		capturing = true;
		preview = true;
		paused();
		Stream own = new Stream(conference.self, 0, true);
		streams.add(own);
		conference.main.post(own);
	}

	/** Leaving closes every stream; the conference recounts the cameras this client watched. */
	void left(Room room) {
		ArrayList<Stream> closed = new ArrayList<Stream>(streams);
		streams.clear();
		for (Stream s : closed) {
			conference.main.removeCallbacks(s);
			if (!s.preview) {
				room.cameras(s.member, s.camera);
			}
		}
	}

	void start(KickoutRequest id, final int camera) {
		Room room = conference.room;
		Member m = room == null ? null : room.member(id);
		if (m == null || (m.cameraMask & 1 << camera) == 0) {
			conference.tell(l -> l.onAudioFormat(id, (short) 1, camera));
			return;
		}
		for (Stream s : streams) {
			if (s.member == m && s.camera == camera && !s.preview) {
				return;
			}
		}
		Stream stream = new Stream(m, camera, false);
		streams.add(stream);
		conference.main.post(stream);
		room.cameras(m, camera);
	}

	void stop(final KickoutRequest id, final int camera) {
		for (Stream s : new ArrayList<Stream>(streams)) {
			if (s.member.userId.equals(id) && s.camera == camera && !s.preview) {
				conference.main.removeCallbacks(s);
				streams.remove(s);
				conference.tell(l -> l.onAudioFormat(id, (short) 1, camera));
				if (conference.room != null) {
					conference.room.cameras(s.member, camera);
				}
			}
		}
	}

	void counted(final KickoutRequest id, final int count) {
		conference.main.post(() -> {
			for (VideoCountListener l : new ArrayList<VideoCountListener>(countListeners)) {
				l.onVideoCountChanged(id, count);
			}
		});
	}

	/**
	 * One open video: a frame at the source's frame rate while the source sends. A stream of
	 * another member reports its state through onAudioFormat: 0 running, 3 paused.
	 */
	final class Stream implements Runnable {
		final Member member;
		final int camera;
		final boolean preview;
		private int state = -1;
		private byte[] frame;
		private int color = -1;

		Stream(Member member, int camera, boolean preview) {
			this.member = member;
			this.camera = camera;
			this.preview = preview;
		}

		@Override
		public void run() {
			Room room = conference.room;
			if (room == null || !room.members.contains(member)) {
				streams.remove(this);
				return;
			}
			Conference owner = room.clientOf(member);
			VideoControl source = owner == null ? null : owner.client.video;
			boolean on = preview ? capturing && VideoControl.this.preview
					: ConfServer.running && (source == null || source.sending());
			if (!preview && state != (on ? 0 : 3)) {
				final short now = (short) (state = on ? 0 : 3);
				conference.tell(l -> l.onAudioFormat(member.userId, now, camera));
			}
			if (on) {
				int w = source == null ? SIZES[0][0] : source.width;
				int h = source == null ? SIZES[0][1] : source.height;
				int c = COLORS[(int) ((member.userId.user * 3 + (source == null ? camera : source.front ? 1 : 0)) % COLORS.length)];
				if (frame == null || frame.length != w * h * 2 || color != c) {
					color = c;
					frame = new byte[w * h * 2];
					for (int i = 0; i < frame.length; i += 2) {
						frame[i] = (byte) c;
						frame[i + 1] = (byte) (c >> 8);
					}
				}
				for (VideoFrameCallback l : new ArrayList<VideoFrameCallback>(listeners)) {
					l.onVideoFrame(member.userId, camera, frame, w, h);
				}
			}
			conference.main.postDelayed(this, 1000 / (source == null ? room.rate(member) : source.fps));
		}
	}
}
