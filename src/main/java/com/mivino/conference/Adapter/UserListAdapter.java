/*
 * Backs the attendee list. Members are kept unique by userId and re-sorted with AttendeeComparator
 * after each add or remove. getView turns each Member into a row whose icons show the admin role
 * and the audio, data, sync and camera state, read through Util checks on the Member.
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
import com.mivino.conference.center.SC_Constants.ADMIN_PRIV;
import com.mivino.conference.util.Util;
import com.mivino.confcenter.data.Member;
import com.mivino.lang.KickoutRequest;

import java.util.ArrayList;
import java.util.Collections;

public class UserListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context = null;
	private ArrayList items = new ArrayList();
	private UserViewHolder holder = null;
	private SC_Application application = null;
	//用户列表绘制样式
	private int layoutRes;

	/**
	 * The layout in layoutRes must contain the ItemTitle, user_identity_img, datasync_state,
	 * data_state, audio_state and video_state views, because getView uses each one without a null
	 * check.
	 */
	public UserListAdapter(SC_Application application, int layoutRes) {
		this.application = application;
		context = this.application.getApplicationContext();
		this.layoutRes = layoutRes;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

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
	
	/**
	 * 每加入用户或者移除用户后，会对列表项进行排序
	 */
	private void sortItems(){
		Collections.sort(items, new AttendeeComparator(application));
	}

	public Member getEntry(int i) {
		return (Member) items.get(i);
	}

	public void clear() {
		items.clear();
	}

	public void add(Member member) {
		if (member != null) {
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

	/**
	 * @param member
	 * @return 列表是否包含该成员
	 */
	public boolean contains(Member member) {
		// Relies on Member equality through ArrayList.contains, unlike add and remove, which match
		// on userId; a null member yields false.
		if (member != null) {
			return items.contains(member);
		}
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	/**
	 * Ids are plain positions, so an id changes whenever sorting moves a member; ids do not follow
	 * a member across updates.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View inputConvertView, ViewGroup parent) {
		View convertView = inputConvertView;
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			holder = new UserViewHolder();
			holder.title = convertView.findViewById(R.id.ItemTitle);
			holder.identityIcon = convertView.findViewById(R.id.user_identity_img);
			holder.dataSyncIcon = convertView.findViewById(R.id.datasync_state);
			holder.dataIcon = convertView.findViewById(R.id.data_state);
			holder.audioIcon = convertView.findViewById(R.id.audio_state);
			holder.videoIcon = convertView.findViewById(R.id.video_state);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}

		Member member = (Member) items.get(position);
		// 用户角色显示
		if (member.adminPriv == ADMIN_PRIV.AP_CONF_TIMELESS_ADMIN.ordinal()) {	//永久主持人
			holder.identityIcon.setBackgroundResource(R.drawable.admin);
		} else if (member.adminPriv == ADMIN_PRIV.AP_CONF_TEMP_ADMIN.ordinal()) {	//临时主持人
			holder.identityIcon.setBackgroundResource(R.drawable.conf_temp_admin);
		} else {
			holder.identityIcon.setBackgroundResource(R.drawable.online);
		}

		holder.title.setText(member.displayName);

		// The first matching branch wins, so a member who passes both checks gets the speaking
		// icon, not the hand-up icon. Each branch sets both visibility and background because the
		// row may be recycled from another member.
		if (Util.isBit0ClearBit2Set(member)) { //用户是否在传自己的语音
			holder.audioIcon.setVisibility(View.VISIBLE);
			holder.audioIcon.setBackgroundResource(R.drawable.maik2);
		} else if (Util.isBit0SetBit2Clear(member)) {	//用户是否有发言申请
			holder.audioIcon.setVisibility(View.VISIBLE);
			holder.audioIcon.setBackgroundResource(R.drawable.maik_handup);
		} else {
			holder.audioIcon.setVisibility(View.GONE);
			holder.audioIcon.setBackgroundDrawable(null);
		}

		// Same order as for audio: an active data right takes precedence over a pending request.
		// The hidden case clears any drawable left by a previous member.
		if (Util.isBit1ClearBit3Set(member)) {	//用户是否可以上传数据
			holder.dataIcon.setVisibility(View.VISIBLE);
			holder.dataIcon.setBackgroundResource(R.drawable.data_operate);
		} else if (Util.isBit1SetBit3Clear(member)) {		//用户是否有数据上传申请
			holder.dataIcon.setVisibility(View.VISIBLE);
			holder.dataIcon.setBackgroundResource(R.drawable.data_handup);
		} else {
			holder.dataIcon.setVisibility(View.GONE);
			holder.dataIcon.setBackgroundDrawable(null);
		}

		if (Util.isBit1ClearBit6Set(member)) {			//用户是否可以进行数据同步操作
			holder.dataSyncIcon.setVisibility(View.VISIBLE);
			holder.dataSyncIcon.setBackgroundResource(R.drawable.sync);
		} else{
			holder.dataSyncIcon.setVisibility(View.GONE);
			holder.dataSyncIcon.setBackgroundDrawable(null);
		}
		
		// openedCameras is passed to Util.bitCount; only a result above zero shows the camera
		// icon, and otherwise the icon is just hidden.
		if (Util.bitCount(member.openedCameras) > 0) { //用户视频是否在播放
			holder.videoIcon.setVisibility(View.VISIBLE);
			holder.videoIcon.setBackgroundResource(R.drawable.camera_on);
		} else {
			holder.videoIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

}
