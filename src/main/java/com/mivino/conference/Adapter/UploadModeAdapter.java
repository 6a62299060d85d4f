/*
 * Lists plain text upload-mode labels in the order addMode receives them, with no sorting and no
 * duplicate check. Each label is bound to the uploadmode text view of a row that may be recycled.
 */
package com.mivino.conference.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivino.conference.R;

import java.util.ArrayList;

public class UploadModeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();
	private UploadModeViewHolder holder = null; // 上传模式

	public UploadModeAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addMode(String mode) {
		items.add(mode);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View inputConvertView, ViewGroup parent) {

		View convertView = inputConvertView;
		// A new row is inflated and tagged only when none is offered for reuse. A recycled row
		// brings its holder back through getTag, so findViewById runs once per row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.uploadpicture_item, null);

			holder = new UploadModeViewHolder();

			holder.modeText = convertView.findViewById(R.id.uploadmode);

			convertView.setTag(holder);
		} else {
			holder = (UploadModeViewHolder) convertView.getTag();
		}

		String mode = (String) items.get(position);

		holder.modeText.setText(mode);

		return convertView;
	}

}
