/*
 * An ImageView that pans with one finger and scales with a pinch. onTouchEvent routes each
 * gesture: a first touch starts a drag, a second pointer starts a zoom, moves pan or scale by the
 * current mode, and releases reset the mode. setImageBitmap fixes the size bounds from the bitmap,
 * and setScreen_W and setScreen_H must be called first, since both screen sizes start at 0. The
 * isControl_H and isControl_V flags mark each axis on which the frame covers the whole screen;
 * scaling updates them, and dragging moves the view only along such an axis, clamped so no screen
 * edge shows a gap.
 */
package com.mivino.conference.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.mivino.conference.util.ConferenceLog;

import java.text.NumberFormat;

public class DragImageView extends ImageView {

	private ScaleBackListener scaleListener;
	private Activity mActivity;

	private int screen_W;
	private int screen_H;

	private int picture_W;
	private int picture_H;
	/**
	 * MAX and MIN bounds are three times and half the bitmap size: a 320-wide bitmap gives MAX_W
	 * 960 and MIN_W 160. All four stay 0 until a non-null bitmap is set.
	 */
	private int MAX_W;
	private int MAX_H;
	private int MIN_W;
	private int MIN_H;
	private int current_Left;
	private int current_Top;
	private int current_Right;
	private int current_Bottom;
	/**
	 * View width as a percentage of bitmap width, taken before the frame changes: width 480 over
	 * bitmap 320 gives 150.
	 */
	public int scale_WB;

	/**
	 * -1 means no layout has happened yet; onLayout records the first bounds once.
	 */
	private int initial_Left = -1;
	private int initial_Right = -1;
	private int initial_Top = -1;
	private int initial_Bottom = -1;

	/**
	 * Grab point of the finger within the view at drag start, subtracted from the finger position
	 * to place the edges.
	 */
	private int offset_X;
	private int offset_Y;
	private int currentPosX;
	private int currentPosY;
	/**
	 * Finger spacing at the last applied scale step, so spacing changes of 5 pixels or less add up
	 * until one step passes the threshold.
	 */
	private float beforeLenght;
	private float afterLenght;
	private float scaleTimes;

	private boolean isZoom = true;

	private MODE Mode = MODE.NONE;

	/**
	 * True while the frame spans the full screen height (top at or above 0, bottom at or below
	 * screen_H); only then can a drag move it vertically.
	 */
	private boolean isControl_V = false;
	private boolean isControl_H = false;

	private boolean aflag = false;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void applyLayout(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}

	// Grows or shrinks the frame by a quarter of the size change on each side,
	// keeping it covering the screen while it is larger than the screen.
	void applyScale(float scale) {
		// Width 400 and scale 1.2 give 400 * 0.2 = 80, then 80 / 4 = 20 per side, so the width
		// grows by 40, half the pinch ratio's change.
		int offset_W = (int) (this.getWidth() * Math.abs(1 - scale)) / 4;
		int offset_H = (int) (this.getHeight() * Math.abs(1 - scale)) / 4;

		ConferenceLog.logInfo("test-scale:" + scale);
		ConferenceLog.logVerbose("test-this.getWidth():" + this.getWidth());

		// Growth is allowed only while the current width is at most MAX_W, so one step may pass
		// it.
		if (scale > 1 && this.getWidth() <= MAX_W) {
			current_Left = this.getLeft() - offset_W;
			current_Top = this.getTop() - offset_H;
			current_Right = this.getRight() + offset_W;
			current_Bottom = this.getBottom() + offset_H;
			scale_WB = (int) (((float) this.getWidth() / picture_W) * 100);


			ConferenceLog.logInfo("test-this.getWidth():" + this.getWidth());
			ConferenceLog.logInfo("test-bitmap_W:" + picture_W);
			ConferenceLog.logInfo("test-scale_WB:" + scale_WB);

			this.setFrame(current_Left, current_Top, current_Right,
					current_Bottom);

			// After growing, each axis flag is recomputed from whether the new frame covers the
			// screen.
			if (current_Top <= 0 && current_Bottom >= screen_H) {
				isControl_V = true;
				ConferenceLog.logInfo("gest_setScaleVt1:");
			} else {
				isControl_V = false;
				ConferenceLog.logInfo("gest_setScaleVf1:");
			}

			if (current_Left <= 0 && current_Right >= screen_W) {
				isControl_H = true;
				ConferenceLog.logInfo("gest_setScaleHt1:");
			} else {
				isControl_H = false;
				ConferenceLog.logInfo("gest_setScaleHf1:");
			}
		}

		else if (scale < 1 && this.getWidth() >= MIN_W) {
			current_Left = this.getLeft() + offset_W;
			current_Top = this.getTop() + offset_H;
			current_Right = this.getRight() - offset_W;
			current_Bottom = this.getBottom() - offset_H;

			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMaximumFractionDigits(2);

			scale_WB = (int) (((float) this.getWidth() / picture_W) * 100);
			ConferenceLog.logInfo("test-scale_WB" + scale_WB);

			// When the top would come below 0 while the frame covers the height, the top stays at
			// 0 and the whole shrink, twice offset_H, comes off the bottom; if that leaves the
			// bottom above screen_H, it is pinned there and vertical control ends.
			if (isControl_V && current_Top > 0) {
				current_Top = 0;
				current_Bottom = (this.getBottom() - offset_H * 2);
				if (current_Bottom < screen_H) {
					current_Bottom = screen_H;
					isControl_V = false;
					ConferenceLog.logInfo("gest_setScaleVf2:");
				}
			}

			// Mirror case: the bottom stays at screen_H and the top takes the whole shrink, pinned
			// at 0 with control ended if it would pass 0.
			if (isControl_V && current_Bottom < screen_H) {
				current_Bottom = screen_H;
				current_Top = (offset_H * 2 + this.getTop());
				if (current_Top > 0) {
					current_Top = 0;
					isControl_V = false;
					ConferenceLog.logInfo("gest_setScaleVf3:");
				}
			}

			// The same pinning as the vertical cases, applied to the left and right edges against
			// 0 and screen_W.
			if (isControl_H && current_Left >= 0) {
				current_Left = 0;
				current_Right = (this.getRight() - offset_W * 2);
				if (current_Right <= screen_W) {
					current_Right = screen_W;
					isControl_H = false;
					ConferenceLog.logInfo("gest_setScaleHf2:");
				}
			}

			if (isControl_H && current_Right <= screen_W) {
				current_Right = screen_W;
				current_Left = (offset_W * 2 + this.getLeft());
				if (current_Left >= 0) {
					current_Left = 0;
					isControl_H = false;
					ConferenceLog.logInfo("gest_setScaleHf3:");
				}
			}

			// The frame is applied either way; aflag marks that the frame now covers neither axis.
			if (!isControl_H && !isControl_V) {
				this.setFrame(current_Left, current_Top, current_Right,
						current_Bottom);
				aflag = true;
			} else {

				this.setFrame(current_Left, current_Top, current_Right,
						current_Bottom);
			}

		}

		ConferenceLog.logInfo("current_Left1:" + current_Left);
		ConferenceLog.logInfo("current_Right1:" + current_Right);
		ConferenceLog.logInfo("current_Top1:" + current_Top);
		ConferenceLog.logInfo("current_Bottom1:" + current_Bottom);
	}

	void startDrag(MotionEvent event) {
		Mode = MODE.DRAG;

		// Raw screen coordinates, used as the finger position by the next move.
		currentPosX = (int) event.getRawX();
		currentPosY = (int) event.getRawY();

		offset_X = (int) event.getX();
		// Vertical grab point: raw Y minus the view's top.
		offset_Y = currentPosY - this.getTop();
	}

	public boolean isZoomEnable() {
		return isZoom;
	}

	void startZoom(MotionEvent event) {
		// Zoom starts only with exactly two pointers; otherwise the mode is left as it was.
		if (event.getPointerCount() == 2) {
			Mode = MODE.ZOOM;
			beforeLenght = fingerSpacing(event);
		}
	}

	void handleMove(MotionEvent event) {
		if (Mode == MODE.DRAG) {
			ConferenceLog.logInfo("gest_drag:");

			// Edges come from the finger position saved at the previous event; this event's
			// position is stored only after layout.
			int movingLeft = currentPosX - offset_X;
			int movingRight = currentPosX + this.getWidth() - offset_X;

			int movingTop = currentPosY - offset_Y;
			int movingBottom = currentPosY - offset_Y + this.getHeight();

			if (isControl_H) {
				ConferenceLog.logInfo("gest_drag:H");
				Log.d("test", "mode-h");

				// Keeps the left edge at or left of 0 and the right edge at or right of screen_W:
				// width 1200 on an 800 screen allows lefts from -400 to 0.
				if (movingLeft >= 0) {
					movingLeft = 0;
					movingRight = this.getWidth();
				}

				if (movingRight <= screen_W) {
					movingRight = screen_W;
					movingLeft = screen_W - this.getWidth();
				}
			}

			else {
				// An uncovered axis keeps its current position.
				movingLeft = this.getLeft();
				movingRight = this.getRight();
			}

			if (isControl_V) {
				ConferenceLog.logInfo("gest_drag:V");
				ConferenceLog.logVerbose("gest_bottom1" + movingBottom);
				Log.d("test", "mode-v");

				if (movingTop >= 0) {
					movingTop = 0;
					ConferenceLog.logInfo("gest_bottom1");
					movingBottom = this.getHeight();
				}

				if (movingBottom <= screen_H) {
					movingBottom = screen_H;
					ConferenceLog.logInfo("gest_bottom2");
					movingTop = screen_H - this.getHeight();
				}

			}

			else {
				movingTop = this.getTop();
				movingBottom = this.getBottom();
				ConferenceLog.logInfo("gest_bottom3");
			}

			// Layout changes only when at least one axis is covered.
			if (isControl_H || isControl_V) {
				this.applyLayout(movingLeft, movingTop, movingRight,
						movingBottom);
			}

			currentPosX = (int) event.getRawX();
			currentPosY = (int) event.getRawY();

		}

		else if (Mode == MODE.ZOOM) {
			Log.d("test", "ZOOM");
			afterLenght = fingerSpacing(event);
			float gapLenght = afterLenght - beforeLenght;

			// Spacing from 200 to 210 passes the 5-pixel threshold and scales by 1.05;
			// beforeLenght is updated only on such a step.
			if (Math.abs(gapLenght) > 5f) {
				scaleTimes = afterLenght / beforeLenght;
				applyScale(scaleTimes);

				if (scaleListener != null) {
					scaleListener.onScaleBack();
				}
				beforeLenght = afterLenght;

			}
		}
	}

	float fingerSpacing(MotionEvent event) {
		float x = 0;
		float y = 0;
		try {
			// A missing second pointer throws IllegalArgumentException, which is caught, and the
			// spacing is then worked out from whatever was read, 0 if neither was.
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// Straight-line distance between the first two pointers.
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// initial_Top still -1 means this is the first layout.
		if (initial_Top == -1) {
			initial_Top = top;
			initial_Left = left;
			initial_Bottom = bottom;
			initial_Right = right;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer index, so a second finger's down and up match the POINTER
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			startDrag(event);
			ConferenceLog.logVerbose("ges-ACTION_DOWN");
			break;
		case MotionEvent.ACTION_UP:
			Mode = MODE.NONE;
			ConferenceLog.logVerbose("ges-ACTION_UP");
			// The zoom flag is only stored here, read back through isZoomEnable.
			setZoom(true);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startZoom(event);
			ConferenceLog.logVerbose("ges-ACTION_POINTER_DOWN");
			break;
		case MotionEvent.ACTION_POINTER_UP:
			Mode = MODE.NONE;
			setZoom(false);
			ConferenceLog.logVerbose("ges-ACTION_POINTER_UP");
			break;
		case MotionEvent.ACTION_MOVE:
			handleMove(event);
			ConferenceLog.logVerbose("ges-ACTION_MOVE");
			break;
		}
		// Every event is consumed, so views beneath never see these touches.
		return true;
	}

	public void setControl_H(boolean isControl_H) {
		this.isControl_H = isControl_H;
	}

	public void setControl_V(boolean isControl_V) {
		this.isControl_V = isControl_V;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);

		// A null bitmap keeps the previous size and bounds.
		if (bm != null) {
			picture_W = bm.getWidth();
			picture_H = bm.getHeight();

			ConferenceLog.logInfo("test-bitmap_W:" + picture_W);
			ConferenceLog.logInfo("test-bitmap_H:" + picture_H);

			MAX_W = picture_W * 3;
			MAX_H = picture_H * 3;
			MIN_W = picture_W / 2;
			MIN_H = picture_H / 2;
		}
	}

	public void setOnScaleBackListener(ScaleBackListener listener) {
		// A null listener is ignored, so one cannot be cleared here.
		if (listener != null) {
			scaleListener = listener;
		}
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setZoom(boolean isZoom) {
		this.isZoom = isZoom;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}


	enum MODE{
		NONE,DRAG,ZOOM
	}
}
