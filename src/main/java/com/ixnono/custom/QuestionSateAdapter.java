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
 * Rows of the drop-down list of question states: one state name per row.
 */
public class QuestionSateAdapter extends BaseAdapter {
	private Context context;
	private List<String> states;

	public QuestionSateAdapter(Context context, List<String> states) {
		this.context = context;
		this.states = states;
	}

	@Override
	public int getCount() {
		return states.size();
	}

	@Override
	public Object getItem(int position) {
		return states.get(position);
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
		((TextView) convertView.findViewById(R.id.arelist_item_title)).setText(states.get(position));
		return convertView;
	}
}
