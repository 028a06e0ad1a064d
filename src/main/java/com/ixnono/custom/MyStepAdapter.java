/*
 * Adapter that lists route steps as text rows beside a vertical line picture chosen by the travel
 * mode in byWhat ("byCar", "byBus" or "byWalk"). The first row shows a head point and the last a
 * bottom point. Each row's mode picture is saved in its holder when the row is inflated, so a
 * recycled row can get it back after showing a walking step.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import java.util.ArrayList;

public class MyStepAdapter extends BaseAdapter{

	private Context c;
	private ArrayList<String> route;
	/**
	 * Any value other than the three known modes leaves the line view with no background set by
	 * this adapter, so modeBg holds whatever the layout gave it.
	 */
	private String byWhat = "";
	
	
	public MyStepAdapter(Context c, ArrayList<String> route, String byWhat) {
		super();
		this.c = c;
		this.route = route;
		this.byWhat = byWhat;
	}

	@Override
	public int getCount() {
		return route.size();
	}

	@Override
	public Object getItem(int position) {
		return route.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String detail = route.get(position);
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(c).inflate(R.layout.step_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.stepdetai);
			viewHolder.headPointIv = (ImageView)convertView.findViewById(R.id.headpoint);
			viewHolder.bottomPoiontIv = (ImageView)convertView.findViewById(R.id.bottompoint);
			viewHolder.deviderImg = (ImageView)convertView.findViewById(R.id.leftimg);
			
			// byWhat must be non-null, since equals is called on it here for every newly inflated
			// row.
			if(byWhat.equals("byCar")) {
				viewHolder.deviderImg.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_loc_progress);
			} else if(byWhat.equals("byBus")) {
				viewHolder.deviderImg.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_space_search_night);
			} else if(byWhat.equals("byWalk")) {
				viewHolder.deviderImg.setBackgroundResource(R.drawable.walks);
			}
			// Saved after the mode background is applied, so modeBg is the mode picture that is
			// restored below for steps that are not walking.
			viewHolder.modeBg = viewHolder.deviderImg.getBackground();
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// For a one-step route both points show, since position 0 is also size()-1; for three
		// steps only row 0 gets the head point and row 2 the bottom point.
		if(position == 0){
			viewHolder.headPointIv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.headPointIv.setVisibility(View.INVISIBLE);
		}
		
		if(position == route.size()-1){
			viewHolder.bottomPoiontIv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.bottomPoiontIv.setVisibility(View.INVISIBLE);
		}
		new String();
		Log.e("detial",detail);
		
			
			// Steps containing "步行" switch to the walk picture. Other steps get back the
			// picture the row had for its travel mode.
			if( detail.contains("步行")){
				viewHolder.deviderImg.setBackgroundResource(R.drawable.walks);
			} else {
				viewHolder.deviderImg.setBackgroundDrawable(viewHolder.modeBg);
			}
	
		viewHolder.text.setText(detail);
		return convertView;
	}

	public Context getC() {
		return c;
	}

	public void setC(Context c) {
		this.c = c;
	}

	public ArrayList<String> getRoute() {
		return route;
	}

	
	
	public void setRoute(ArrayList<String> route) {
		this.route = route;
	}

	public static class ViewHolder{
		public TextView text;
		public ImageView headPointIv;
		public ImageView bottomPoiontIv;
		public ImageView deviderImg;
		public Drawable modeBg;
	}

}
