/*
 * Lists records, each row showing the zdys, zdmc and jzsj values and up to three distinct zxks
 * values taken from the record's yz list. The mutator methods set, append or prepend records, and
 * each one redraws. getView inflates rows from the context held in c.
 */
package com.ixnono.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.YZInfo;
import com.ixnono.entity.ZLJLResponse;

import java.util.ArrayList;
import java.util.List;

public class ZLJLAdapter extends BaseAdapter {
	private List<ZLJLResponse> zljlResponses = new ArrayList<ZLJLResponse>();
	private List<ZLJLResponse> myTest=new ArrayList<ZLJLResponse>();
	private Context c;

	/**
	 * getView inflates rows with this context, so it must be set before the list is shown; setC
	 * can replace it.
	 */
	public ZLJLAdapter(Context c) {
		this.c = c;
	}

	@Override
	public int getCount() {
		return zljlResponses.size();
	}

	@Override
	public Object getItem(int position) {
		return zljlResponses.get(position);
	}

	class ViewHolder {
		public TextView docName, bingLi, departTv,departTv2,departTv3, timeTv;
		public LinearLayout departLayout1,departLayout2,departLayout3;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For an empty list the convert view is returned untouched.
		if (zljlResponses.size()!=0) {
			ViewHolder childVH;
			if (convertView == null) {
			convertView = LayoutInflater.from(c).inflate(R.layout.zljl_item_mod_layout, null);
			childVH = new ViewHolder();
			childVH.docName = (TextView) convertView.findViewById(R.id.zl_docname);
			childVH.bingLi = (TextView) convertView.findViewById(R.id.zl_bingli);
			childVH.departTv = (TextView) convertView.findViewById(R.id.zl_deparet_tv);
			childVH.departTv2= (TextView) convertView.findViewById(R.id.zl_deparet_tv2);
			childVH.departTv3= (TextView) convertView.findViewById(R.id.zl_deparet_tv3);
			childVH.departLayout1=(LinearLayout) convertView.findViewById(R.id.layout1);
			childVH.departLayout2=(LinearLayout) convertView.findViewById(R.id.layout2);
			childVH.departLayout3=(LinearLayout) convertView.findViewById(R.id.layout3);
			childVH.timeTv = (TextView) convertView.findViewById(R.id.zl_time_tv);
			} else {
				// The tag is set after the row is filled, at the end of this branch, so a reused
				// view always carries its holder.
				childVH = (ViewHolder) convertView.getTag();
			}
			ZLJLResponse response=zljlResponses.get(position);
			List<YZInfo> yzInfos = new ArrayList<YZInfo>();
			// 收集不重复的执行科室
			List<String> myAdd = new ArrayList<String>();
			// Keeps each zxks value once, in first-seen order. For example, A, B, A, C, D gives A,
			// B, C, D, and only the first three are shown below.
			for (int i = 0; i < response.getYzList().size(); i++) {
				if (!myAdd.contains(response.getYzList()
						.get(i).getZxks())) {
					myAdd.add(response.getYzList().get(i)
							.getZxks());
				}
			}
			// 给科室赋值
				if(myAdd.size()<=0){
					//三个都不显示
					childVH.departLayout1.setVisibility(View.GONE);
					childVH.departLayout2.setVisibility(View.GONE);
					childVH.departLayout3.setVisibility(View.GONE);
				}
				// Each branch sets the visibility of all three layouts, so a recycled row that
				// once showed more values hides the extra ones.
				if(myAdd.size()==1){
					//显示第一个
					childVH.departLayout1.setVisibility(View.VISIBLE);
					childVH.departLayout2.setVisibility(View.GONE);
					childVH.departLayout3.setVisibility(View.GONE);
					childVH.departTv.setText(myAdd.get(0));
				}
				if(myAdd.size()==2){
					childVH.departLayout1.setVisibility(View.VISIBLE);
					childVH.departLayout2.setVisibility(View.VISIBLE);
					childVH.departLayout3.setVisibility(View.GONE);
					childVH.departTv.setText(myAdd.get(0));
					childVH.departTv2.setText(myAdd.get(1));
				}
				if(myAdd.size()>=3){
					childVH.departLayout1.setVisibility(View.VISIBLE);
					childVH.departLayout2.setVisibility(View.VISIBLE);
					childVH.departLayout3.setVisibility(View.VISIBLE);
					childVH.departTv.setText(myAdd.get(0));
					childVH.departTv2.setText(myAdd.get(1));
					childVH.departTv3.setText(myAdd.get(2));
				}
				
			// These read from zljlResponses again rather than from the local response; both refer
			// to the same entry.
			childVH.docName.setText(zljlResponses.get(position).getZdys());
			childVH.bingLi.setText(zljlResponses.get(position).getZdmc());
			childVH.timeTv.setText(zljlResponses.get(position).getJzsj());
			convertView.setTag(childVH);
			return convertView;
		}else{
			return convertView;
		}
	}

	public List<ZLJLResponse> getZljlResponses() {
		return zljlResponses;
	}

	/**
	 * Takes the caller's list itself, so later add calls change that list too.
	 */
	public void setZljlResponses(List<ZLJLResponse> zljlResponses) {
		this.zljlResponses = zljlResponses;
		notifyDataSetChanged();
	}

	public void addZljlResponse(List<ZLJLResponse> zljlResponse) {
		zljlResponses.addAll(zljlResponse);
		notifyDataSetChanged();
	}
	/**
	 * Inserts the new records ahead of the existing ones, keeping their order, and logs how many
	 * were added.
	 */
	public void addFirstZljlResponse(List<ZLJLResponse> zljlResponse) {
		zljlResponses.addAll(0,zljlResponse);
		Log.e("zljlAdd", zljlResponse.size()+"");
		notifyDataSetChanged();
	}
	/**
	 * Behaves the same as addZljlResponse.
	 */
	public void addZljlResponses(List<ZLJLResponse> zljlResponse) {
		zljlResponses.addAll(zljlResponse);
		notifyDataSetChanged();
	}

	public Context getC() {
		return c;
	}

	public void setC(Context c) {
		this.c = c;
	};
}
