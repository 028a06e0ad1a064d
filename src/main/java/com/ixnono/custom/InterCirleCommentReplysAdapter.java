/*
 * Adapter for the short reply list nested under one comment. getCount caps the visible rows at
 * msize. When replies are cut off, or isMore is set, the row at index msize - 1 shows a "more"
 * link. That link opens InterCirleCommentDetailActivity with the appraise id and the parent
 * comment. It also passes two request names, chosen by the which value the parent adapter sets.
 * Every visible row shows the same HTML-built "replier 回复 target: content" line as the full reply
 * list.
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
import com.ixnono.activity.InterCirleCommentDetailActivity;
import com.ixnono.entity.InterCirleReplay;
import com.ixnono.entity.InterCirleReplytoReplys;

import java.util.List;

public class InterCirleCommentReplysAdapter extends BaseAdapter {

	private List<InterCirleReplytoReplys> replys;
	/**
	 * Flag taken from the parent comment. When true, the "more" link is offered on row msize - 1
	 * whenever that row exists, whatever the list size.
	 */
	private boolean isMore = false;
	/**
	 * Cap on visible rows. For example, 5 replies with msize 3 give getCount 3, and the link sits
	 * on row 2. With msize 0 no row is shown at all.
	 */
	private int msize;
	private LayoutInflater inflater;
	/**
	 * Id of the parent comment; it is sent to the detail screen as the appraiseId extra.
	 */
	private int appraiseId;
	private Context context;
	/**
	 * The parent comment object; it is passed whole to the detail screen as the comment extra.
	 */
	private InterCirleReplay comment;
	
	private ViewHolder viewHolder;
	
	private int which;

	public InterCirleCommentReplysAdapter(Context context,
			List<InterCirleReplytoReplys> replys, boolean isMore, int msize,
			int appraiseId, InterCirleReplay comment) {

		inflater = LayoutInflater.from(context);

		this.replys = replys;
		this.isMore = isMore;
		this.msize = msize;
		this.appraiseId = appraiseId;
		this.context = context;
		this.comment = comment;
	}
	
	@Override
	public int getCount() {
		// Returns the smaller of the list size and msize, so rows beyond the cap are never
		// requested.
		return replys.size() > msize ? msize : replys.size();
	}

	@Override
	public Object getItem(int position) {
		return replys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (replys != null) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_comment_reply,
						null);
				viewHolder = new ViewHolder();
				viewHolder.tv_comment_reply_writer = (TextView) convertView
						.findViewById(R.id.tv_comment_reply_writer);

				viewHolder.more_tv = (TextView) convertView
						.findViewById(R.id.more_tv);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// This branch covers a list longer than the cap while isMore is false. The next branch
			// covers a list that fits. The last branch covers every case where isMore is true.
			if (!isMore && this.replys.size() > this.msize) {
				
				if (position == msize - 1) {
					viewHolder.more_tv.setVisibility(View.VISIBLE);
					viewHolder.more_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context, InterCirleCommentDetailActivity.class);
							intent.putExtra("appraiseId", getAppraiseId());
							intent.putExtra("comment", comment);
							
							
							// A which value of 0, 1 or 2 sets the refresh and reply request names
							// for the detail screen. Any other value sends neither extra.
							switch (which) {
							case 0:
								intent.putExtra("Urlrefreash","hotSpot_getCommentReplyList.do");
								intent.putExtra("UrlreReply","hotSpotAppraise_reply.do");
								break;
							case 1:
								intent.putExtra("Urlrefreash","docTorSay_getCommentReplyList.do");
								intent.putExtra("UrlreReply","docTorSay_doctorSayAppraise_reply.do");
								break;
							case 2:
								intent.putExtra("Urlrefreash","userCircle_getCommentReplyList.do");
								intent.putExtra("UrlreReply","userCircle_userCircleAppraise_reply.do");
								break;
							}
							
							getContext().startActivity(intent);
						}
					});
				} else {
					viewHolder.more_tv.setVisibility(View.GONE);
				}
				viewHolder.tv_comment_reply_writer.setText(replys.get(position)
						.getReplyuser());
				String text = "<font color='#686DF8'>"
						+ TextUtils.htmlEncode(String.valueOf(replys.get(position).getReplyuser())) + "</font>";
				text = text + "<font color='#3c3c3c'>" + "回复" + "</font>";
				text = text + "<font color='#686DF8'>"
						+ TextUtils.htmlEncode(String.valueOf(replys.get(position).getUser())) + "</font>" + ":";

				text = text + "<font color='#3c3c3c'>"
						+ TextUtils.htmlEncode(String.valueOf(replys.get(position).getContent())) + "</font>";

				Spanned spt = Html.fromHtml(text);
				viewHolder.tv_comment_reply_writer.setText(spt);
			} else if (!isMore && replys.size() <= msize) {
				viewHolder.tv_comment_reply_writer.setText(replys.get(position)
						.getReplyuser());
				String text = "<font color='#686DF8'>"
						+ TextUtils.htmlEncode(String.valueOf(replys.get(position).getReplyuser())) + "</font>";
				text = text + "<font color='#3c3c3c'>" + "回复" + "</font>";
				text = text + "<font color='#686DF8'>"
						+ TextUtils.htmlEncode(String.valueOf(replys.get(position).getUser())) + "</font>" + ":";

				text = text + "<font color='#3c3c3c'>"
						+ TextUtils.htmlEncode(String.valueOf(replys.get(position).getContent())) + "</font>";

				Spanned spt = Html.fromHtml(text);
				viewHolder.tv_comment_reply_writer.setText(spt);
			} else {
				// With isMore true, the size check is skipped. Example: 2 replies with msize 3
				// give only rows 0 and 1, so no row shows the link. With 3 or more replies, row 2
				// shows it.
				if (position == msize - 1) {
					viewHolder.more_tv.setVisibility(View.VISIBLE);
					viewHolder.more_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context, InterCirleCommentDetailActivity.class);
							intent.putExtra("appraiseId", getAppraiseId());
							intent.putExtra("comment", comment);
							
							switch (which) {
							case 0:
								intent.putExtra("Urlrefreash","hotSpot_getCommentReplyList.do");
								intent.putExtra("UrlreReply","hotSpotAppraise_reply.do");
								break;
							case 1:
								intent.putExtra("Urlrefreash","docTorSay_getCommentReplyList.do");
								intent.putExtra("UrlreReply","docTorSay_doctorSayAppraise_reply.do");
								break;
							case 2:
								intent.putExtra("Urlrefreash","userCircle_getCommentReplyList.do");
								intent.putExtra("UrlreReply","userCircle_userCircleAppraise_reply.do");
								break;
							}
							
							getContext().startActivity(intent);
						}
					});
				} else {
					viewHolder.more_tv.setVisibility(View.GONE);
				}
				viewHolder.tv_comment_reply_writer.setText(replys.get(position)
						.getReplyuser());
				String text = "<font color='#686DF8'>"
						+ TextUtils.htmlEncode(String.valueOf(replys.get(position).getReplyuser())) + "</font>";
				text = text + "<font color='#3c3c3c'>" + "回复" + "</font>";
				text = text + "<font color='#686DF8'>"
						+ TextUtils.htmlEncode(String.valueOf(replys.get(position).getUser())) + "</font>" + ":";

				text = text + "<font color='#3c3c3c'>"
						+ TextUtils.htmlEncode(String.valueOf(replys.get(position).getContent())) + "</font>";

				Spanned spt = Html.fromHtml(text);
				viewHolder.tv_comment_reply_writer.setText(spt);
			}

		}

		return convertView;

	}

	/**
	 * Returns the list object given to the constructor, not a copy.
	 */
	public List<InterCirleReplytoReplys> getReplys() {
		return replys;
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

	public class ViewHolder {
		private TextView tv_comment_reply_writer;
		private TextView more_tv;

	}

	public InterCirleReplay getComment() {
		return comment;
	}
	
	/**
	 * Must be set before the "more" link is clicked; the click handler reads which when it builds
	 * the intent.
	 */
	public void setWhich(int which) {
		this.which = which;
	}
}
