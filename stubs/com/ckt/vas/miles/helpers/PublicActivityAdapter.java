// Stand-in for the com.ckt.vas.miles helpers: list adapter of a day's entries; row 0 is a header
// that the activity fills through PublicActivityInterface.initFirstView.
package com.ckt.vas.miles.helpers;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PublicActivityAdapter extends BaseAdapter {
	private final Activity activity;
	private List<ActivityMessage> messages;

	public PublicActivityAdapter(Activity activity, List<ActivityMessage> messages) {
		this.activity = activity;
		this.messages = messages;
	}

	/** Leaves only a header row of the given type. */
	public void clearAapter(int type) {
		messages = new ArrayList<ActivityMessage>();
		messages.add(new ActivityMessage(type));
		notifyDataSetChanged();
	}

	public void refreashData(List<ActivityMessage> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public ActivityMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).isHeader() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityMessage message = getItem(position);
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (message.isHeader()) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mixed_feed_cover_row, parent, false);
			}
			((PublicActivityInterface) activity).initFirstView(convertView);
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.feed_activity2_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.feed_thumbnail)).setImageResource(message.getRes());
		((TextView) convertView.findViewById(R.id.mixed_feed_authorname)).setText(message.getAuthorName());
		((TextView) convertView.findViewById(R.id.timestamp)).setText(
				new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(message.getTime())));
		((TextView) convertView.findViewById(R.id.feed_post_type)).setText(
				message.getScoreLabel() == null ? "" : message.getScoreLabel());
		((TextView) convertView.findViewById(R.id.score)).setText(message.getScore());
		TextView body = (TextView) convertView.findViewById(R.id.feed_post_body);
		String[] tags = message.getTags();
		body.setText(tags == null ? "" : TextUtils.join("  ", tags));
		body.setVisibility(tags == null || tags.length == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
