package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnono.entity.DicData;
import com.zenmeto.yijianhui.activity.R;

import java.util.List;

/**
 * Rows of the drop-down list of dictionary entries, such as family relations: one name per row.
 */
public class DicDataAdapter extends BaseAdapter {
	private Context context;
	private List<DicData> list;

	public DicDataAdapter(Context context, List<DicData> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.arelist_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.arelist_item_title)).setText(list.get(position).getCnName());
		return convertView;
	}
}
