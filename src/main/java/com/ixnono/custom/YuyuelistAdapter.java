/*
 * Lists appointment records. Each row shows the doctor's name with a doctor suffix, the job title,
 * department name, hospital, JZDay, and a coloured status chosen from the record's tag. The list
 * field is public. addData and ClearAddData change its contents in place and both redraw, and
 * getData returns that same list.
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

public class YuyuelistAdapter extends BaseAdapter {
	public List<PreZGInfo> list = new ArrayList<PreZGInfo>();
	private ImageLoaderTool imageLoaderTool;
	public YuyuelistAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		imageLoaderTool = new ImageLoaderTool();
		imageLoaderTool.initImageLoader(context,R.drawable.doc_head_default ,R.drawable.doc_head_default,R.drawable.doc_head_default, 0);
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
	class ViewHolder {
		public ImageView img_head;
		public TextView tv_title, tv_dapart, tv_hosptal, tv_time, tv_state,tv_name;
	}
	public LayoutInflater inflater ;


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.yuyuelist_listview_item, null);
			holder = new ViewHolder();
			holder.img_head = (ImageView) view.findViewById(R.id.head);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_title = (TextView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_brief);
			holder.tv_dapart = (TextView) view.findViewById(R.id.tv_depart);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_hosptal = (TextView) view.findViewById(R.id.tv_hosptal);
			holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The suffix is appended to whatever getDoctor returns, so a null doctor shows as the text
		// "null" followed by the suffix.
		holder.tv_name.setText(list.get(position).getDoctor()+"医生");
		holder.tv_title.setText(list.get(position).getDoctorJobtitle());
		// The department is written only when it is non-null and non-empty; otherwise the view
		// keeps the text it already had.
		if (list.get(position).getDepName() != null
				&& !list.get(position).getDepName().equals(""))
			holder.tv_dapart.setText(list.get(position).getDepName());
		holder.tv_hosptal.setText(list.get(position).getHospital());
		holder.tv_time.setText(list.get(position).getJZDay());
		// Tag 0 shows the booked label in blue and tag 2 the cancelled label in pink-red. Tag 1
		// depends on the star value: a non-empty star shows the view-review label in orange, while
		// an empty or null one shows the awaiting-review label in pink-red. Any other tag leaves
		// the status view unchanged.
		switch(list.get(position).getTag()){
		case 0:
			holder.tv_state.setText("已预约");
			holder.tv_state.setTextColor(Color.parseColor("#3384E2"));
			break;
		case 1:
			if (list.get(position).getStar() != null
				&& !list.get(position).getStar().equals("")) {
				holder.tv_state.setText("查看评价");
				holder.tv_state.setTextColor(Color.parseColor("#fc780e"));
			} else {
				holder.tv_state.setText("待评价");
				holder.tv_state.setTextColor(Color.parseColor("#ec2369"));
			}
			break;
		case 2:
			holder.tv_state.setText("已取消");
			holder.tv_state.setTextColor(Color.parseColor("#ec2369"));
			break;
		}
		return view;
	}
	public void addData(List<PreZGInfo> datalist) {
		list.addAll(datalist);
		notifyDataSetChanged();
	}
	/**
	 * Clears and refills the same list object rather than replacing it, so references obtained
	 * from getData stay current.
	 */
	public void ClearAddData(List<PreZGInfo> datalist){
		list.clear();
		list.addAll(datalist);
		notifyDataSetChanged();
	}
	public List<PreZGInfo> getData(){
		return list;
	}
	
}
