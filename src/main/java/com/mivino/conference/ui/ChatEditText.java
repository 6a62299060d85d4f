/*
 * An EditText that drops focus when built and takes it on each touch, calling the listener's
 * onImeBack when a touch is released.
 */
package com.mivino.conference.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ChatEditText extends EditText {

	private ImeBackListener imeBackListener;

	public ChatEditText(Context context) {
		super(context);
		clearFocus();
	}

	public ChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearFocus();
	}

	public ChatEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearFocus();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Focus is requested before the base handler runs, and its result, not the base handler's,
		// is returned.
		boolean result = requestFocus();
		super.onTouchEvent(event);

		if (action == MotionEvent.ACTION_UP) {
			if (imeBackListener != null) {
				imeBackListener.onImeBack();
			}
		}

		return result;
	}

	public void setOnEditTextImeBackListener(ImeBackListener listener) {
		// A null listener is ignored, so an existing one cannot be cleared here.
		if (listener != null) {
			imeBackListener = listener;
		}
	}
}
