/*
 * Draws incoming video frames for the member shown on the full-screen activity. A frame is taken
 * only while the activity is active and only from its memberId and streamId. Under
 * activity.frameLock the frame is copied into a temporary RGB_565 bitmap of the frame's size. It
 * is then drawn with a target rect that covers remoteView and recycled at once.
 */
package com.mivino.conference;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.mivino.confcenter.VideoFrameCallback;
import com.mivino.lang.KickoutRequest;

import java.nio.ByteBuffer;

class VideoFrameListener implements VideoFrameCallback {
	final SC_FullScreenSurfaceViewActivity activity;

	VideoFrameListener(final SC_FullScreenSurfaceViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVideoFrame(KickoutRequest membId, final int streamId, final byte[] videoBuffer,
			final int width, final int height) {
		if (!activity.isActive) {
			return;
		}
		if (!membId.equals(activity.memberId) && !membId.equals(activity.memberId)) {
			return;
		}
		if ((streamId == activity.streamId)
				|| !membId.equals(activity.memberId)) {
			synchronized (activity.frameLock) {
				// Frames are skipped while the view is in state 4 or 1, and drawing a frame moves
				// the view to state 3.
				if ((activity.remoteView.getState() == 4)
						|| (activity.remoteView.getState() == 1)) {
					return;
				}
				// For RGB_565 the buffer must hold at least width*height*2 bytes, so a 640x480
				// frame needs 614400 bytes.
				activity.frameBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.RGB_565);
				ByteBuffer buffer = ByteBuffer.wrap(videoBuffer);

				activity.frameBitmap.copyPixelsFromBuffer(buffer);

				activity.frameRect = new Rect();
				activity.frameRect.left = 0;
				activity.frameRect.top = 0;
				activity.frameRect.bottom = activity.remoteView.getHeight();
				activity.frameRect.right = activity.remoteView.getWidth();
				activity.remoteView.setState(3);
				activity.remoteView.drawFrame(activity.frameBitmap,
						activity.frameRect);
				if (activity.frameBitmap != null) {
					activity.frameBitmap.recycle();
					activity.frameBitmap = null;
					activity.frameRect = null;
				}
			}

		}

	}
}
