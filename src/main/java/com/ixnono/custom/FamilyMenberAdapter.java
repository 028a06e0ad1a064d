/*
 * Shows family members with a head image, name, relation, phone and ID card. Rows alternate
 * between two background resources supplied by the caller. An edit flag decides whether each row's
 * remove icon is shown and wired to a caller-supplied click listener. The adapter keeps the
 * caller's own list, so data changes through clearAddData and AddData are visible to the caller
 * too.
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

import java.util.List;

public class FamilyMenberAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * This is the caller's list itself, not a copy. clearAddData and AddData therefore modify the
	 * caller's list, and the caller's own edits appear here after a notify.
	 */
	private List<FamilyMenberInfo> infolist;
	private boolean isEditor = false;
	private View.OnClickListener removeOnclick;
	private ImageLoaderTool imageLoaderTool;
	/**
	 * Background resource ids indexed by position % 2, so the array needs at least two entries.
	 */
	private int[] strcolor;
	
	public FamilyMenberAdapter(Context context,List<FamilyMenberInfo> infolist,boolean iseditor,View.OnClickListener removeOnclick,int[] strcolor){
		this.infolist = infolist;
		this.isEditor = iseditor;
		this.removeOnclick = removeOnclick;
		this.strcolor = strcolor;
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
		ViewHolder viewholder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.family_menbers_listview_item, null);
			viewholder = new ViewHolder();
			viewholder.head = (ImageView) convertView.findViewById(R.id.family_menbers_head);
			viewholder.name = (TextView) convertView.findViewById(R.id.family_menbers_name);
			viewholder.title = (TextView) convertView.findViewById(R.id.family_menber_title);
			viewholder.phone = (TextView) convertView.findViewById(R.id.family_menbers_phone);
			viewholder.card = (TextView) convertView.findViewById(R.id.family_menbers_card);
			viewholder.remove = (ImageView) convertView.findViewById(R.id.family_menbers_remove);
			viewholder.layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Both branches do the same lookup. For example, position 3 gives 3 % 2 = 1 and uses
		// strcolor[1], while position 4 gives 0 and uses strcolor[0].
		if(position % 2 == 0){
			viewholder.layout.setBackgroundResource(strcolor[position % 2]);
		}else{
			viewholder.layout.setBackgroundResource(strcolor[position % 2]);
		}
		// A null or empty real name shows 此账号无真名 (this account has no real name). A missing ID
		// card below shows 无身份证 (no ID card).
		if(infolist.get(position).getRealName() != null && !infolist.get(position).getRealName().equals("")){
			viewholder.name.setText(infolist.get(position).getRealName());
		}else {
			viewholder.name.setText("此账号无真名");
		}
		
		if(infolist.get(position).getIdCard() != null && !infolist.get(position).getIdCard().equals("")){
			viewholder.card.setText(infolist.get(position).getIdCard());
		}else {
			viewholder.card.setText("无身份证");
		}
		
		viewholder.phone.setText(infolist.get(position).getPhoneNumber());
		viewholder.title.setText(infolist.get(position).getRelation());
		// In edit mode the remove icon is shown, gets the shared listener, and is tagged with its
		// row position so the listener can tell which member was tapped. Otherwise the icon is
		// hidden but still tagged.
		if(isEditor){
			viewholder.remove.setTag(position);
			viewholder.remove.setOnClickListener(removeOnclick);
			viewholder.remove.setVisibility(View.VISIBLE);
		}else{
			viewholder.remove.setVisibility(View.GONE);
			viewholder.remove.setTag(position);
		}
		// The head path is appended to the server base with no separator, the same way as in the
		// household adapter.
		imageLoaderTool.displayImage("http://phr.healthapp.example/HealthServer"+infolist.get(position).getHeadImg(), viewholder.head);
		return convertView;
	}
	
	class ViewHolder{
		public ImageView head,remove;
		public TextView name,title,phone,card;
		public RelativeLayout layout;
	}
	
	/**
	 * The new colors apply on the next getView. There is no notify here, so visible rows keep
	 * their old backgrounds until they are redrawn.
	 */
	public void setItemtColor(int[] color){
		this.strcolor = color;
	}
	
	/**
	 * Also does not notify. The caller must trigger a redraw before the remove icons appear or
	 * disappear.
	 */
	public void setIsEditor(boolean editor){
		isEditor = editor;
	}
	
	/**
	 * Clears the shared list, refills it and notifies once.
	 */
	public void clearAddData(List<FamilyMenberInfo> info){
		infolist.clear();
		infolist.addAll(info);
		notifyDataSetChanged();
	}
	
	public void AddData(List<FamilyMenberInfo> info){
		infolist.addAll(info);
		notifyDataSetChanged();
	}
	
	public List<FamilyMenberInfo> getData(){
		return infolist;
	}

}
