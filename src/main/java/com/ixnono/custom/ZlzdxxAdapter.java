/*
 * Builds list rows from a list of ZDXXInfo entries, with each row showing three text fields of its
 * entry. getView inflates the row layout only when no recycled view is passed in, and caches that
 * row's three TextViews in a ViewHolder stored as the view's tag, so recycled rows are refilled
 * without new lookups. setZdxxInfos replaces the backing list and does not notify the view itself.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.ZDXXInfo;

import java.util.ArrayList;
import java.util.List;

public class ZlzdxxAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so getCount returns 0 before any data is set; setZdxxInfos keeps
	 * the caller's list reference, so later edits to that list are what the adapter reads.
	 */
	private List<ZDXXInfo> zdxxInfos = new ArrayList<ZDXXInfo>();

	private Context context;
	
	public ZlzdxxAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return zdxxInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return zdxxInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are filled only when the list has entries; otherwise the incoming convertView is
		// handed back unchanged.
		if (null != zdxxInfos && zdxxInfos.size() > 0) {
			// 当前显示的数据对象
			ZDXXInfo zdxxInfo = zdxxInfos.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zdxx_item_layout, null);
				// 初始化界面中的控件
				holder = new ViewHolder();
				holder.zdmcTv = (TextView) convertView
						.findViewById(R.id.bqzd_tv);
				holder.zdsjTv = (TextView) convertView
						.findViewById(R.id.zdsj_tv);
				holder.zdysTv = (TextView) convertView
						.findViewById(R.id.zdys_tv);
				// 把holder放入converView中（缓存）
				convertView.setTag(holder);
			} else {
				// A recycled view always carries the holder set when it was first inflated, so its
				// cached TextViews are reused.
				holder = (ViewHolder) convertView.getTag();
			}
			// 填充数据
			holder.zdmcTv.setText(zdxxInfo.getZdmc());
			holder.zdsjTv.setText(zdxxInfo.getZdsj());
			holder.zdysTv.setText(zdxxInfo.getZdys());
			convertView.setTag(holder);
		}
		return convertView;
	}

	/**
	 * Holds one row's views so findViewById runs once per inflated row rather than on every bind.
	 */
	public static class ViewHolder {
		public TextView zdmcTv;
		public TextView zdsjTv;
		public TextView zdysTv;
	}

	public List<ZDXXInfo> getZdxxInfos() {
		return zdxxInfos;
	}

	public void setZdxxInfos(List<ZDXXInfo> zdxxInfos) {
		this.zdxxInfos = zdxxInfos;
	}

	public Context getC() {
		return context;
	}

	public void setC(Context context) {
		this.context = context;
	}
}
