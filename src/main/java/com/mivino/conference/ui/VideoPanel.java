/*
 * Draws one video slot and reports taps and long presses to a ViewEventListener. The owner assigns
 * a KickoutRequest and camera index with setUserID. Later updateVideoState and drawFrame calls are
 * ignored unless their user and index match, so a late frame for an earlier occupant never shows.
 * drawFrame decodes into a bitmap that the caller keeps in a one-element array, then scales it
 * into this panel's own frame bitmap. onDraw paints that frame unless the slot is empty, its
 * display is stopped or its video is paused, and it always draws the name and volume bar when a
 * user is set.
 */
package com.mivino.conference.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mivino.confcenter.data.Member;
import com.mivino.conference.R;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.util.Util;
import com.mivino.lang.KickoutRequest;

import java.nio.ByteBuffer;

/**
 * One video slot of the conference screen: the member and camera it shows, the last frame scaled
 * to the slot, the member's name, speaking state and volume. A tap on an empty slot asks for a
 * member and a tap on a slot with a member opens its video again; a long press shows the video
 * full screen. The screen starts and stops the streams.
 */
public class VideoPanel extends View implements View.OnClickListener, View.OnLongClickListener {

	private SC_Application app;
	private ViewEventListener listener;

	/**
	 * Null marks an empty slot. onClick passes userId == null as the second argument, so that
	 * argument is true for an empty slot, and onDraw shows the choose text.
	 */
	private KickoutRequest userId;
	private int cameraIndex;
	/**
	 * Only the owner reads this flag, through isPolled. close leaves it alone and reset clears it.
	 */
	private boolean polled;
	/**
	 * Both flags feed isPaused, but onDraw tests only stopVideoDisp, so a closed slot still shows
	 * its held frame.
	 */
	private boolean closeVideoState;
	private boolean stopVideoDisp;
	/** Video state reported for the shown camera: 0 stopped, 1 opening, 2 running, 3 paused. */
	private short videoState;
	private boolean speaking;
	/**
	 * The last volume set. onDraw caps it at 100 when it sizes the bar.
	 */
	private int volume;

	/** The last frame, scaled to the panel. */
	private Bitmap frame;
	/**
	 * Shared by all text and by the volume bar. onDraw sets the size, colour and alignment before
	 * each use, because these carry over from the previous draw.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VideoPanel(Context context) {
		super(context);
		init();
	}

	public VideoPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The panel is its own click and long-click listener, so both constructors end here and taps
	 * never need wiring from outside.
	 */
	private void init() {
		setOnClickListener(this);
		setOnLongClickListener(this);
	}

	public void setApp(SC_Application app) {
		this.app = app;
	}

	public void setOnClickEventListener(ViewEventListener listener) {
		this.listener = listener;
	}

	public KickoutRequest getUserId() {
		return userId;
	}

	public int getCameraIndex() {
		return cameraIndex;
	}

	public void setUserID(KickoutRequest user) {
		// With no index given, the camera index is 0.
		setUserID(user, 0);
	}

	/**
	 * A new occupant drops the old frame at once, so the previous member's picture is not drawn
	 * under the new name. videoState, speaking and volume keep their old values.
	 */
	public void setUserID(KickoutRequest user, int cameraIndex) {
		this.userId = user;
		this.cameraIndex = cameraIndex;
		clearFrame();
	}

	public boolean showsUser(KickoutRequest user) {
		// An empty slot matches no user, not even a null argument.
		return userId != null && userId.equals(user);
	}

	public boolean hasVideo(KickoutRequest user, int index) {
		return showsUser(user) && cameraIndex == index;
	}

	public boolean isPolled() {
		return polled;
	}

	public void setPoll(boolean polled) {
		this.polled = polled;
		invalidate();
	}

	/**
	 * Marks the video as opening. Any frame already held is kept and still drawn.
	 */
	public void open() {
		videoState = 1;
		invalidate();
	}

	/**
	 * Empties the slot; a polled slot stays polled so that polling can fill it again.
	 */
	public void close() {
		// clearFrame also invalidates, so the choose text appears on the next draw.
		userId = null;
		videoState = 0;
		speaking = false;
		volume = 0;
		clearFrame();
	}

	public void reset() {
		// reset is close plus clearing the poll and closed flags. stopVideoDisp is kept through
		// both.
		close();
		polled = false;
		closeVideoState = false;
	}

	public void setCloseVideoState(boolean closed) {
		closeVideoState = closed;
		invalidate();
	}

	public void setStopVideoDisp(boolean stop) {
		stopVideoDisp = stop;
		invalidate();
	}

	/**
	 * A closed slot and a stopped display draw no frames.
	 */
	public boolean isPaused() {
		return closeVideoState || stopVideoDisp;
	}

	public void setVolume(int volume) {
		this.volume = volume;
		invalidate();
	}

	public void setAudioState(long audioState) {
		// Speaking is taken from audioState through Util.isBit0ClearBit2Set. onDraw shows it by
		// drawing the name in green.
		speaking = Util.isBit0ClearBit2Set(audioState);
		invalidate();
	}

	public void updateVideoState(KickoutRequest user, short status, int index) {
		// The report is ignored unless it is for the shown user and camera.
		if (hasVideo(user, index)) {
			videoState = status;
			// Any nonzero state drops the held frame. State 3 therefore shows the paused text, and
			// state 1 or 2 shows only the background until drawFrame supplies a new frame. State 0
			// keeps the frame.
			if (status != 0) {
				clearFrame();
			}
			invalidate();
		}
	}

	/**
	 * Decodes an RGB565 frame into the shared decode bitmap (replaced when the size changes) and
	 * scales it into this panel's own image.
	 */
	public void drawFrame(KickoutRequest user, int index, byte[] data, int width, int height,
			Bitmap[] frameBuffer) {
		// A frame for another user or camera, or one with a non-positive size, is dropped before
		// any bitmap is touched.
		if (!hasVideo(user, index) || width <= 0 || height <= 0) {
			return;
		}
		Bitmap decoded = frameBuffer[0];
		// The decode bitmap in frameBuffer[0] is reused while the size stays the same. A 320x240
		// frame after a 640x480 one creates a new bitmap and stores it back for the next call.
		if (decoded == null || decoded.getWidth() != width || decoded.getHeight() != height) {
			decoded = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			frameBuffer[0] = decoded;
		}
		// RGB_565 uses 2 bytes per pixel, so only the first width*height*2 bytes are read; a
		// 320x240 frame needs 153600 bytes. A shorter data array makes ByteBuffer.wrap throw.
		decoded.copyPixelsFromBuffer(ByteBuffer.wrap(data, 0, width * height * 2));
		// A panel that is not laid out yet has size 0, and createBitmap rejects 0. Clamping makes
		// a 0x0 panel get a 1x1 frame.
		int w = Math.max(getWidth(), 1);
		int h = Math.max(getHeight(), 1);
		if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
			frame = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		}
		// The whole decoded frame is stretched over the panel without keeping its aspect ratio. A
		// 640x480 frame in a 300x300 panel is squeezed to 300x300.
		new Canvas(frame).drawBitmap(decoded, null, new Rect(0, 0, w, h), null);
		// Any drawn frame marks the video as running, whatever state was reported before.
		videoState = 2;
		invalidate();
	}

	private void clearFrame() {
		frame = null;
		invalidate();
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		listener.onSlotAction(getId(), userId == null);
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null && userId != null) {
			listener.openFullScreen(this, userId, cameraIndex);
		}
		// Returns true even without a member, so the long press is always consumed and no click
		// follows it.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// The background is filled on every draw, so when no frame is drawn the slot is dark grey
		// and not left over from an earlier draw.
		canvas.drawColor(Color.rgb(24, 24, 24));
		float textSize = getResources().getDimension(R.dimen.text_size);
		paint.setTextSize(textSize);
		// The order of the checks sets the priority: no member, then display off, then paused
		// (state 3). Only otherwise is the frame drawn, and a null frame leaves just the
		// background.
		String tip = null;
		if (userId == null) {
			tip = getContext().getString(R.string.VIDEO_PANEL_CHOOSE);
		} else if (stopVideoDisp) {
			tip = getContext().getString(R.string.VIDEO_PANEL_DISPLAY_OFF);
		} else if (videoState == 3) {
			tip = getContext().getString(R.string.VIDEO_PAUSED);
		} else if (frame != null) {
			canvas.drawBitmap(frame, 0, 0, null);
		}
		if (tip != null) {
			paint.setColor(Color.LTGRAY);
			paint.setTextAlign(Paint.Align.CENTER);
			// The y value of drawText is the baseline, so the tip sits a little above the exact
			// centre.
			canvas.drawText(tip, w / 2f, h / 2f, paint);
		}
		if (userId != null) {
			// If there is no app or no matching member, userId.toString() is drawn in place of the
			// display name.
			Member member = app == null ? null : app.getConfCenter().getConference().getMember(userId);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(speaking ? Color.GREEN : Color.WHITE);
			// x is half a text size in, and the baseline is 1.5 text sizes down, which leaves
			// about half a line of space above the name.
			canvas.drawText(member == null ? userId.toString() : member.displayName, textSize / 2, textSize * 1.5f,
					paint);
			// the volume level (0 to 100) as a bar along the bottom edge
			paint.setColor(Color.GREEN);
			// The bar is a third of the text size tall. On a 400-pixel-wide panel, volume 50 ends
			// at x = 200 and volume 150 fills the whole width.
			canvas.drawRect(0, h - textSize / 3, w * Math.min(volume, 100) / 100f, h, paint);
		}
	}
}
