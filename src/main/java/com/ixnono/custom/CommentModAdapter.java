/*
 * Shows top-level comments, each with an avatar, name, content, time and a nested list of its
 * replies. The constructor copies the given comments, configures and initialises the shared
 * ImageLoader singleton, and builds the avatar display options. getView binds each comment, loads
 * its avatar through that loader, and gives the nested list a fresh CommentReplysAdapter capped at
 * replySize rows. Taps on the reply icon and on nested rows go to listeners supplied by the
 * caller; each of those views carries its outer row position as its tag.
 */
package com.ixnono.custom;

import android.content.Context;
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
import com.ixnono.entity.NewReplys;
import com.ixnono.entity.ReplytoReplys;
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

public class CommentModAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ViewHolder viewHolder;
	private List<NewReplys> replysList;
	private android.view.View.OnClickListener myOnitemClickListener;
	private AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * Largest number of nested reply rows a comment shows; it is passed on as msize to every
	 * CommentReplysAdapter.
	 */
	private int replySize;
	ImageLoader imageLoader;
	public class ViewHolder {
		private TextView tv_user_name;
		private TextView tv_user_comment;
		private ImageView tv_user_reply;
		private ImageView iv_user_photo;
		private TextView tv_time_tv;
		private MyListView lv_user_comment_replys;
		
		protected ImageLoader imageLoader = ImageLoader.getInstance();
	}
	private String imageUrl;
    
    private DisplayImageOptions options;
    
    private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
    private Context context;
	public CommentModAdapter(Context context, List<NewReplys> replysList, android.view.View.OnClickListener myOnitemGridView,
			AdapterView.OnItemClickListener onItemClickListener,
			int replySize) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The comments are copied into a new list, so later changes to the caller's list do not
		// reach this adapter.
		this.replysList = new ArrayList<NewReplys>();
		
		this.myOnitemClickListener = myOnitemGridView;
		this.replysList.addAll(replysList);
		this.onItemClickListener = onItemClickListener;
		this.replySize = replySize;
		// Loader threads run at priority NORM_PRIORITY - 2, that is 5 - 2 = 3. Memory keeps one
		// size per image, and the disk cache is capped at 10*1024*1024 = 10,485,760 bytes with
		// MD5-named files. LIFO order loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(
						new TotalSizeLimitedDiscCache(StorageUtils
								.getCacheDirectory(context),
								new Md5FileNameGenerator(), 10*1024*1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		imageLoader = ImageLoader.getInstance();
		// init acts on the process-wide singleton, so this configuration is what each ViewHolder's
		// ImageLoader.getInstance() also uses.
		imageLoader.init(config);
		// These options cache avatars in memory only. loading_before shows while an image loads or
		// when its URL is empty, and loading_failed shows on error. A corner radius of 0 keeps
		// bitmaps square.
		options = new DisplayImageOptions.Builder()
		// 设置图片在下载期间显示的图片
				.showStubImage(R.drawable.loading_before)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.loading_before)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.loading_failed).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(false) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0)) // 圆角半径为0
				.build();
	}

	public int getCount() {
		Log.e("size", replysList.size()+"");
		return replysList.size();
	}

	public Object getItem(int position) {
		return replysList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.reply_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_user_photo = (ImageView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_data_not_exist);
			viewHolder.tv_user_name = (TextView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_alert_notification);
			viewHolder.tv_user_comment = (TextView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_online_network_error);
			viewHolder.tv_user_reply = (ImageView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_alert_confirm);
			viewHolder.lv_user_comment_replys = (MyListView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_confirm);
			viewHolder.tv_time_tv = (TextView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_network_tip);
			viewHolder.tv_user_reply.setTag(position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}	
		viewHolder.tv_user_name.setText(replysList.get(position).getUser());
		
		viewHolder.tv_user_comment.setText(replysList.get(position).getContent());

		viewHolder.tv_time_tv.setText(replysList.get(position).getAppraiseBeforedate());

		//取消ListView的点击高亮效果
		viewHolder.lv_user_comment_replys.setSelector(new ColorDrawable(0));
		// All nested lists share the caller's item listener. The tag set next holds the outer
		// position so that listener can tell which comment a tapped reply belongs to.
		viewHolder.lv_user_comment_replys.setOnItemClickListener(onItemClickListener);
		viewHolder.lv_user_comment_replys.setTag(position);
		//把ListView上默认的divider去掉
		viewHolder.lv_user_comment_replys.setDivider(null);
		
		String url = replysList.get(position).getHeadimg();
		viewHolder.imageLoader.displayImage(url, viewHolder.iv_user_photo, options, animateFirstListener);
		convertView.setTag(viewHolder);
		// A new nested adapter is set on each bind, so a recycled row never keeps the previous
		// comment's replies. With no replies, an empty list and isMore false are passed, which
		// gives zero nested rows.
		if (replysList.get(position).getReplydata() != null && replysList.get(position).getReplydata().size() >0){
			viewHolder.lv_user_comment_replys.setAdapter(new CommentReplysAdapter( context, 
					replysList.get(position).getReplydata(), replysList.get(position).isMore(),
					replySize,
					replysList.get(position).getId(),
					replysList.get(position)));		
		}else {
			//设置一个空集合
			viewHolder.lv_user_comment_replys.setAdapter(new CommentReplysAdapter( context,
					new ArrayList<ReplytoReplys>(), false, 
					replySize,
					replysList.get(position).getId(),
					replysList.get(position)));
		}
		// The tag is refreshed on every bind; otherwise a recycled icon would carry the position
		// of the row it was first created for.
		viewHolder.tv_user_reply.setTag(position);
		viewHolder.tv_user_reply.setOnClickListener(myOnitemClickListener);
		return convertView;
	}
	public void addReply(NewReplys newReply) {
		replysList.add(newReply);
		notifyDataSetChanged();
	}
	/**
	 * Inserts the given comments at index 0 in their own order; for example, [C, D] plus [A, B]
	 * becomes [A, B, C, D].
	 */
	public void addFirstReply(List<NewReplys> newReplys) {
		replysList.addAll(0, newReplys);
		notifyDataSetChanged();
	}
	public void addReplys(List<NewReplys> newReplys) {
		replysList.addAll(newReplys);;
		notifyDataSetChanged();
	}
	public List<NewReplys> getReplysList() {
		return replysList;
	}
	public void setReplysList(List<NewReplys> replysList) {
		// Stores the list by reference, with no copy and no notifyDataSetChanged, unlike the
		// constructor and the add methods.
		this.replysList = replysList;
	}
	
	
	public void clearData(){
		// Replaces the list with a new empty one without notifying the list view.
		replysList = new  ArrayList<NewReplys>();
	}
}
