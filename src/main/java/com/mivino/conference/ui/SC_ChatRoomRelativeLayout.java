/*
 * A RelativeLayout that calls its resize listener only when a size change leaves its height
 * different from the display's full pixel height.
 */
package com.mivino.conference.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class SC_ChatRoomRelativeLayout extends RelativeLayout {
	private Context context;
	private ResizeListener resizeListener;

	public SC_ChatRoomRelativeLayout(Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Full display height from the application's resources: with a 1920 display, a new height
		// of 1200 notifies the listener and 1920 does not.
		int noStatusBarHeight = context.getApplicationContext().getResources()
				.getDisplayMetrics().heightPixels;
		// Notify only when the new height differs from the display height
		boolean isShow = noStatusBarHeight == h ? false : true;
		if (isShow) {
			if (resizeListener != null) {
				resizeListener.onResize(w, h, oldw, oldh);
			}
		}
	}

	public void setOnResizeListener(ResizeListener listener) {
		// Unlike the other views' listener setters, null is accepted here and clears the listener.
		this.resizeListener = listener;
	}
}
