package com.mivino.conference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The full screen view of one member's video. State 1 no video open, 2 paused, 3 showing frames,
 * 4 the member has no camera; 0 until the first of them. A speaking member gets a mark in the
 * corner.
 */
public class SC_RemoteSurfaceView extends View {

	enum userState {
		SpeakIng, NoSpeakIng
	}

	private int state = 0;
	private userState speaking = userState.NoSpeakIng;
	private Bitmap frame = null;
	private Rect frameRect = null;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SC_RemoteSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(getResources().getDimension(R.dimen.text_size));
	}

	int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
		invalidate();
	}

	void setUserState(userState speaking) {
		this.speaking = speaking;
		invalidate();
	}

	/**
	 * The caller recycles the bitmap after this call, so a copy is kept for drawing.
	 */
	void drawFrame(Bitmap bitmap, Rect rect) {
		if (frame != null) {
			frame.recycle();
		}
		frame = bitmap.copy(bitmap.getConfig(), false);
		frameRect = new Rect(rect);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (state == 3 && frame != null) {
			canvas.drawBitmap(frame, null, frameRect, null);
		} else if (state == 1 || state == 2 || state == 4) {
			int textRes = state == 1 ? R.string.ERROR_VIDEO_IS_NOT_CURRENTLY
					: (state == 2 ? R.string.VIDEO_PAUSED : R.string.ERROR_HAVE_NOT_VIDEO);
			canvas.drawText(getContext().getString(textRes), getWidth() / 2, getHeight() / 2, textPaint);
		}
		if (speaking == userState.SpeakIng) {
			Drawable mark = getResources().getDrawable(R.drawable.maik2);
			mark.setBounds(0, 0, mark.getIntrinsicWidth(), mark.getIntrinsicHeight());
			mark.draw(canvas);
		}
	}
}
