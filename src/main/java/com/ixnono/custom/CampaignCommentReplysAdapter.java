/*
 * Binds a comment's replies to list rows, each row showing a colored "replier 回复 target: content"
 * line built as HTML from escaped fields. getCount caps the row count at msize. getView uses
 * isMore and the list size to decide whether the last capped row shows a more link. That link
 * opens a detail screen with appraiseId and the parent comment as extras, read through the getters
 * at click time, so setters called after binding change what is sent.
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
import com.ixnono.activity.CampaignReplyDetailActivity;
import com.ixnono.activity.ReplyDetailListActiviy;
import com.ixnono.entity.CampaignReplys;
import com.ixnono.entity.ReplytoReplys;

import java.util.List;

/**  
 * <p>Description: 活动评论的回复</p>
 */
public class CampaignCommentReplysAdapter extends BaseAdapter {
	/**
	 * Backing list that getView reads by position; getCount caps how much of it is shown at msize.
	 */
	private List<ReplytoReplys> replys;
	/**
	 * When true, getView takes the branch that shows the more link on row msize - 1, if that row
	 * exists, whatever the list size.
	 */
	private boolean isMore = false;
	/**
	 * Holder of the row being bound in the current getView call; it is reassigned on each call, so
	 * it carries no state between rows.
	 */
	private ViewHolder viewHolder;
	private LayoutInflater inflater;
	/**
	 * Row cap: at most this many replies are shown.
	 */
	private int msize;
	private Context context;
	private int appraiseId;
	private CampaignReplys comment;

	public CampaignCommentReplysAdapter(Context context, List<ReplytoReplys> replys, boolean isMore, int msize, int appraiseId, CampaignReplys campaignReplys) {
		this.inflater = LayoutInflater.from(context);
		this.replys = replys;
		this.isMore = isMore;
		this.msize = msize;
		this.appraiseId = appraiseId;
		this.context = context;
		this.comment = campaignReplys;
	}

	@Override
	public int getCount() {
		// Smaller of list size and msize: with 5 replies and msize 3 the list shows 3 rows, and
		// with 2 replies it shows 2.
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
				// New rows cache their two TextViews in a holder stored as the view tag, so
				// recycled rows skip findViewById.
				convertView = inflater.inflate(R.layout.item_comment_reply, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_comment_reply_writer = (TextView) convertView.findViewById(R.id.tv_comment_reply_writer);
				viewHolder.more_tv = (TextView) convertView.findViewById(R.id.more_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Without isMore, a list that fits within msize gets its text filled; more_tv is
			// hidden on this path, since a recycled view may still show it.
			if (!isMore && replys.size() <= msize) {
				viewHolder.more_tv.setVisibility(View.GONE);

				if (!isMore) {
					if (replys.size() <= msize) {
						viewHolder.tv_comment_reply_writer.setText(replys.get(position).getReplyuser());
						String text = "<font color='#686DF8'>" + esc(replys.get(position).getReplyuser()) + "</font>";
						text += "<font color='#3c3c3c'>" + "回复" + "</font>";
						text += "<font color='#686DF8'>" + esc(replys.get(position).getUser()) + "</font>" + ":";
						Spanned spt = Html.fromHtml(text + "<font color='#3c3c3c'>" + esc(replys.get(position).getContent()) + "</font>");
						viewHolder.tv_comment_reply_writer.setText(spt);

					} else if (replys.size() > msize) {
						if (position == msize - 1) {
							viewHolder.more_tv.setVisibility(View.VISIBLE);
							viewHolder.more_tv.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, ReplyDetailListActiviy.class);
									intent.putExtra("appraiseId",getAppraiseId());
									intent.putExtra("comment",comment);
									getContext().startActivity(intent);
								}
							});

						} else {
							viewHolder.more_tv.setVisibility(View.GONE);
						}
						viewHolder.tv_comment_reply_writer.setText(replys.get(position).getReplyuser());
						String text = "<font color='#686DF8'>" + esc(replys.get(position).getReplyuser()) + "</font>";
						text += "<font color='#3c3c3c'>" + "回复" + "</font>";
						text += "<font color='#686DF8'>" + esc(replys.get(position).getUser()) + "</font>" + ":";
						Spanned spt = Html.fromHtml(text + "<font color='#3c3c3c'>" + esc(replys.get(position).getContent()) + "</font>");
						viewHolder.tv_comment_reply_writer.setText(spt);
					}
				}
			} else {
				// Reached when isMore is set or the list is longer than msize. Only row msize - 1,
				// the last one getCount allows, shows the more link; for example, msize 3 with 5
				// replies puts it on row 2. Every other row hides it, because a recycled row may
				// still have it visible.
				if (position == msize - 1) {
					viewHolder.more_tv.setVisibility(View.VISIBLE);
					// The listener reads getAppraiseId() and comment when tapped, not when the row
					// is bound.
					viewHolder.more_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, CampaignReplyDetailActivity.class);
							intent.putExtra("appraiseId",getAppraiseId());
							intent.putExtra("comment",comment);
							getContext().startActivity(intent);
						}
					});

				} else {
					viewHolder.more_tv.setVisibility(View.GONE);
				}
				viewHolder.tv_comment_reply_writer.setText(replys.get(position).getReplyuser());
				// The escaped fields are joined into font tags, with replier and target in one
				// color and the word 回复 and the content in another, then parsed by Html.fromHtml
				// into the row text.
				String text = "<font color='#686DF8'>" + esc(replys.get(position).getReplyuser()) + "</font>";
				text += "<font color='#3c3c3c'>" + "回复" + "</font>";
				text += "<font color='#686DF8'>" + esc(replys.get(position).getUser()) + "</font>" + ":";
				Spanned spt = Html.fromHtml(text + "<font color='#3c3c3c'>" + esc(replys.get(position).getContent()) + "</font>");
				viewHolder.tv_comment_reply_writer.setText(spt);
			}

		}

		return convertView;
	}

	/**
	 * Turns any value into text with String.valueOf, so null becomes "null", then HTML-escapes it
	 * so characters such as < and & in user text show literally instead of being read as markup by
	 * Html.fromHtml.
	 */
	private static String esc(Object s) {
		return TextUtils.htmlEncode(String.valueOf(s));
	}

	/**
	 * Row holder kept in each row view's tag.
	 */
	public class ViewHolder {
		private TextView tv_comment_reply_writer;
		private TextView more_tv;
	}

	public List<ReplytoReplys> getReplys() {
		return replys;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged; callers must notify for the rows to
	 * refresh.
	 */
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

	/**
	 * Also changes the extra sent by more links that are already bound, since the value is read at
	 * click time.
	 */
	public void setAppraiseId(int appraiseId) {
		this.appraiseId = appraiseId;
	}

	public CampaignReplys getComment() {
		return comment;
	}

	public void setComment(CampaignReplys comment) {
		this.comment = comment;
	}

}
