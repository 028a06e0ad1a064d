/*
 * Shows visit records for evaluation, one PreZGInfo per row. getView binds the doctor name, job
 * title, department, hospital, day and an evaluation state label. addData appends to the public
 * list, ClearAddData replaces its contents, and both notify the view afterwards.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.PreZGInfo;

import java.util.ArrayList;
import java.util.List;

public class EvaluatonJzAdapter extends BaseAdapter {
	
	public LayoutInflater inflater;
	/**
	 * The list is public and mutable, so callers may edit it directly. The view refreshes only
	 * when notifyDataSetChanged is called.
	 */
	public List<PreZGInfo> list = new ArrayList<PreZGInfo>();
	
	public EvaluatonJzAdapter(Context context){
		inflater = LayoutInflater.from(context);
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
		ViewHolder viewHolder;
		// Views are inflated once per row view and cached in the tag. Recycled views skip the
		// lookups, so the fields below are overwritten on each call.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.yuyuelist_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img_head = (ImageView) convertView.findViewById(R.id.head);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_title = (TextView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_brief);
			viewHolder.tv_dapart = (TextView) convertView.findViewById(R.id.tv_depart);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_hosptal = (TextView) convertView.findViewById(R.id.tv_hosptal);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The doctor name is suffixed with 医生 (doctor), so a doctor named X shows as X医生.
		viewHolder.tv_name.setText(list.get(position).getDoctor()+"医生");
		viewHolder.tv_title.setText(list.get(position).getDoctorJobtitle());
		
		// Department text is set only when non-empty; otherwise it is cleared for recycled rows.
		if(list.get(position).getDepName() != null && !list.get(position).getDepName().equals("")){
			viewHolder.tv_dapart.setText(list.get(position).getDepName());
		}else{
			viewHolder.tv_dapart.setText("");
		}
		viewHolder.tv_hosptal.setText(list.get(position).getHospital());
		viewHolder.tv_time.setText(list.get(position).getJZDay());
		// A non-empty star value shows 查看评价 (view evaluation), while null or empty shows 待评价
		// (awaiting evaluation). Both branches set the text and the color, so a recycled row never
		// carries over the previous state.
		if(list.get(position).getStar() != null && !list.get(position).getStar().equals("")){
			viewHolder.tv_state.setText("查看评价");
			viewHolder.tv_state.setTextColor(Color.parseColor("#fc780e"));
		}else{
			viewHolder.tv_state.setText("待评价");
			viewHolder.tv_state.setTextColor(Color.parseColor("#ec2369"));
		}
		return convertView;
	}
	
    /**
     * Appends after the current rows and notifies.
     */
    public void addData(List<PreZGInfo> datalist){
    	list.addAll(datalist);
    	notifyDataSetChanged();
    }
    
    /**
     * Clears and refills in one step, then notifies once, so the view never draws the empty
     * intermediate list.
     */
    public void ClearAddData(List<PreZGInfo> datalist){
    	list.clear();
    	list.addAll(datalist);
    	notifyDataSetChanged();
    }
    
    /**
     * Returns the same list the adapter reads from, not a snapshot.
     */
    public List<PreZGInfo> getData(){
    	return list;
    }
	
    class ViewHolder{
    	public ImageView img_head;
    	public TextView tv_name,tv_title,tv_dapart,tv_hosptal,tv_time,tv_state;
    }

}
