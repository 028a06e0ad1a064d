/*
 * Lists other family members with a head image, real name and a combined sex and age label. The
 * sex and age branches are written so each combination sets the label, which matters because rows
 * are recycled. Backgrounds alternate between two drawables by row parity. clearAddData replaces
 * the adapter's own list, AddData appends to it, and both notify the view.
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
import com.ixnono.entity.FamilyMenberInfo;

import java.util.ArrayList;
import java.util.List;

public class FamilyOtherMemberAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<FamilyMenberInfo> infolist = new ArrayList<FamilyMenberInfo>();
	private ImageLoaderTool imageLoaderTool;
	
	public FamilyOtherMemberAdapter(Context context){
		inflater = LayoutInflater.from(context);
		imageLoaderTool = new ImageLoaderTool();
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
		ViewHolder holder;
		if(convertView == null){
			// Inflation and view lookup happen only for new row views; recycled ones reuse the
			// holder from the tag.
			convertView = inflater.inflate(R.layout.health_community_other_menber_listview_item, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.head_img);
			holder.name = (TextView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_desc_format_night);
			holder.setting = (ImageView) convertView.findViewById(R.id.add);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			holder.tv_age = (TextView) convertView.findViewById(R.id.age_sex);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Even positions use the white selector and odd positions use the other drawable, so
		// position 0 is white and position 1 is not.
		if(position % 2 == 0){
		   holder.layout.setBackgroundResource(R.drawable.white_background_seletor);
		}else {
		   holder.layout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_railway);
		}
		holder.name.setText(infolist.get(position).getRealName());
		// With both sex and age, sex 男 and age 30 give (男 30岁). The nested test drops the sex when
		// its first character is 未, giving (30岁).
		if(infolist.get(position).getSex() != null && !infolist.get(position).getSex().equals("") && infolist.get(position).getAge() != 0){
			if(infolist.get(position).getSex().substring(0,1).equals("未")){
				holder.tv_age.setText("("+infolist.get(position).getAge()+"岁)");
			}else {
				holder.tv_age.setText("("+infolist.get(position).getSex()+" "+infolist.get(position).getAge()+"岁)");
			}
		}else if(infolist.get(position).getSex() != null && !infolist.get(position).getSex().equals("")){
			// This test always holds here. The branch is reached only when sex is non-empty and
			// the first test failed, which means age is 0; for example, sex 女 gives (女).
			if(infolist.get(position).getAge() == 0){
				holder.tv_age.setText("("+infolist.get(position).getSex()+")");
			}
		}else {
			// With no sex, a non-zero age shows alone, while age 0 clears the label so a recycled
			// row shows no stale text.
			if(infolist.get(position).getAge() != 0){
				holder.tv_age.setText("("+infolist.get(position).getAge()+"岁)");
			}else{
				holder.tv_age.setText("");
			}
		}
		// The head path is appended to the server base with no separator. A null path becomes the
		// text null in the string passed on.
		imageLoaderTool.displayImage("http://phr.healthapp.example/HealthServer"+infolist.get(position).getHeadImg(), holder.head);
		return convertView;
	}
	
	class ViewHolder{
		public ImageView head,setting;
		public TextView name,tv_age;
		public RelativeLayout layout;
	}
	
	/**
	 * Replaces the rows and notifies once.
	 */
	public void clearAddData(List<FamilyMenberInfo> info){
		infolist.clear();
		infolist.addAll(info);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends after the current rows and notifies.
	 */
	public void AddData(List<FamilyMenberInfo> info){
		infolist.addAll(info);
		notifyDataSetChanged();
	}
	
	public List<FamilyMenberInfo> getData(){
		return infolist;
	}

}
