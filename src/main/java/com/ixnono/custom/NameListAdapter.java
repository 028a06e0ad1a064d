/*
 * Base for adapters whose rows each show one text. getView inflates the row layout only when no
 * recycled view is given, then fills its title from name(), which each subclass supplies. The list
 * is held by reference, and item ids are positions.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import java.util.List;

/**
 * Rows of a drop-down list of named entries (communities, departments, dictionary entries): one name
 * per row.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	public NameListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already has the layout. Inflating with parent and false gives a new row
		// its layout params without attaching it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.arelist_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.arelist_item_title)).setText(name(list.get(position)));
		return convertView;
	}

	/** The text of an entry's row. */
	protected abstract String name(T item);
}
