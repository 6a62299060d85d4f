package com.mivino.chat;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Stand-in for the vendor SDK's chat resource manager: it marks the emoticons of a chat line with
 * image spans. Each emoticon shows as a plain coloured square.
 */
public class ChatHistory {
	private static final String[] CODES = { ":)", ":(", ":D", ";)", ":P", ":O" };
	private static final int[] COLORS = { 0xFFFFC107, 0xFF2196F3, 0xFF4CAF50, 0xFFE91E63,
			0xFF9C27B0, 0xFFFF5722 };

	private Drawable[] icons;

	/** Makes one square per emoticon code, 20dp wide. */
	public void loadResources(Resources resources) {
		int size = (int) (20 * resources.getDisplayMetrics().density);
		icons = new Drawable[CODES.length];
		for (int i = 0; i < CODES.length; i++) {
			icons[i] = new ColorDrawable(COLORS[i]);
			icons[i].setBounds(0, 0, size, size);
		}
	}

	/** Covers each emoticon code found in text with its square; line holds the same text. */
	public void addMessage(SpannableString line, String text) {
		for (int i = 0; i < CODES.length; i++) {
			for (int at = text.indexOf(CODES[i]); at >= 0; at = text.indexOf(CODES[i], at + CODES[i].length())) {
				line.setSpan(new ImageSpan(icons[i]), at, at + CODES[i].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
