/*
 * Lists SysMessage objects by title: setMessages swaps in a whole list, and getView writes the
 * title at each position into a reused or newly inflated message_item row.
 */
package com.fentalix.ring.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.db.model.SysMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages, one row with its title each.
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so later changes a caller makes to the list it passed in show
	 * up in getCount and getView.
	 */
	private List<SysMessage> mMessages = new ArrayList<SysMessage>();
	private final LayoutInflater mInflater;

	public MessageAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** A null list (an empty reply) shows no rows. */
	public void setMessages(List<SysMessage> messages) {
		// The fallback keeps mMessages non-null, so getCount and getItem need no null check.
		mMessages = messages != null ? messages : new ArrayList<SysMessage>();
	}

	@Override
	public int getCount() {
		return mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.message_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_message_title)).setText(mMessages.get(position).getTitle());
		return convertView;
	}
}
