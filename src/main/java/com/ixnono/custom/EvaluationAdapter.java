/*
 * Shows evaluations from all users, one row per entry with nickname, time, content, a satisfaction
 * label with a matching icon and color, and an avatar loaded over the network. The constructor
 * configures and initializes the shared ImageLoader singleton and builds the display options every
 * row uses. getView binds an entry from the list into a recycled row held by a ViewHolder. addData
 * and ClearaddData change the list but do not refresh the view, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.EvalutionInfo;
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

public class EvaluationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<EvalutionInfo> list = new ArrayList<EvalutionInfo>();
	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	private String imageUrl;
	ImageLoader imageLoader;
	private DisplayImageOptions options;

	public EvaluationAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The disk cache is capped at 10485760 bytes, that is 10 × 1024 × 1024, with files named
		// by an MD5 hash of the image URI. LIFO makes the most recently requested images, usually
		// the rows now on screen, load first, and loader threads run at NORM_PRIORITY − 2 = 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(
						new TotalSizeLimitedDiscCache(StorageUtils
								.getCacheDirectory(context),
								new Md5FileNameGenerator(), 10485760))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// ImageLoader is a process-wide singleton, so this configuration applies to every user of
		// getInstance, not just this adapter.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);// 全局初始化此配置
		// One placeholder image serves while loading, for an empty URI and on failure. Images are
		// kept in memory only, since cacheOnDisc is false for these requests.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.family_other_member_img)// 加载过程中显示的图片
				.showImageForEmptyUri(R.drawable.family_other_member_img)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.family_other_member_img)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(false)// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(1000))// 是否设置为圆角，弧度为多少
				.build();// 构建完成
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.evulation_all_listview_item,
					null);
			holder.tv_name = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_alert_notification);// 用户昵称
			holder.tv_manyi = (TextView) convertView.findViewById(R.id.mainyidu);// 满意度
			holder.tv_time = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_network_tip);// 时间
			holder.tv_content = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_online_network_error);// 评价内容
			holder.img_head = (ImageView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_data_not_exist);// 头像
			holder.img_manyi = (ImageView) convertView.findViewById(R.id.img_star);// 满意度
																					// 星星
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null or empty nickname shows a fixed placeholder name, so the recycled row never keeps
		// another user's name.
		if (list.get(position).getUserName() != null
				&& !list.get(position).getUserName().equals("")) {
			holder.tv_name.setText(list.get(position).getUserName());
		} else {
			holder.tv_name.setText("无昵称");
		}
		holder.tv_time.setText(list.get(position).getEvaTime());
		// Content is always set, to an empty string when missing, so a reused row never keeps
		// another entry's text.
		if (list.get(position).getEvaContent() != null
				&& !list.get(position).getEvaContent().equals("")) {
			holder.tv_content.setText(list.get(position).getEvaContent());
		} else {
			holder.tv_content.setText("");
		}
		// Each of the five known descriptions picks its own icon and text color; for example the
		// top satisfaction text gets the very-satisfied icon and its own color.
		if(list.get(position).getEvaDesc()!=null&&!list.get(position).getEvaDesc().equals("")){
			String int_tv_star = null;
			int imgstar=0;
			if (list.get(position).getEvaDesc().equals("非常满意")) {// 非常满意                       
				imgstar=R.drawable.evaluation_very_satesfied_nor;
				int_tv_star="#f33a59";
			} else if (list.get(position).getEvaDesc().equals("满意")) {// 满意
				imgstar=R.drawable.evaluation_satesfied_nor;
				int_tv_star="#ec500c";
			} else if (list.get(position).getEvaDesc().equals("一般满意")) {// 一般满意
				imgstar=R.drawable.evaluation_general_nor;
				int_tv_star="#eb9f0c";
			} else if (list.get(position).getEvaDesc().equals("不满意")) {// 不满意
				imgstar=R.drawable.evaluation_no_satesfied_nor;
				int_tv_star="#11bea8";
			} else if (list.get(position).getEvaDesc().equals("非常不满意")) {// 非常不满意
				imgstar=R.drawable.evaluation_very_no_satesfied_nor;
				int_tv_star="#646667";
			}
			// For an unknown description both stay unset and nothing changes, so the row keeps the
			// label and icon from its earlier use; the same holds when the description is null or
			// empty.
			if(imgstar!=0&&int_tv_star!=null){
				holder.tv_manyi.setTextColor(Color.parseColor(int_tv_star));// 满意度颜色
				holder.img_manyi.setImageResource(imgstar);
				holder.tv_manyi.setText(list.get(position).getEvaDesc());
			}
		}

		// The entry's avatar path is appended to a fixed server prefix, and the loader shows the
		// placeholder until the download finishes or fails.
		imageLoader.displayImage(
				"http://api.example/HealthServer" + list.get(position).getUserHealImg(),
				holder.img_head, options, animateFirstListener);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_name;// 姓名
		public ImageView img_head;// 头像
		public TextView tv_time;// 时间
		public TextView tv_content;// 评价内容
		public ImageView img_manyi;//满意度
		public TextView tv_manyi;
	}

	public void addData(List<EvalutionInfo> _list) {
		// Appends without notifying the list view; call notifyDataSetChanged to show the new rows.
		list.addAll(_list);
	}

	/**
	 * Clears and refills the same list object, so a list obtained earlier from getData sees the
	 * new contents.
	 */
	public void ClearaddData(List<EvalutionInfo> _list) {
		list.clear();
		list.addAll(_list);
	}

	/**
	 * Returns the backing list itself, so changes to it change what getView shows.
	 */
	public List<EvalutionInfo> getData() {
		return list;
	}
}
