/*
 * Adapter for top-level comments. Each row shows an avatar, a name, the comment text, a time and a
 * nested MyListView of replies. On every bind it builds a fresh InterCirleCommentReplysAdapter for
 * that nested list. It passes that adapter the reply cap replySize and the mode value set with
 * setwhich. It sets the row position as the tag of the reply button and of the nested list. Two
 * listeners supplied by the caller are attached there, so they can tell which comment was touched.
 * The constructor also configures the process-wide ImageLoader singleton that loads the avatars.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.InterCirleReplay;
import com.ixnono.entity.InterCirleReplytoReplys;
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

/**
 * 评论的布局
 */
public class InterCirleCommentModAdapter extends BaseAdapter {

	/**
	 * 数据集合
	 */
	private List<InterCirleReplay> replysList;

	/**
	 * The largest number of replies each nested list shows; it is handed to every
	 * InterCirleCommentReplysAdapter as its msize.
	 */
	private int replySize;

	private LayoutInflater inflater;

	private Context context;
	/**
	 * 图片
	 */
	private String imageUrl;

	ImageLoader imageLoader;

	private DisplayImageOptions options;

	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Mode value forwarded through setWhich to every nested reply adapter, where it chooses the
	 * request names its "more" link sends. Set it before rows are bound, or rows already drawn
	 * keep the old value.
	 */
	private int which;
	/**
	 * When it is 1, each bound row gets the interCirle_comment_item background; any other value
	 * leaves the background untouched.
	 */
	private int whicColor = 0;

	private View.OnClickListener myOnitemClickListener;
	private AdapterView.OnItemClickListener onItemClickListener;

	private ViewHolder viewHolder;
	/**
	 * Points only at the nested adapter created in the latest getView call; each row's own adapter
	 * is held by that row's list view.
	 */
	private InterCirleCommentReplysAdapter ReplysAdapter;

	public InterCirleCommentModAdapter(Context context,
			List<InterCirleReplay> replysList,
			View.OnClickListener myOnitemcListener,
			AdapterView.OnItemClickListener onItemClickListener, int replySize) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		// The incoming items are copied into a new ArrayList, so later changes to the caller's
		// list do not reach this adapter. setReplysList, by contrast, stores the given list
		// directly.
		this.replysList = new ArrayList<InterCirleReplay>();

		this.myOnitemClickListener = myOnitemcListener;
		this.replysList.addAll(replysList);
		this.onItemClickListener = onItemClickListener;
		this.replySize = replySize;

		// Settings for the shared loader. Its thread priority is NORM_PRIORITY - 2, which is 3.
		// Its disc cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes, with MD5-named files.
		// Its LIFO queue loads the most recently requested image first, which favours the rows
		// just scrolled into view.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(
						new TotalSizeLimitedDiscCache(StorageUtils
								.getCacheDirectory(context),
								new Md5FileNameGenerator(), 10 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// init is called on the singleton every time an adapter of this class is built.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		// A single placeholder drawable is used while an image loads, when its URI is empty and
		// when loading fails. Images are cached in memory only. They are drawn by
		// RoundedBitmapDisplayer with a corner radius of 1000.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.family_other_member_img)
				.showImageForEmptyUri(R.drawable.family_other_member_img) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.family_other_member_img) // 设置图片加载/解码过程中错误时候显示的图片

				.cacheInMemory(true) // 缓存到内存
				.cacheOnDisc(false) // 不缓存到沙盒存储卡

				.displayer(new RoundedBitmapDisplayer(1000)).build();

	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.intercirle_comment_listview_item, null);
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
			// This tag is set again at every bind further down, so a recycled row always carries
			// its current position and not the one it was inflated for.
			viewHolder.tv_user_reply.setTag(position);

			viewHolder.layout_item = (LinearLayout) convertView
					.findViewById(R.id.item_main);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_user_name.setText(replysList.get(position).getUser());
		viewHolder.tv_user_comment.setText(replysList.get(position)
				.getContent());

		viewHolder.tv_time_tv.setText(replysList.get(position)
				.getAppraiseBeforedate());
		// A transparent ColorDrawable as selector and a null divider keep the nested reply list
		// from showing press highlights or separators.
		viewHolder.lv_user_comment_replys.setSelector(new ColorDrawable(0));
		viewHolder.lv_user_comment_replys.setOnItemClickListener(onItemClickListener);
		// The comment's position is stored on the nested list, so the shared item-click listener
		// can find which comment the tapped reply belongs to.
		viewHolder.lv_user_comment_replys.setTag(position);
		viewHolder.lv_user_comment_replys.setDivider(null);

		if (whicColor == 1) {
			viewHolder.layout_item
					.setBackgroundResource(R.color.interCirle_comment_item);
		}

		// The server returns a relative path; it is appended to the fixed server base before
		// loading. This local variable shadows the imageUrl field.
		String imageUrl = replysList.get(position).getHeadImg();

		// Uses the holder's ImageLoader reference, which is the same singleton that the
		// constructor configured.
		viewHolder.imageLoader.displayImage(
				"http://health.example/HealthServer" + imageUrl,
				viewHolder.iv_user_photo, options, animateFirstListener);

		convertView.setTag(viewHolder);

		// A comment with replies gets an adapter over its own reply list, with its own isMore
		// flag. A comment with a null or empty list gets an adapter over a new empty list with
		// isMore false. Both paths call setAdapter, so a recycled row never keeps the reply list
		// of the comment it showed before.
		if (replysList.get(position).getReplydata() != null
				&& replysList.get(position).getReplydata().size() > 0) {
			ReplysAdapter = new InterCirleCommentReplysAdapter(context,
					replysList.get(position).getReplydata(),
					replysList.get(position).isMore(), replySize,
					replysList.get(position).getId(), replysList.get(position));
			ReplysAdapter.setWhich(which);
			viewHolder.lv_user_comment_replys.setAdapter(ReplysAdapter);

		} else {

			ReplysAdapter = new InterCirleCommentReplysAdapter(context,
					new ArrayList<InterCirleReplytoReplys>(), false, replySize,
					replysList.get(position).getId(), replysList.get(position));
			ReplysAdapter.setWhich(which);
			viewHolder.lv_user_comment_replys.setAdapter(ReplysAdapter);

		}

		// The position tag lets the single shared click listener work out which comment's reply
		// button was pressed.
		viewHolder.tv_user_reply.setTag(position);
		viewHolder.tv_user_reply.setOnClickListener(myOnitemClickListener);

		return convertView;
	}

	public void addReply(InterCirleReplay interCirleReplay) {

		this.replysList.add(interCirleReplay);

		this.notifyDataSetChanged();
	}

	/**
	 * Inserts the given comments at the front, in their given order, for example newer comments
	 * fetched on a pull-down refresh, and then refreshes.
	 */
	public void addFirstReply(List<InterCirleReplay> interCirleReplay) {

		this.replysList.addAll(0, interCirleReplay);

		this.notifyDataSetChanged();
	}

	public void addReplys(List<InterCirleReplay> interCirleReplay) {

		this.replysList.addAll(interCirleReplay);

		this.notifyDataSetChanged();
	}

	public List<InterCirleReplay> getReplysList() {
		return replysList;
	}

	/**
	 * Replaces the list with the caller's object without copying it and without calling
	 * notifyDataSetChanged.
	 */
	public void setReplysList(List<InterCirleReplay> replysList) {
		this.replysList = replysList;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must refresh the view.
	 */
	public void clearData() {
		this.replysList.clear();
	}

	public void setwhich(int which) {
		this.which = which;
	}

	public void setwhichcolor(int which) {
		this.whicColor = which;
	}

	public class ViewHolder {
		private ImageView iv_user_photo;
		private ImageView tv_user_reply;

		protected ImageLoader imageLoader = ImageLoader.getInstance();

		private TextView tv_user_name;
		private TextView tv_user_comment;
		private TextView tv_time_tv;

		private MyListView lv_user_comment_replys;
		private LinearLayout layout_item;
	}

}
