/*
 * Adapter for Medical items, each row showing title, sex, description and an original price line.
 * It starts with an empty list; setList swaps in the caller's list while addList copies items into
 * the current one, and both refresh the view.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.Medical;

import java.util.ArrayList;
import java.util.List;

public class PreMedicalAdapter extends BaseAdapter {
	private List<Medical> list = new ArrayList<Medical>();
	private LayoutInflater inflater;
	private Context context;
	
	public PreMedicalAdapter(Context context){
		this.context = context;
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
		// With a null or empty list no row is bound, and convertView is returned as received.
		if(list != null && list.size() > 0){
			ViewHolder viewHolder = null;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.premedical_item, null);
				viewHolder.title = (TextView)convertView.findViewById(R.id.premedical_item_title);
				viewHolder.sex = (TextView)convertView.findViewById(R.id.premedical_item_sex);
				viewHolder.context = (TextView)convertView.findViewById(R.id.premedical_item_context);
				viewHolder.price = (TextView)convertView.findViewById(R.id.premedical_item_price);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			viewHolder.title.setText(list.get(position).getTitle());
			viewHolder.sex.setText(list.get(position).getSex());
			viewHolder.context.setText((list.get(position).getContext()));
			// The price is shown after a fixed label; every other field is set without a prefix.
			viewHolder.price.setText("原 价  "+list.get(position).getPrice());
		}
		return convertView;
	}
	
	public void setList(List<Medical> list){
		this.list = list;
		this.notifyDataSetChanged();
	}
	/**
	 * Clears and refills the held list, so after setList the caller's own list is emptied and
	 * refilled too. Passing the same list object that is already held empties it before addAll,
	 * which leaves no items.
	 */
	public void addList(List<Medical> list){
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	public List<Medical> getList(){
		return this.list;
	}
	class ViewHolder {
		public TextView title;
		public TextView sex;
		public TextView context;
		public TextView price;
	}
}
