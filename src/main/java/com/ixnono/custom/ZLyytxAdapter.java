/*
 * Shows one record per row with its kzys, zxks and yznr values, taken from a list of YZInfo
 * records. The list can come from the constructor or from setYzInfos. Rows are inflated from the
 * held context.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.YZInfo;

import java.util.ArrayList;
import java.util.List;

public class ZLyytxAdapter extends BaseAdapter {
	private List<YZInfo> yzInfos = new ArrayList<YZInfo>();
	private Context c;
	public static class ViewHolder {
		/**
		 * Views for one row, found once per inflated row and reused through the view's tag.
		 */
		public TextView kzysTv,zxksTv,yzTv;
	}

	public ZLyytxAdapter(Context c) {
		this.c=c;
	}

	/**
	 * Uses the given list itself, not a copy.
	 */
	public ZLyytxAdapter(List<YZInfo> yzInfos,Context c) {
		this.c=c;
		this.yzInfos = yzInfos;
	}

	public int getCount() {
		return yzInfos.size();
	}

	public Object getItem(int position) {
		return yzInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With a null or empty list the convert view is returned as given, which may be null.
		if (yzInfos != null && yzInfos.size() > 0) {
			YZInfo yzInfo = yzInfos.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(c).inflate(
						R.layout.yytx_item_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.kzysTv = (TextView) convertView
						.findViewById(R.id.kzys_tv);
				viewHolder.zxksTv = (TextView) convertView
						.findViewById(R.id.zxks_tv);
				viewHolder.yzTv = (TextView) convertView
						.findViewById(R.id.yz_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.kzysTv.setText(yzInfo.getKzys());
			viewHolder.zxksTv.setText(yzInfo.getZxks());
			// getYznr must not be null here. The content is shown only when it is non-empty, otherwise the text is cleared.
			if (!yzInfo.getYznr().equals("")) {
				viewHolder.yzTv.setText(yzInfo.getYznr());
				convertView.setTag(viewHolder);
			} else {
				viewHolder.yzTv.setText("");
			}
		}
		return convertView;
	}

	public List<YZInfo> getYzInfos() {
		return yzInfos;
	}

	/**
	 * Replaces the list without notifying observers, so the shown rows change only once the
	 * adapter is notified or the list is redrawn.
	 */
	public void setYzInfos(List<YZInfo> yzInfos) {
		this.yzInfos = yzInfos;
	}

	public Context getC() {
		return c;
	}

	public void setC(Context c) {
		this.c = c;
	}
	
	
}
