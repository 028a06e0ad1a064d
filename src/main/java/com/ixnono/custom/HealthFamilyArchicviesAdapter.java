/*
 * Shows enabled dictionary menu entries as grid cells, each with a title and an icon chosen by the
 * entry's sub-code. addData appends only entries whose state is true and redraws. getView looks up
 * the icon through fingImage, which maps a sub-code to the drawable at the same index in the
 * parallel cName and images arrays.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.DicData;

import java.util.ArrayList;
import java.util.List;

public class HealthFamilyArchicviesAdapter extends BaseAdapter {
	private List<DicData> dicList = new ArrayList<DicData>();
	/**
	 * Index j here pairs with images[j], so the two arrays must keep the same length and order.
	 */
	private String[] cName = new String[] { "entityInfo", "healthTest", "orderRegister", "image_text_consult",
			"count_free_record" };
	public int images[] = new int[] { R.drawable.health_archives_selector, R.drawable.jzrecord_selector,
			R.drawable.check_archives_selector, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_blindslope_down,
			R.drawable.yy_archives_selector };
	private LayoutInflater inflater;

	public HealthFamilyArchicviesAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dicList.size();
	}

	@Override
	public Object getItem(int position) {
		return dicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.vol_grid_item, null);
			holder = new ViewHolder();
			// 初始化控件
			holder.img = (ImageView) convertView.findViewById(R.id.vol_listimage);
			holder.title = (TextView) convertView.findViewById(R.id.vol_listtext);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(dicList.get(position).getCnName());
		// 根据编码设置图标
		if (fingImage(dicList.get(position).getSubCode()) != 0)
			holder.img.setImageResource(fingImage(dicList.get(position).getSubCode()));
		return convertView;
	}

	class ViewHolder {
		public ImageView img;
		public LinearLayout layout;
		public TextView title;
	}

	public List<DicData> getData() {
		return dicList;
	}

	public void addData(List<DicData> Diclist) {
		// 只添加已开放的菜单项
		for (int i = 0; i < Diclist.size(); i++) {
			// Appends without clearing, so calling again with the same entries adds duplicates.
			if (Diclist.get(i).getState()) {
				dicList.add(Diclist.get(i));
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Linear search: "healthTest" matches index 1 and returns the jzrecord_selector drawable,
	 * while unknown codes give 0. nName must not be null, since equals is called on it.
	 */
	private int fingImage(String nName) {
		for (int j = 0; j < cName.length; j++) {
			if (nName.equals(cName[j])) {
				return images[j];
			}
		}
		return 0;
	}

}
