/*
 * Backs a single-choice list of conference members. add and remove keep at most one entry per
 * userId, re-sort the list with AttendeeComparator and notify the attached view. getView shows
 * each member's display name in a recycled row. Lookups by user scan the list and compare the
 * given value with each Member's userId.
 */
package com.mivino.conference.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivino.conference.AttendeeComparator;
import com.mivino.conference.R;
import com.mivino.conference.center.SC_Application;
import com.mivino.confcenter.data.Member;
import com.mivino.lang.KickoutRequest;

import java.util.ArrayList;
import java.util.Collections;

public class SingleChoiceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Raw list that holds only Member objects; getEntry and getView cast every element to Member,
	 * so any other type stored here would fail there.
	 */
	private ArrayList items = new ArrayList();
	private UserViewHolder holder = null;
	private SC_Application application = null;

	public SingleChoiceAdapter(SC_Application application) {
		this.application = application;
		inflater = (LayoutInflater) this.application.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 每加入用户或者移除用户后，会对列表项进行排序
	 */
	private void sortItems() {
		Collections.sort(items, new AttendeeComparator(application));
	}

	/**
	 * Returns the position of the first member whose userId equals user, or -1 when none matches.
	 * For example, with three members and a match in the second, it returns 1. Each call is a full
	 * linear pass.
	 */
	private int indexOf(KickoutRequest user) {
		int index = -1;
		for (int j = 0, count = items.size(); j < count; ++j) {
			if (user.equals(((Member) items.get(j)).userId)) {
				index = j;
				break;
			}
		}
		return index;

	}

	public Member getEntry(int i) {
		return (Member) items.get(i);
	}

	public void add(Member member) {
		if (member != null) {
			// The duplicate check matches on userId, so a different Member object with the same
			// userId is silently ignored.
			if (indexOf(member.userId) == -1) {
				items.add(member);
				sortItems();
				notifyDataSetChanged();

			}
		}
	}

	public void remove(KickoutRequest user) {
		if (user != null) {
			int index = indexOf(user);
			if (index != -1) {
				items.remove(index);
				sortItems();
				notifyDataSetChanged();

			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View inputConvertView, ViewGroup parent) {

		View convertView = inputConvertView;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_single_choice, null);

			holder = new UserViewHolder();
			holder.title = convertView.findViewById(R.id.text1);

			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}

		holder.title.setText(((Member) items.get(position)).displayName);

		return convertView;
	}

}
