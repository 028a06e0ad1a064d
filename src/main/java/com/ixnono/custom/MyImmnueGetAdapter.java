/*
 * List adapter that shows one row per JZInfo record, with name, place, batch number, maker, date
 * and a dose label. Rows are inflated once and their TextViews cached in a ViewHolder tag, then
 * refilled from the record at each call to getView. The list given to the constructor or
 * setMyInfos is used as is, and setMyInfos does not refresh the view, so the owner must call
 * notifyDataSetChanged.
 */
package com.ixnono.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.JZInfo;

import java.util.ArrayList;
import java.util.List;

public class MyImmnueGetAdapter extends BaseAdapter {
	private List<JZInfo> myInfos = new ArrayList<JZInfo>();
	private Context c;
	
	
	public MyImmnueGetAdapter(Context c,List<JZInfo> mList){
		this.c = c;
		// The list is kept by reference; getCount, getItem and getView read it on each call, so it
		// must be non-null before the adapter is attached.
		this.myInfos = mList;
	}
	
	@Override
	public int getCount() {
		return myInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return myInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<JZInfo> getMyInfos() {
		return myInfos;
	}

	public void setMyInfos(List<JZInfo> myInfos) {
		this.myInfos = myInfos;
	}

	public Context getC() {
		return c;
	}

	public void setC(Context c) {
		this.c = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JZInfo childInfo = myInfos.get(position);
		ViewHolder viewHolder = null;
		// A holder is built only for a freshly inflated row; recycled rows reuse the holder stored
		// in their tag.
		if(convertView == null){
			convertView = LayoutInflater.from(c).inflate(R.layout.vaccine_info, null);
		    viewHolder = new ViewHolder();
			viewHolder.textViewYm = (TextView)convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_size);
			viewHolder.textViewOrg = (TextView)convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_network_unconnected);
			viewHolder.textViewPh = (TextView)convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_del_navi_data_notification);
			viewHolder.textViewsccj = (TextView)convertView.findViewById(R.id.textView4);
			viewHolder.textViewTime = (TextView)convertView.findViewById(R.id.textView5);
			viewHolder.textViewZc = (TextView)convertView.findViewById(R.id.zhengci);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		Log.e("ym",childInfo.getYm());
		Log.e("org",childInfo.getOrg());
		// Every field is set on each call, recycled or not, so no row keeps text from the record
		// it showed before.
		viewHolder.textViewYm.setText(childInfo.getYm());
		// Place, batch, maker and date get a fixed label prefix; the name and dose label are shown
		// bare.
		viewHolder.textViewOrg.setText("接种地点:"+childInfo.getOrg());
		viewHolder.textViewPh.setText("生产批号:"+childInfo.getPh());
		viewHolder.textViewsccj.setText("生产厂家:"+childInfo.getSccj());
		viewHolder.textViewTime.setText("接种时间:"+childInfo.getDate());
		viewHolder.textViewZc.setText(childInfo.getZc());
		return convertView;
	}


public static class ViewHolder{
		public TextView textViewYm;
		public TextView textViewOrg;
		public TextView textViewPh;
		public TextView textViewsccj;
		public TextView textViewTime;
		public TextView textViewZc;
	}
}
