/*
 * Caches one member row's views so UserListAdapter and SingleChoiceAdapter can skip repeated
 * findViewById calls.
 */
package com.mivino.conference.Adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserViewHolder {
	TextView title = null;
	// 身份标识
	ImageView identityIcon = null;
	// 数据同步标识
	ImageView dataSyncIcon = null;
	// 数据传输标识
	ImageView dataIcon = null;
	// 音频传输标识
	ImageView audioIcon = null;
	// 视频传输标识
	ImageView videoIcon = null;
}
