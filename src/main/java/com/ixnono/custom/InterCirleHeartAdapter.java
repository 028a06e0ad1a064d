/*
 * Feeds a list view with hot-spot items, one row per entry in heartList, each showing a title,
 * HTML-rendered content and a remote image. Callers fill the list with addData, which appends, or
 * addClearData, which replaces; both call notifyDataSetChanged so the list redraws. getView reuses
 * recycled rows through a ViewHolder stored as the row's tag.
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
import com.ixnono.entity.IntercirleHotSpot;

import java.util.ArrayList;
import java.util.List;

public class InterCirleHeartAdapter extends BaseAdapter {

	/**
	 * Public and handed out live by getData, so changes made through that reference show only
	 * after the adapter is notified.
	 */
	public List<IntercirleHotSpot> heartList = new ArrayList<IntercirleHotSpot>();
	public LayoutInflater inflater;

	private ImageLoaderTool imageLoaderTool;

	public InterCirleHeartAdapter(Context context) {
		inflater = LayoutInflater.from(context);

		// One loader per adapter, set up with the loading and failure drawables and shared by
		// every row this adapter binds.
		imageLoaderTool = new ImageLoaderTool();
		imageLoaderTool.initImageLoader(context,
				R.drawable.loading_before, R.drawable.loading_before,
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
		// Row ids are just positions, so they change when addClearData replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for inflation and findViewById; a recycled row gets its holder
		// back from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.intercirle_heart_listview_item, null);
			holder = new ViewHolder();

			holder.img = (ImageView) convertView
					.findViewById(R.id.intercirle_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.intercirle_title);
			holder.context = (TextView) convertView
					.findViewById(R.id.intercirle_context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(heartList.get(position).getTitle());
		// Content is parsed as HTML, so tags in it render as styling instead of showing as text.
		holder.context.setText(Html.fromHtml(heartList.get(position)
				.getContent()));

		// The item's img holds a path relative to the server base, which is prefixed here to form
		// the full image URL.
		imageLoaderTool.displayImage(
				"http://health-portal.example/HealthWeb/" + heartList.get(position).getImg(), holder.img);
		return convertView;
	}

	class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView context;
	}

	public void addData(List<IntercirleHotSpot> heartList) {
		// Keeps the existing rows and adds the new ones after them.
		this.heartList.addAll(heartList);
		notifyDataSetChanged();
	}

	public void addClearData(List<IntercirleHotSpot> heartList) {
		// Empties the list before copying the new entries in, so the result holds only the given
		// items and the argument list itself is not kept.
		this.heartList.clear();
		this.heartList.addAll(heartList);
		notifyDataSetChanged();
	}

	public List<IntercirleHotSpot> getData() {
		return heartList;
	}
}
