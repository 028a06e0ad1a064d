/*
 * List adapter that draws every reply in a list the caller passes in. Each reply becomes one
 * two-colour line of the form "replier 回复 target: content". The constructor stores the caller's
 * list itself, so items added through addReply or addReplys, or by the caller, show after the next
 * refresh. The appraise id and context are only stored and handed back through their accessors.
 * clearData empties the list but does not refresh the view.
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
import com.ixnono.entity.InterCirleReplytoReplys;

import java.util.ArrayList;
import java.util.List;

public class InterCirleAllCommentAdapter extends BaseAdapter {

	/**
	 * The empty list set here is replaced in the constructor by the caller's list. The adapter
	 * therefore shares that list object and does not copy it.
	 */
	private List<InterCirleReplytoReplys> replys = new ArrayList<InterCirleReplytoReplys>();
	private LayoutInflater inflater;
	private int appraiseId;
	private Context context;

	/**
	 * Holds the holder of the row most recently bound; getView reassigns it on every call, so it
	 * is only meaningful inside one getView call.
	 */
	private ViewHolder viewHolder;

	public InterCirleAllCommentAdapter(Context context,
			List<InterCirleReplytoReplys> replys, int appraiseId) {
		inflater = LayoutInflater.from(context);
		this.replys = replys;
		this.appraiseId = appraiseId;
		this.context = context;
	}

	@Override
	public int getCount() {
		return replys.size();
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

		// If the list is null, no row is bound and convertView is returned unchanged.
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

			// This adapter always shows every reply, so the "more" link in the shared row layout
			// is hidden on each bind, including on recycled rows.
			viewHolder.more_tv.setVisibility(View.GONE);

			// Each user-supplied part is passed through htmlEncode before it goes into the markup,
			// so its characters appear literally and are not read as tags. String.valueOf turns a
			// null field into the text "null". Worked example: replier "A", target "B", content
			// "hi" give A回复B:hi, with the two names in the blue tone and the rest in dark grey.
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

		return convertView;

	}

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

	/**
	 * Appends one reply to the shared list and then calls notifyDataSetChanged, so the new row
	 * appears at the end.
	 */
	public void addReply(InterCirleReplytoReplys replys) {

		this.replys.add(replys);
		notifyDataSetChanged();
	}

	public void addReplys(List<InterCirleReplytoReplys> replys) {

		this.replys.addAll(replys);
		notifyDataSetChanged();
	}

	/**
	 * Unlike the add methods, this does not call notifyDataSetChanged. Callers must refresh the
	 * view themselves, or the list keeps showing stale rows until the next refresh.
	 */
	public void clearData() {
		replys.clear();
	}

	public class ViewHolder {
		private TextView tv_comment_reply_writer;
		private TextView tv_comment_reply_text;
		private TextView more_tv;

	}

}
