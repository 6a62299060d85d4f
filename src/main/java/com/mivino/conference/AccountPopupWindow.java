/*
 * Shows the account list as a drop-down under a text field. Although the class extends
 * PopupWindow, everything it shows and dismisses goes through the inner popupWindow built in
 * initWindow. That inner window holds the inflated list layout, with dividers removed, and the
 * shared AccountListAdapter. A tap on a row goes to AccountPopupItemClickListener, which fills the
 * anchor and calls dismissPopup.
 */
package com.mivino.conference;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

// 自定义的PopupWindow
class AccountPopupWindow extends PopupWindow {
	TextView anchor;
	final SC_LoginActivity activity;
	AccountListAdapter adapter;
	PopupWindow popupWindow;// 悬浮框

	private ListView listView;// 数据列表
	private Context context;// 上下文对象
	private LayoutInflater inflater;// 布局加载器
	private View contentView;// 自定义的布局

	// Width follows the anchor, height is 200
	AccountPopupWindow(final SC_LoginActivity activity, final Context context,
			final TextView anchor, final AccountListAdapter adapter) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.anchor = anchor;
		this.adapter = adapter;
		// The anchor's width is read once here, so an anchor that has not been laid out yet
		// reports 0 and gives a zero-width popup.
		initWindow(this.anchor.getWidth(), 200);
	}

	AccountPopupWindow(final SC_LoginActivity activity, final Context context,
			final TextView anchor, final AccountListAdapter adapter,
			final int width, final int height) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.anchor = anchor;
		this.adapter = adapter;
		initWindow(width, height);
	}

	final void dismissPopup() {
		popupWindow.dismiss();
	}

	private void initWindow(final int width, final int height) {
		this.inflater = LayoutInflater.from(context);

		contentView = inflater.inflate(R.layout.popup_window_list, null);

		listView = (ListView) contentView.findViewById(R.id.list);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setItemsCanFocus(false);

		// 创建一个PopuWidow对象
		this.popupWindow = new PopupWindow(contentView, width, height);

		// Without an adapter the list stays empty, but the item click listener is still attached.
		bindAdapter();
		listView.setOnItemClickListener(new AccountPopupItemClickListener(this));
	}

	private void bindAdapter() {
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
	}

	final void showPopup() {
		// These window settings are applied before showAsDropDown, and update then pushes them to
		// the popup now on screen.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(anchor);
		popupWindow.update();
	}
}
