/*
 * Supplies a doctor's schedule entries to a list view, one row per DoctorPaibanInfo. getView
 * inflates or recycles a row with a view holder and shows the head point only at the first
 * position. showPaiBanListItem then turns the entry's date, time, register number, price and
 * remaining count into display text, with placeholders for missing values. The setters swap the
 * list reference, and all but setInfos refresh the view.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.DoctorPaibanInfo;

import java.util.ArrayList;
import java.util.List;

public class DorctorPaiBanAdapter extends BaseAdapter {

	private List<DoctorPaibanInfo> paibanInfos = new ArrayList<DoctorPaibanInfo>();
	private Context	mContext;
	
	public DorctorPaiBanAdapter(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Uses the given list as-is with no context; getView then inflates with the parent's context.
	 */
	public DorctorPaiBanAdapter(List<DoctorPaibanInfo> paibaninfos) {
		this.paibanInfos = paibaninfos;
	}
	
	@Override
	public int getCount() {
		return paibanInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return paibanInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if(paibanInfos != null && paibanInfos.size() > 0){
			if(convertView == null){
				convertView = LayoutInflater.from(mContext != null ? mContext : parent.getContext()).inflate(R.layout.doctor_child, null);
				viewHolder = new ViewHolder();
				
				viewHolder.hbPaiBanTv = (TextView) convertView.findViewById(R.id.hbpaiban);
				viewHolder.priceTv = (TextView) convertView.findViewById(R.id.price);
				viewHolder.resNoTv = (TextView) convertView.findViewById(R.id.resno);
				viewHolder.resCntTv = (TextView) convertView.findViewById(R.id.rescnt);
				viewHolder.yuyueTv = (TextView) convertView.findViewById(R.id.yuyuetv);
				
				viewHolder.leftImg = (ImageView) convertView.findViewById(R.id.leftimg);
				viewHolder.yuyueYearTv = (TextView) convertView.findViewById(R.id.yuyueyear);
				viewHolder.yuyueMounthTv = (TextView) convertView.findViewById(R.id.yuyuemounth);
				viewHolder.timeview = (ImageView) convertView.findViewById(R.id.timeview);
				viewHolder.headPoint = (ImageView) convertView.findViewById(R.id.headpoint);
				
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			
			// Both branches are needed because a recycled row keeps the visibility left by its
			// previous position.
			if (position == 0) {
				viewHolder.headPoint.setVisibility(View.VISIBLE);
			}else {
				viewHolder.headPoint.setVisibility(View.INVISIBLE);
			}
			
			showPaiBanListItem(paibanInfos.get(position), viewHolder);
		}
		return convertView;
	}
	
	/**
	 * Rebuilds each of the six texts it sets on every call, so a recycled row shows none of its
	 * previous entry's values in them.
	 */
	public void showPaiBanListItem(DoctorPaibanInfo doctorPaibanInfo , ViewHolder viewHolder){
		
		// With no date the array keeps three nulls, and the month text stays empty because
		// datestr[2] is null.
		String[] datestr = new String[3];
		String hours = "";
		String resNo = "";
		String regprice = "";
		String resCnt = "";
		
		if(doctorPaibanInfo.getDate() != null && !doctorPaibanInfo.getDate().equals("")){
			// A date such as "x-y-z" splits into three parts shown as "x" and "y/z"; fewer than
			// three parts leaves the month text empty.
			datestr = doctorPaibanInfo.getDate().split("-");
		}
		
		// A null time leaves the hours text empty, while an empty string shows a fixed daytime
		// label.
		if(doctorPaibanInfo.getHBTime() != null){
			if(doctorPaibanInfo.getHBTime().equals("")){
				hours = "白天";
			}else {
				hours = doctorPaibanInfo.getHBTime();
			} 
		}
		
		// A missing or empty register number or price shows the "- -" placeholder.
		if(doctorPaibanInfo.getRegisterNo() != null && !doctorPaibanInfo.getRegisterNo().equals("")){
			resNo = doctorPaibanInfo.getRegisterNo();
		}else {
			resNo = "- -";
		}
		
		if(doctorPaibanInfo.getPrice() != null && !doctorPaibanInfo.getPrice().equals("")){
			regprice = doctorPaibanInfo.getPrice();
		}else {
			regprice = "- -";
		}
		
		if(doctorPaibanInfo.getResCount() != null && !doctorPaibanInfo.getResCount().equals("")){
			// A count of "-1" is displayed as 50; any other non-empty value is shown unchanged.
			if (doctorPaibanInfo.getResCount().equals("-1")) {
				resCnt = "50";
			} else {
				resCnt = doctorPaibanInfo.getResCount();
			}
		}else {
			resCnt = "- -";
		}
		
		
		viewHolder.hbPaiBanTv.setText(hours);
		viewHolder.priceTv.setText("￥" + regprice);
		viewHolder.resNoTv.setText("排班号:" + resNo);
		viewHolder.resCntTv.setText("余号:"+ resCnt);
		viewHolder.yuyueYearTv.setText(datestr.length > 0 ? datestr[0] : "");
		// The length check covers dates with fewer than three parts, and the null check covers the
		// default array when no date was set.
		viewHolder.yuyueMounthTv.setText(datestr.length > 2 && datestr[2] != null ? datestr[1] + "/" + datestr[2] : "");
	}
	
	public List<DoctorPaibanInfo> getPaiBanDatas() {
		return paibanInfos;
	}

	public void setPaiBanDatas(List<DoctorPaibanInfo> paibanInfos) {
		this.paibanInfos = paibanInfos;
		this.notifyDataSetChanged();
	}
	

	public List<DoctorPaibanInfo> getInfos() {
		return paibanInfos;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, unlike setPaiBanDatas and
	 * notifyData.
	 */
	public void setInfos(List<DoctorPaibanInfo> doctorInfos) {
		this.paibanInfos = doctorInfos;
	}
	
	public void notifyData(List<DoctorPaibanInfo> paibanInfos) {
        this.paibanInfos = paibanInfos;
        this.notifyDataSetChanged();
    }
	
	class ViewHolder{
    	public TextView hbPaiBanTv;
    	public TextView priceTv;
    	public TextView resNoTv;
    	public TextView yuyueTv;
    	public TextView resCntTv;
    	public ImageView leftImg;
		public TextView yuyueYearTv;
    	public TextView yuyueMounthTv;
    	public ImageView timeview;
    	public ImageView headPoint;
    }

}
