/*
 * Adapter for MedicalOnGoing items, each row showing the item id, title, description and a done or
 * not-done state. Rows are inflated once and their views kept in a ViewHolder tag, and the status
 * flag picks both the label text and the icon.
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
import com.ixnono.entity.MedicalOnGoing;

import java.util.List;

public class PreMedicalOngiongAdapter extends BaseAdapter {
	private List<MedicalOnGoing> ongoingList ;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The list is kept by reference; later changes show only after the owner calls
	 * notifyDataSetChanged.
	 */
	public PreMedicalOngiongAdapter(Context context,List<MedicalOnGoing> list) {
	    this.context = context;
	    inflater = LayoutInflater.from(this.context);
	    this.ongoingList = list;
	}
	@Override
	public int getCount() {
		return ongoingList.size();
	}

	@Override
	public Object getItem(int position) {
		return ongoingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the record's own id is shown in the number view instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.medical_ongoing_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView)convertView.findViewById(R.id.medical_ongoing_item_title);
			viewHolder.number = (TextView)convertView.findViewById(R.id.medical_ongoing_item_number);
			viewHolder.context = (TextView)convertView.findViewById(R.id.medical_ongoing_item_context);
			viewHolder.img = (ImageView)convertView.findViewById(R.id.medical_ongoing_item_icon);
			viewHolder.status = (TextView)convertView.findViewById(R.id.medical_ongoing_item_isend);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Concatenating with an empty string turns the id into text before setText.
		viewHolder.number.setText(ongoingList.get(position).getId()+"");
		viewHolder.title.setText(ongoingList.get(position).getTitle());
		viewHolder.context.setText(ongoingList.get(position).getContext());
		// True shows 已完成 with the end icon and false shows 未完成 with the not-end icon; both
		// branches set both views, so recycled rows never keep the old state.
		if(ongoingList.get(position).getStatus()){
			viewHolder.status.setText("已完成");
			viewHolder.img.setImageResource(R.drawable.medical_ongoing_end);
		}else{
			viewHolder.status.setText("未完成");
			viewHolder.img.setImageResource(R.drawable.medical_ongoing_end_no);
		}
		return convertView;
	}
	class ViewHolder {
		public TextView number;
		public TextView title;
		public TextView context;
		public ImageView img;
		public TextView status;
	}

}
