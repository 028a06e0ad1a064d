/*
 * Supplies doctor rows to a list view, showing each doctor's name, department and area from a
 * DoctorInfo list. Data is replaced either by copying into the held list (setDoctorDatas,
 * replaceAndAdd) or by swapping the list reference (setInfos, notifyData). Every one of these
 * methods, and clear(), calls notifyDataSetChanged except setInfos.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.DoctorInfo;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter extends BaseAdapter {

	private List<DoctorInfo> doctorInfos = new ArrayList<DoctorInfo>();
	private Context mContext;
	
	/**
	 * Starts with an empty list, so setDoctorDatas or replaceAndAdd can fill it in place.
	 */
	public DoctorListAdapter(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Keeps the caller's list as the backing list and no context, so getView inflates rows with
	 * the parent's context.
	 */
	public DoctorListAdapter(List<DoctorInfo> DoctorInfos) {
		this.doctorInfos = DoctorInfos;
	}
	
	
	
	@Override
	public int getCount() {
		return doctorInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return doctorInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// Rows are bound only when the list has items; the view holder caches the child views in
		// the row's tag so recycled rows skip findViewById.
		if(doctorInfos != null && doctorInfos.size() > 0){
			if(convertView == null){
				convertView = LayoutInflater.from(mContext != null ? mContext : parent.getContext()).inflate(R.layout.doctor_group, null);
				viewHolder = new ViewHolder();
				
				viewHolder.doctorNameTv = (TextView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_sdcard_status_invalid);
				viewHolder.depNameTv = (TextView) convertView.findViewById(R.id.dep_name);
				viewHolder.expandImg = (ImageView) convertView.findViewById(R.id.expand);
				viewHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
				
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.doctorNameTv.setText(doctorInfos.get(position).getDoctorName());
			viewHolder.depNameTv.setText(doctorInfos.get(position).getDeptName());
			// A null area name clears the address so a recycled row shows no stale text.
			if(doctorInfos.get(position).getAreaName() != null){
				viewHolder.address.setText(doctorInfos.get(position).getAreaName());
			} else {
				viewHolder.address.setText("");
			}
			
		}
		return convertView;
	}

	public List<DoctorInfo> getDoctorDatas() {
		return doctorInfos;
	}

	/**
	 * Clears the held list and copies the given items into it, then refreshes; the list object
	 * itself stays the same.
	 */
	public void setDoctorDatas(List<DoctorInfo> doctorInfos) {
		this.doctorInfos.clear();
		this.doctorInfos.addAll(doctorInfos);
		this.notifyDataSetChanged();
	}
	
	public List<DoctorInfo> getInfos() {
		return doctorInfos;
	}

	/**
	 * Swaps the reference without notifying, so the caller must call notifyDataSetChanged for the
	 * view to update.
	 */
	public void setInfos(List<DoctorInfo> doctorInfos) {
		this.doctorInfos = doctorInfos;
	}
	
	public void notifyData(List<DoctorInfo> doctorInfos) {
        this.doctorInfos = doctorInfos;
        this.notifyDataSetChanged();
    }

	public void clear() {
		this.doctorInfos.clear();
		notifyDataSetChanged();
	}
	
	public void replaceAndAdd(List<DoctorInfo> pro){
		doctorInfos.clear();
		doctorInfos.addAll(pro);
		notifyDataSetChanged();
	}
	
	class ViewHolder{
    	public TextView doctorNameTv;
    	public TextView depNameTv;
    	public TextView address;
		public ImageView expandImg;//展开的图片
    	public ProgressBar myProgressBar;
    }

}
