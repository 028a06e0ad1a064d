/*
 * Lists household members, showing each user's real name, phone number and head image. Data enters
 * through clearAddData, which replaces the rows, or AddData, which appends them; both notify the
 * view. An ImageLoaderTool is set up in the constructor and loads the head image for each bound
 * row.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class FamilyHouseHoldPermissionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UserInfo> infolist = new ArrayList<UserInfo>();
	private ImageLoaderTool imageLoaderTool;
	
	public FamilyHouseHoldPermissionAdapter(Context context){
		inflater = LayoutInflater.from(context);
		imageLoaderTool = new ImageLoaderTool();
		// The same placeholder drawable is passed for all three image arguments, along with 1000.
		// The tool then serves every head image in this list.
		imageLoaderTool.initImageLoader(context, R.drawable.family_other_member_img, R.drawable.family_other_member_img, R.drawable.family_other_member_img, 1000);
	}
	
	@Override
	public int getCount() {
		return infolist.size();
	}

	@Override
	public Object getItem(int position) {
		return infolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		// An empty list returns null instead of a row. With getCount at zero a list view does not
		// request rows.
		if(infolist.size() > 0){
			ViewHolder viewholder;
			// A row is inflated and its views are looked up only when no recycled view is given.
			// Otherwise the cached holder from the tag is reused.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.health_household_listview_item, null);
				viewholder = new ViewHolder();
				viewholder.head = (ImageView) convertView.findViewById(R.id.health_household_img);
				viewholder.name = (TextView) convertView.findViewById(R.id.health_household_name);
				viewholder.phone = (TextView) convertView.findViewById(R.id.health_household_phone);
				viewholder.setting = (ImageView) convertView.findViewById(R.id.health_household_setting);
				viewholder.setting.setTag(position);
				viewholder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
				convertView.setTag(viewholder);
			}else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			// The background is reset on every bind, so recycled rows look the same as new ones.
			viewholder.layout.setBackgroundResource(R.drawable.white_background_seletor);
			viewholder.name.setText(infolist.get(position).getRealName());
			viewholder.phone.setText(infolist.get(position).getPhoneNumber());
			// The head path is appended to the server base with no separator. A null path becomes
			// the text null by string concatenation, so the tool still receives a non-null string.
			imageLoaderTool.displayImage("http://phr.healthapp.example/HealthServer"+infolist.get(position).getHeadImg(), viewholder.head);
			itemView = convertView;
		}
		return itemView;
	}
	
	class ViewHolder{
		public ImageView head,setting;
		public TextView name,phone;
		public RelativeLayout layout;
	}
	
	/**
	 * Replaces the rows and notifies once.
	 */
	public void clearAddData(List<UserInfo> info){
		infolist.clear();
		infolist.addAll(info);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends after the existing rows and notifies.
	 */
	public void AddData(List<UserInfo> info){
		infolist.addAll(info);
		notifyDataSetChanged();
	}
	
	public List<UserInfo> getData(){
		return infolist;
	}

}
