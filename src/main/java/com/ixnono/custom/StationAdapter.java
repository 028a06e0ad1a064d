/*
 * Shows one station name per row from a list of station records. Rows are inflated from the
 * parent's context when no context was given to the constructor.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.StationInfo;

import java.util.ArrayList;
import java.util.List;

public class StationAdapter extends BaseAdapter {
	private List<StationInfo> stationInfos = new ArrayList<StationInfo>();
	private Context mContext;

	class ViewHolder {
		public TextView stationNameTv;
	}

	public StationAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Leaves mContext null, so getView falls back to the parent view's context.
	 */
	public StationAdapter(List<StationInfo> stationInfos) {
		this.stationInfos = stationInfos;
	}

	public int getCount() {
		return stationInfos.size();
	}

	public Object getItem(int position) {
		return stationInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With a null or empty list the convert view is returned as given, which may be null.
		if (stationInfos != null && stationInfos.size() > 0) {
			if (convertView == null) {
				convertView = LayoutInflater.from(
						mContext != null ? mContext : parent.getContext()).inflate(
						R.layout.by_time_group, null);
				viewHolder = new ViewHolder();
				viewHolder.stationNameTv = (TextView) convertView
						.findViewById(R.id.dep_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.stationNameTv.setText(stationInfos.get(position)
					.getStation());
		}
		return convertView;
	}

	/**
	 * Returns the live list, not a copy; changes to it show after the next notify.
	 */
	public List<StationInfo> getStations(){
		return stationInfos;
	}
	
	/**
	 * Unlike the constructor, this redraws the list right away.
	 */
	public void setStations(List<StationInfo> stationInfos) {
		this.stationInfos = stationInfos;
		notifyDataSetChanged();
	}

}
