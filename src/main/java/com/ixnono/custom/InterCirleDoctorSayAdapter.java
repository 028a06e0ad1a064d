/*
 * Adapter that lists doctor articles. Each row shows a title, a content snippet and an image. The
 * title and content are parsed as HTML markup, and the image is loaded through an ImageLoaderTool
 * set up once in the constructor. addData appends items and addClearData replaces them; both then
 * refresh the list.
 */
package com.ixnono.custom;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.IntercirleDoctorSay;

import java.util.ArrayList;
import java.util.List;

public class InterCirleDoctorSayAdapter extends BaseAdapter {
	/**
	 * 数据内容
	 */
	public List<IntercirleDoctorSay> heartList = new ArrayList<IntercirleDoctorSay>();
	/**
	 * 布局管理器
	 */
	public LayoutInflater inflater;
	private ImageLoaderTool imageLoaderTool;

	public InterCirleDoctorSayAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		imageLoaderTool = new ImageLoaderTool();
		// The loader gets loading_before for two states, loading_failed for the third, and a final
		// argument of 0.
		imageLoaderTool.initImageLoader(context,
				R.drawable.loading_before,
				R.drawable.loading_before,
				R.drawable.loading_failed, 0);
		
	}

	@Override
	public int getCount() {
		return heartList.size();
	}

	@Override
	public Object getItem(int position) {
		return heartList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.intercirle_heart_listview_item,
					null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.intercirle_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.intercirle_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.intercirle_context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Title and content are parsed as markup without escaping, so tags in them are applied as
		// formatting.
		holder.title.setText(Html.fromHtml(heartList.get(position).getTitle()));
		// A null content becomes an empty string. This also clears any text left over from a
		// recycled row.
		if (heartList.get(position).getContent() != null) {
			holder.content.setText(Html.fromHtml(heartList.get(position).getContent()));
		} else {
			holder.content.setText("");
		}

		// The stored image path is relative and is prefixed with the fixed server base before
		// loading.
		imageLoaderTool.displayImage("http://health.example/HealthWeb/"+heartList.get(position).getImg(), holder.img);
		
		return convertView;
	}

	/**
	 * 添加数据
	 * 
	 * @param data
	 */
	public void addData(List<IntercirleDoctorSay> data) {
		heartList.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 清空数据并添加数据
	 * 
	 * @param data
	 */
	public void addClearData(List<IntercirleDoctorSay> data) {
		// The list is cleared and refilled before a single refresh, so the view never shows the
		// empty state in between.
		heartList.clear();
		heartList.addAll(data);
		this.notifyDataSetChanged();
	}

	/**
	 * 获得数据
	 * 
	 * @return
	 */
	public List<IntercirleDoctorSay> getData() {
		return heartList;
	}

	/**
	 * 这几个参数进行适配
	 */
	class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView content;

	}
}
