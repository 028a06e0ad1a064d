/*
 * Adapter for a single-choice list of SpinnerEntity items, each row showing a text, a radio button
 * and an image marker. Instead of recycling convertView, it keeps every row view it builds in map,
 * keyed by position, and returns that same view for the position afterwards.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.SpinnerEntity;

import java.util.HashMap;
import java.util.List;

public class MyListAdapter extends BaseAdapter {
	
	private List<SpinnerEntity> lists;
	private Context mContext;
	/**
	 * Public cache of built rows by position. A row's check state and marker image are set only
	 * when it is first built, so later changes to the entity's checked flag reach a cached row
	 * only if the owner edits or clears this map.
	 */
	public  HashMap<Integer,View> map= new HashMap<Integer, View>();
	public MyListAdapter(Context mContext,List<SpinnerEntity> lists){
		
		this.mContext=mContext;
		this.lists=lists;
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerEntity node = lists.get(position);
		View view;
		ViewHolder holder;
		// convertView is ignored; position alone decides whether a new row is inflated.
		if(map.get(position)==null){
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.listitem, null);
			holder  = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.textview1);
			holder.radio = (RadioButton) view.findViewById(R.id.radiobutton1);
			holder.radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
				}
			});
			holder.myradiobutton= (ImageView) view.findViewById(R.id.radiobutton2);
			if(node.getIsCheckedOrChoised()){
				holder.myradiobutton.setImageResource(R.drawable.myradiobutton_press);
			}
			map.put(position, view);
			holder.radio.setChecked(node.getIsCheckedOrChoised());
			view.setTag(holder);
		}else{
			view = map.get(position);
			holder = (ViewHolder) view.getTag();
		}
		
		// Tag and text are refreshed on each call, even for cached rows.
		holder.tag = node.getTag();
		holder.text.setText(node.getTextView());

		return view;
	}

	public static class ViewHolder{	
		public ImageView myradiobutton;
		public RadioButton radio;
		public TextView text;
		public Object tag;
	}

}
