/*
 * Lists ProductBean names as rows of a choice list and reports a tap through the handler rather
 * than through an item-click listener. The receiver gets the chosen position from the message
 * data, not from the list view.
 */
package com.ixnono.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnono.entity.ProductBean;
import com.zenmeto.yijianhui.activity.R;

import java.util.List;

/**
 * Rows of a drop-down choice list. A tap on a row sends the handler a message with what 1 and
 * the row position under "chooseIndex".
 */
public class PullSpinnerAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private List<ProductBean> list;

	public PullSpinnerAdapter(Context context, Handler handler, List<ProductBean> list) {
		this.context = context;
		this.handler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.poppullwindow_item,
					parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_list_item)).setText(list.get(position).getName());
		// The listener is set on every bind, replacing the old one, because a recycled row may now
		// show a different position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtainMessage takes a message from the handler's pool with what already set to 1
				// and its target set to this handler.
				Message msg = handler.obtainMessage(1);
				Bundle bundle = new Bundle();
				bundle.putInt("chooseIndex", position);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
