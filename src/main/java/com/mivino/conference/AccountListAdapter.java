/*
 * Backs the account drop-down list with an in-memory list of raw HashMap rows, each read through
 * the keys "ID", "Type" and "account". getView reuses recycled row views through an
 * AccountViewHolder kept in the view tag. It attaches a fresh AccountTag and
 * AccountDeleteClickListener to each row's delete icon, so the delete flow knows which record to
 * remove. Removing a row does not redraw the list, so callers follow removeAccountById with
 * refresh.
 */
package com.mivino.conference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

class AccountListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private AccountViewHolder holder = null;
	private ArrayList accounts = new ArrayList();
	final SC_LoginActivity activity;

	public AccountListAdapter(final SC_LoginActivity activity, final Context context) {
		this.activity = activity;
		// 根据context上下文加载布局
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	final void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first row whose "ID" value, as a string, equals accountId. An id with no
	 * match leaves the list unchanged.
	 */
	void removeAccountById(final String accountId) {
		int i = 0;
		for (; i < accounts.size(); i++) {
			if (accountId.equals((((HashMap) accounts.get(i)).get("ID")
					.toString()))) {
				accounts.remove(i);
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	void addAccount(final HashMap item) {
		accounts.add(item);
		this.notifyDataSetChanged();
	}

	public HashMap getAccount(final int index) {
		return (HashMap) accounts.get(index);
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(final int position) {
		return getAccount(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so ids shift down by one for every row after a removed
		// one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.popup_window_list_item, null);
			holder = new AccountViewHolder(activity);
			// 初始化items中的控件
			holder.itemText = (TextView) convertView.findViewById(R.id.item);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.delete);
			// 保存控件
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}
		// A recycled view still holds the previous row's tag and listener, so text, tag and
		// listener are all rewritten here for the current position.
		holder.itemText.setText(((String) ((HashMap) (accounts.get(position)))
				.get("account")));
		AccountTag tag = new AccountTag(activity);
		tag.id = Integer.valueOf(((HashMap) accounts.get(position)).get("ID")
				.toString());
		tag.type = ((HashMap) accounts.get(position)).get("Type").toString();
		tag.account = (String) ((HashMap) accounts.get(position)).get("account");
		holder.deleteButton.setTag(tag);
		holder.deleteButton
				.setOnClickListener(new AccountDeleteClickListener(this));
		return convertView;
	}
}
