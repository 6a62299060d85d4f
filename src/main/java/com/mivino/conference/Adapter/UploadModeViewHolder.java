/*
 * Caches the text view of one upload-mode row for reuse.
 */
package com.mivino.conference.Adapter;

import android.widget.TextView;

public class UploadModeViewHolder {
	// 上传模式
	TextView modeText;
}
