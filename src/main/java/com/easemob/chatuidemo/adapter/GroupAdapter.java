/*
 * Lists the user's chat groups under a header row. Every position is shifted by one, so the
 * underlying list stays zero-based while row 0 shows the group count. The header has its own view
 * type and is disabled, so it can't be clicked.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.zenmeto.yijianhui.activity.R;

import java.util.List;

/**
 * The chat groups of the user. Row 0 is a header with the number of groups; row n shows group
 * n - 1, which getItem(n - 1) returns.
 */
public class GroupAdapter extends ArrayAdapter<EMGroup> {
	private LayoutInflater inflater;

	public GroupAdapter(Context context, int res, List<EMGroup> groups) {
		super(context, res, groups);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One extra row for the header; with no groups the list still shows the header, reading
		// "我的群聊（0）".
		return super.getCount() + 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return position > 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_add_group, null);
			}
			((TextView) convertView.findViewById(R.id.name)).setText("我的群聊（" + super.getCount() + "）");
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_group, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position - 1).getGroupName());
		return convertView;
	}
}
