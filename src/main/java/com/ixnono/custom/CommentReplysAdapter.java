/*
 * Binds the replies under one comment to a nested list, showing at most msize of them as colored,
 * HTML-escaped lines of the form writer 回复 target: content. When isMore is set or the replies
 * exceed msize, the row at position msize - 1 also shows a link view. Tapping it opens
 * ReplyDetailListActiviy with appraiseId and comment as extras. Apart from whether more_tv is
 * visible, every row is built by the same text steps.
 */
package com.ixnono.custom;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.activity.ReplyDetailListActiviy;
import com.ixnono.entity.NewReplys;
import com.ixnono.entity.ReplytoReplys;

import java.util.List;

public class CommentReplysAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ViewHolder viewHolder;
	private List<ReplytoReplys> replys ;
	/**
	 * When true, the link branch is used even if the replies fit. The link still appears only when
	 * there are at least msize rows, because getCount never exceeds the list size.
	 */
	private boolean isMore = false;
	private Context context;
	private int appraiseId;
	private NewReplys comment;
	private int msize;
	public class ViewHolder {
		private TextView tv_comment_reply_writer;
		private TextView more_tv;
	}
	public CommentReplysAdapter(Context context,List<ReplytoReplys> replys, boolean isMore, int msize,
			int appraiseId, NewReplys comment) {
		inflater = LayoutInflater.from(context);
		this.replys = replys;
		this.isMore = isMore;
		this.msize = msize;
		this.appraiseId = appraiseId;
		this.context = context;
		this.comment = comment;
	}

	public int getCount() {
		// Returns the smaller of the list size and msize: with msize 3, five replies give 3 rows
		// and two replies give 2.
		return replys.size()>msize?msize:replys.size();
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
			// Taken when isMore is false and all replies fit. more_tv is hidden on this path,
			// since a recycled view may still show it.
			if(!isMore && replys.size()<= msize){
				viewHolder.more_tv.setVisibility(View.GONE);
				if(!isMore){
					if(replys.size()<= msize){
						viewHolder.tv_comment_reply_writer.setText(replys.get(position).getReplyuser());
						//评论作者
						String string3 = "<font color='#1566a4'>"+esc(replys.get(position).getReplyuser())+"</font>";
						//“回复”两个字
						string3 += "<font color='#3c3c3c'>" + "回复" + "</font>";
						//被回复作者
						string3 += "<font color='#1566a4'>"+esc(replys.get(position).getUser())+"</font>";
						//冒号
						string3 += ":";
						//评论内容
						Spanned spt = Html.fromHtml(string3+"<font color='#3c3c3c'>"+esc(replys.get(position).getContent())+"</font>");
						viewHolder.tv_comment_reply_writer.setText(spt);
					}else if(replys.size() > msize){
						if(position == msize -1){
							//最后一条显示查看所有回复
							viewHolder.more_tv.setVisibility(View.VISIBLE);
							viewHolder.more_tv.setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(context, ReplyDetailListActiviy.class);
											intent.putExtra("appraiseId", getAppraiseId());
											intent.putExtra("comment", comment);
											getContext().startActivity(intent);
										}
									}
									);
						}else {
							viewHolder.more_tv.setVisibility(View.GONE);
						}
						viewHolder.tv_comment_reply_writer.setText(replys.get(position).getReplyuser());
						//评论作者
						String string3 = "<font color='#1566a4'>"+esc(replys.get(position).getReplyuser())+"</font>";
						//“回复”两个字
						string3 += "<font color='#3c3c3c'>" + "回复" + "</font>";
						//被回复作者
						string3 += "<font color='#1566a4'>"+esc(replys.get(position).getUser())+"</font>";
						//冒号
						string3 += ":";
						//评论内容
						Spanned spt = Html.fromHtml(string3+"<font color='#3c3c3c'>"+esc(replys.get(position).getContent())+"</font>");
						viewHolder.tv_comment_reply_writer.setText(spt);
					}
				}
			}else {
				// Reached when isMore is true or the replies exceed msize. Only the last visible
				// row, index msize - 1, shows the link; with msize 3 that is position 2. The other
				// rows hide it because a recycled view may have been the link row.
				if(position == msize -1){
					//最后一条显示查看所有回复
					viewHolder.more_tv.setVisibility(View.VISIBLE);
					// A new listener is set each time the link row binds. It reads appraiseId and
					// comment through the getters at tap time, so values changed with the setters
					// after binding are the ones sent.
					viewHolder.more_tv.setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The comment goes in as an extra, which requires NewReplys to
									// be Serializable or Parcelable for putExtra to accept it.
									Intent intent = new Intent(context, ReplyDetailListActiviy.class);
									intent.putExtra("appraiseId", getAppraiseId());
									intent.putExtra("comment", comment);
									getContext().startActivity(intent);
								}
							}
							);
				}else {
					viewHolder.more_tv.setVisibility(View.GONE);
				}
				viewHolder.tv_comment_reply_writer.setText(replys.get(position).getReplyuser());
				//评论作者
				String string3 = "<font color='#1566a4'>"+esc(replys.get(position).getReplyuser())+"</font>";
				//“回复”两个字
				string3 += "<font color='#3c3c3c'>" + "回复" + "</font>";
				//被回复作者
				string3 += "<font color='#1566a4'>"+esc(replys.get(position).getUser())+"</font>";
				//冒号
				string3 += ":";
				//评论内容
				Spanned spt = Html.fromHtml(string3+"<font color='#3c3c3c'>"+esc(replys.get(position).getContent())+"</font>");
				viewHolder.tv_comment_reply_writer.setText(spt);
			}


		}
		return convertView;
	}

	/**
	 * String.valueOf turns a null value into the text null instead of throwing. htmlEncode then
	 * makes characters such as <, > and & show literally instead of being parsed by Html.fromHtml.
	 */
	private static String esc(Object s) {
		return TextUtils.htmlEncode(String.valueOf(s));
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

	public NewReplys getComment() {
		return comment;
	}

	public void setComment(NewReplys comment) {
		this.comment = comment;
	}

}
