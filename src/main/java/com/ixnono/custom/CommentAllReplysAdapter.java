/*
 * Binds a flat list of replies to list rows, each shown as colored, HTML-escaped text of the form
 * writer 回复 target: content. Rows reuse inflated views through a ViewHolder stored in the view's
 * tag. The add methods append to the backing list and then call notifyDataSetChanged so the list
 * redraws.
 */
package com.ixnono.custom;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.ReplytoReplys;

import java.util.ArrayList;
import java.util.List;

public class CommentAllReplysAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ViewHolder viewHolder;
	private List<ReplytoReplys> replys = new ArrayList<ReplytoReplys>();
	private Context context;
	private int appraiseId;
	public class ViewHolder {
		private TextView tv_comment_reply_text;
		private TextView tv_comment_reply_writer;
		private TextView more_tv;
	}
	public CommentAllReplysAdapter(Context context,List<ReplytoReplys> replys, int appraiseId) {
		inflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, not copied, so addReply and addReplys also grow
		// the caller's list.
		this.replys = replys;
		this.appraiseId = appraiseId;
		this.context = context;
	}

	public int getCount() {
		return replys.size();
	}

	public Object getItem(int position) {
		return replys.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if(replys != null){
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_comment_reply, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_comment_reply_writer = (TextView) convertView.findViewById(R.id.tv_comment_reply_writer);
				viewHolder.more_tv = (TextView)convertView.findViewById(R.id.more_tv); //回复楼层控件
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}		
			// The floor link is hidden on every row because getCount returns the full list size,
			// so no reply is cut off and no link to the rest is needed.
			viewHolder.more_tv.setVisibility(View.GONE);
			
			//评论作者
			String string3 = "<font color='#686DF8'>"+TextUtils.htmlEncode(String.valueOf(replys.get(position).getReplyuser()))+"</font>";
			
			//“回复”两个字
			string3 += "<font color='#3c3c3c'>" + "回复" + "</font>";
			
			//被回复作者
			string3 += "<font color='#686DF8'>"+TextUtils.htmlEncode(String.valueOf(replys.get(position).getUser()))+"</font>";
			
			//冒号
			string3 += ":";
			
			//评论内容
			Spanned spt = Html.fromHtml(string3+"<font color='#3c3c3c'>"+TextUtils.htmlEncode(String.valueOf(replys.get(position).getContent()))+"</font>");

			//回复内容
			viewHolder.tv_comment_reply_writer.setText(spt);
		}
		return convertView;
	}

	public List<ReplytoReplys> getReplys() {
		return replys;
	}

	public void setReplys(List<ReplytoReplys> replys) {
		this.replys = replys;
	}

	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}

	public int getAppraiseId() {
		return appraiseId;
	}

	public void setAppraiseId(int appraiseId) {
		this.appraiseId = appraiseId;
	}
	public void addReply(ReplytoReplys reply) {
		replys.add(reply);
		notifyDataSetChanged();
	}
	public void addReplys(List<ReplytoReplys> replys) {
		this.replys.addAll(replys);;
		notifyDataSetChanged();
	}
	public void clearData(){
		// Swaps in a new empty list without calling notifyDataSetChanged, so attached views keep
		// their old rows until a notify runs; the caller's original list is left untouched.
		replys = new  ArrayList<ReplytoReplys>();
	}
}
