/*
 * Feeds a flat list of campaign comments; each row shows the commenter's avatar, name, text and
 * time, a reply button, and a nested MyListView of that comment's replies. The constructor copies
 * the given comments, configures the shared ImageLoader singleton, and builds the display options
 * used for every avatar. getView binds a row and always gives its nested list a new
 * CampaignCommentReplysAdapter with the comment, its replies and replySize. The row position is
 * stored as a tag on the reply button and on the nested list, so the shared click listeners can
 * tell which comment was touched. The add methods change the list and refresh, while setReplysList
 * and clearData swap the list without refreshing.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.CampaignReplys;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class CampaignCommentModAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	ImageLoader imageLoader;
	/**
	 * Holds the holder of whichever row getView bound last; it is only meaningful during a single
	 * getView call.
	 */
	private ViewHolder viewHolder;
	private String imageUrl;
	private Context context;
	private DisplayImageOptions options;
	private List<CampaignReplys> replysList;
	private View.OnClickListener myOnitemClickListener;

	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	private AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * Passed unchanged into every nested replies adapter.
	 */
	private int replySize;

	public CampaignCommentModAdapter(Context context,
			List<CampaignReplys> replysList,
			View.OnClickListener myOnitemcListener,
			AdapterView.OnItemClickListener onItemClickListener, int replySize) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		// The incoming comments are copied into a new list, so later adds here do not change the
		// caller's list.
		this.replysList = new ArrayList<CampaignReplys>();
		this.myOnitemClickListener = myOnitemcListener;
		this.replysList.addAll(replysList);
		this.onItemClickListener = onItemClickListener;
		this.replySize = replySize;

		// Thread priority is two below normal, only one size of each image is kept in memory, and
		// the disc cache is limited to 10 * 1024 * 1024 = 10485760 bytes with MD5 file names. LIFO
		// makes the most recently requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// keep only one size of each image in the memory cache
				.denyCacheImageMultipleSizesInMemory()
				.discCache(
						new TotalSizeLimitedDiscCache(StorageUtils
								.getCacheDirectory(context),
								new Md5FileNameGenerator(), 10 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for release app
				.build();

		this.imageLoader = ImageLoader.getInstance();

		// The configuration is applied to the process-wide singleton, so it affects every user of
		// ImageLoader.getInstance(), not just this adapter.
		imageLoader.init(config);

		// A stub is shown while loading and for empty URLs, and a separate image when loading
		// fails. Images are cached in memory only, and a corner radius of 0 gives square corners.
		options = new DisplayImageOptions.Builder()

		.showStubImage(R.drawable.loading_before)
				.showImageForEmptyUri(R.drawable.loading_before)
				.showImageOnFail(R.drawable.loading_failed).cacheInMemory(true)
				.cacheOnDisc(false)
				.displayer(new RoundedBitmapDisplayer(0)).build();

	}

	@Override
	public int getCount() {
		Log.e("size", "" + replysList.size());

		return replysList.size();
	}

	@Override
	public Object getItem(int position) {
		return replysList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.campaign_reply_list_item,
					null);
			viewHolder = new ViewHolder();

			viewHolder.iv_user_photo = (ImageView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_data_not_exist);
			viewHolder.tv_user_name = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_alert_notification);
			viewHolder.tv_user_comment = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_online_network_error);
			viewHolder.tv_user_reply = (ImageView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_alert_confirm);
			viewHolder.lv_user_comment_replys = (MyListView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_confirm);
			viewHolder.tv_time_tv = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_network_tip);
			// The position is tagged here on creation and again on every bind below, because a
			// recycled row may now stand for another position.
			viewHolder.tv_user_reply.setTag(position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_user_name.setText(replysList.get(position).getUser());

		viewHolder.tv_user_comment
				.setText(replysList.get(position).getContent());
		viewHolder.tv_time_tv
				.setText(replysList.get(position).getAppraiseBeforedate());

		// A transparent selector and a null divider are set on every bind, so the nested reply
		// list shows no highlight or lines.
		viewHolder.lv_user_comment_replys
				.setSelector(new ColorDrawable(Color.TRANSPARENT));

		viewHolder.lv_user_comment_replys
				.setOnItemClickListener(onItemClickListener);

		// This tag lets the shared onItemClickListener find which parent comment the tapped reply
		// belongs to.
		viewHolder.lv_user_comment_replys.setTag(position);
		viewHolder.lv_user_comment_replys.setDivider(null);

		String imageUrl = new String();

		imageUrl = replysList.get(position).getHeadimg();

		// The holder's imageLoader is the same getInstance singleton configured in the
		// constructor.
		viewHolder.imageLoader.displayImage(imageUrl,
				viewHolder.iv_user_photo, options, animateFirstListener);

		convertView.setTag(viewHolder);
		// A comment with replies passes them along with its isMore flag. Otherwise an empty list
		// and false are passed, so a fresh adapter is always set and a recycled row never shows
		// another comment's replies.
		if (replysList.get(position).getReplydata() != null
				&& replysList.get(position).getReplydata().size() > 0) {
			viewHolder.lv_user_comment_replys
					.setAdapter(new CampaignCommentReplysAdapter(context,
							replysList.get(position).getReplydata(),
							replysList.get(position).isMore(), replySize,
							replysList.get(position).getId(),
							replysList.get(position)));
		} else {
			viewHolder.lv_user_comment_replys
					.setAdapter(new CampaignCommentReplysAdapter(context,
							new ArrayList<>(), false,
							replySize, replysList.get(position).getId(),
							replysList.get(position)));
		}

		viewHolder.tv_user_reply.setTag(position);

		viewHolder.tv_user_reply.setOnClickListener(myOnitemClickListener);
		return convertView;
	}

	/**
	 * Row holder: the cached subviews plus a reference to the shared image loader.
	 */
	public class ViewHolder {
		private ImageView iv_user_photo;
		private TextView tv_user_name;
		private TextView tv_user_comment;
		private TextView tv_time_tv;
		private MyListView lv_user_comment_replys;
		private ImageView tv_user_reply;
		protected ImageLoader imageLoader = ImageLoader.getInstance();
	}

	/**
	 * addReply Append a Reply to the end of the list
	 * 
	 * @param campaignReplys
	 */
	public void addReply(CampaignReplys campaignReplys) {
		replysList.add(campaignReplys);
		notifyDataSetChanged();
	}

	/**
	 * Inserts the new comments at the front, keeping their given order, then refreshes.
	 */
	public void addFirstReply(List<CampaignReplys> campaignReplys) {
		replysList.addAll(0, campaignReplys);
		notifyDataSetChanged();
	}

	public void addReplys(List<CampaignReplys> campaignReplys) {
		replysList.addAll(campaignReplys);
		notifyDataSetChanged();
	}

	public List<CampaignReplys> getReplysList() {
		return replysList;
	}

	/**
	 * Stores the caller's list without copying and without notifying, so the view changes only
	 * after a later notify or add.
	 */
	public void setReplysList(List<CampaignReplys> replysList) {
		this.replysList = replysList;
	}

	/**
	 * clearData Clear the old data for new Data
	 */
	public void clearData() {
		// Only the reference is swapped to a new empty list; with no notify, the rows already
		// shown stay until notifyDataSetChanged or one of the add methods runs.
		replysList = new ArrayList<CampaignReplys>();
	}

}
