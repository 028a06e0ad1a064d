/*
 * Shows campaigns in a list view, giving each row a title, HTML content, a recruitment count, a
 * row of 0 to 5 heat icons, a status label and a remote image. The Context constructor configures
 * the shared Universal Image Loader singleton and the display options that getView passes with
 * each image request. The status label comes from a numeric status code, or, for other codes, from
 * comparing the current time with the enrollment dates via setStatus and getDateToToday. Data
 * arrives through addCampaign, which appends and notifies; clearData and setCampaigns replace the
 * list without notifying.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.Campaign;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CampaignListAdapter extends BaseAdapter {
	private Context c;
	/**
	 * List that addCampaign appends to; after setCampaigns swaps in a caller's list, addCampaign
	 * mutates that list.
	 */
	private List<Campaign> campaigns = new ArrayList<Campaign>();
	/**
	 * Scratch field reused by every getView call for the current row's image URL.
	 */
	private String imageUrl;
	private DisplayImageOptions options;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/**
	 * Fixed-width, zero-padded format, so formatted timestamps sort as strings in time order;
	 * getDateToToday depends on this.
	 */
	private SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Time appended to the enrollment start date, so a campaign counts as started from the first
	 * second of that day.
	 */
	private String sart = " 00:00:00";
	/**
	 * Time appended to the enrollment end date, so the whole last day is covered.
	 */
	private String end = " 23:59:59";

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading; later loads of the
	 * same URI, in any row or adapter, show without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the record of shown URIs is shared by all adapters and only grows.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Loads without a bitmap are not recorded, so a later successful load of that URI
			// still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Leaves c, imageLoader and options null; c can be set later through setC.
	 */
	public CampaignListAdapter() {

	}

	/**
	 * Initializes the global ImageLoader singleton with this configuration. The disk cache sits in
	 * the app cache directory with MD5 file names and is capped at 10 * 1024 * 1024 = 10,485,760
	 * bytes. Loader threads run at NORM_PRIORITY - 2 = 3, and LIFO order loads the most recently
	 * requested images, the rows just scrolled to, first.
	 */
	public CampaignListAdapter(Context c) {
		this.c = c;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				c)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(
						new TotalSizeLimitedDiscCache(StorageUtils
								.getCacheDirectory(c),
								new Md5FileNameGenerator(), 10 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading_before) // 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.loading_before)// image连接地址为空时
				.showImageOnFail(R.drawable.loading_failed) // image加载失败
				.cacheInMemory(true) // 加载图片时会在内存中加载缓存
				.cacheOnDisc(false) // 不在磁盘中缓存
				.displayer(new RoundedBitmapDisplayer(0)) // 圆角半径为0
				.build();
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged; the next addCampaign call notifies.
	 */
	public void clearData() {
		campaigns = new ArrayList<Campaign>();
	}

	@Override
	public int getCount() {
		return campaigns.size();
	}

	@Override
	public Object getItem(int position) {
		return campaigns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends the batch to the current list and notifies, so pages of results accumulate.
	 */
	public void addCampaign(List<Campaign> campaigns) {
		this.campaigns.addAll(campaigns);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (campaigns != null && campaigns.size() > 0) {
			ViewHolder viewHolder;
			// New rows look up their views once and store the holder as the view tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(c).inflate(
						R.layout.listview_campaign_item, null);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.listview_campaign_image);
				viewHolder.titleTv = (TextView) convertView
						.findViewById(R.id.listview_campaign_title);
				viewHolder.contextTv = (TextView) convertView
						.findViewById(R.id.listview_campaign_context);
				viewHolder.status = (TextView) convertView
						.findViewById(R.id.campaign_listview_status);
				viewHolder.number = (TextView) convertView
						.findViewById(R.id.listview_campaign_number);
				viewHolder.firelayout = (LinearLayout) convertView
						.findViewById(R.id.listview_campaign_fire_layout);
				viewHolder.fire1 = (ImageView) convertView
						.findViewById(R.id.listview_campaign_fire1);
				viewHolder.fire2 = (ImageView) convertView
						.findViewById(R.id.listview_campaign_fire2);
				viewHolder.fire3 = (ImageView) convertView
						.findViewById(R.id.listview_campaign_fire3);
				viewHolder.fire4 = (ImageView) convertView
						.findViewById(R.id.listview_campaign_fire4);
				viewHolder.fire5 = (ImageView) convertView
						.findViewById(R.id.listview_campaign_fire5);
				viewHolder.sharelayout = (LinearLayout) convertView
						.findViewById(R.id.listview_campaign_share_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.titleTv.setText(campaigns.get(position)
					.getActivityName());
			viewHolder.contextTv.setText(Html.fromHtml(campaigns.get(position)
					.getActivityContent()));
			viewHolder.number.setText("招募人数：" + campaigns.get(position).getmaxNum() + "  人");
			
			Log.e("popoop", "活动标题" + campaigns.get(position).getActivityName() + "——人数——" + campaigns.get(position).getHeat());
			// Heat 1 to 5 shows that many fire icons in order; heat 3, for example, shows fire1 to
			// fire3 and hides fire4 and fire5. Each case sets all five icons because rows are
			// recycled. Heat 0, or any value outside 0 to 5, makes the icon row INVISIBLE, so it
			// keeps its space in the layout.
			switch (campaigns.get(position).getHeat()) {
			case 0:
				viewHolder.firelayout.setVisibility(View.INVISIBLE);
				break;
			case 1:
				viewHolder.firelayout.setVisibility(View.VISIBLE);
				viewHolder.fire1.setVisibility(View.VISIBLE);
				viewHolder.fire2.setVisibility(View.GONE);
				viewHolder.fire3.setVisibility(View.GONE);
				viewHolder.fire4.setVisibility(View.GONE);
				viewHolder.fire5.setVisibility(View.GONE);
				break;
			case 2:
				viewHolder.firelayout.setVisibility(View.VISIBLE);
				viewHolder.fire1.setVisibility(View.VISIBLE);
				viewHolder.fire2.setVisibility(View.VISIBLE);
				viewHolder.fire3.setVisibility(View.GONE);
				viewHolder.fire4.setVisibility(View.GONE);
				viewHolder.fire5.setVisibility(View.GONE);
				break;
			case 3:
				Log.e("popoop", campaigns.get(position).getHeat()+"");
				viewHolder.firelayout.setVisibility(View.VISIBLE);
				viewHolder.fire1.setVisibility(View.VISIBLE);
				viewHolder.fire2.setVisibility(View.VISIBLE);
				viewHolder.fire3.setVisibility(View.VISIBLE);
				viewHolder.fire4.setVisibility(View.GONE);
				viewHolder.fire5.setVisibility(View.GONE);
				break;
			case 4:
				viewHolder.firelayout.setVisibility(View.VISIBLE);
				viewHolder.fire1.setVisibility(View.VISIBLE);
				viewHolder.fire2.setVisibility(View.VISIBLE);
				viewHolder.fire3.setVisibility(View.VISIBLE);
				viewHolder.fire4.setVisibility(View.VISIBLE);
				viewHolder.fire5.setVisibility(View.GONE);
				break;
			case 5:
				viewHolder.firelayout.setVisibility(View.VISIBLE);
				viewHolder.fire1.setVisibility(View.VISIBLE);
				viewHolder.fire2.setVisibility(View.VISIBLE);
				viewHolder.fire3.setVisibility(View.VISIBLE);
				viewHolder.fire4.setVisibility(View.VISIBLE);
				viewHolder.fire5.setVisibility(View.VISIBLE);
				break;
			default:
				viewHolder.firelayout.setVisibility(View.INVISIBLE);
				break;
			}

			Log.e("Status", "Status_"+ campaigns.get(position).getStatus());
			
			// A non-empty status must be numeric, because Integer.parseInt throws
			// NumberFormatException otherwise. Codes 4, 5 and 6 have fixed labels; every other
			// code is labelled from the enrollment dates by setStatus.
			if (campaigns.get(position).getStatus() != null && !campaigns.get(position).getStatus().equals("")) {
				switch (Integer.parseInt(campaigns.get(position).getStatus())) {
				case 4:
					viewHolder.status.setText("已截止");
					viewHolder.status.setBackgroundResource(R.color.campaign_status_ongoing);
					break;
				case 5:
					viewHolder.status.setText("已结束");
					viewHolder.status.setBackgroundResource(R.color.campaign_status_ongoing);
					break;
				case 6:
					viewHolder.status.setText("已取消");
					viewHolder.status.setBackgroundResource(R.color.campaign_status_cancel);
					break;
				default:
					setStatus(position, viewHolder.status);
					break;
				}
			} else {
				// Clears the label and, with resource 0, its background, so a recycled row shows
				// no stale status.
				viewHolder.status.setText("");
				viewHolder.status.setBackgroundResource(0);
			}
			viewHolder.sharelayout.setTag(position);
			viewHolder.sharelayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			imageUrl = campaigns.get(position).getActivityImg();
			// Only paths longer than six characters are loaded, which keeps substring(0, 5) in
			// range. Paths not starting with "http:" or "https:" get the server base prefix, so
			// "img/a.jpg" becomes the base plus "img/a.jpg".
			if (imageUrl != null && imageUrl.length() > 6) {
				if (!imageUrl.substring(0, 5).equals("http:") && !imageUrl.startsWith("https:"))
					imageUrl = "http://health.example/HealthWeb/" + imageUrl;
				viewHolder.imageLoader.displayImage(imageUrl, viewHolder.image,
						options, animateFirstListener);
				convertView.setTag(viewHolder);
			} else {
				// A null URI makes the loader show the showImageForEmptyUri drawable from options
				// in place of the previous image.
				viewHolder.imageLoader.displayImage(null, viewHolder.image, options);
			}
		}
		return convertView;
	}

	/**
	 * Holds a row's views; its imageLoader is the same singleton the constructor configured.
	 */
	public class ViewHolder {
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		public ImageView image;
		public TextView titleTv;
		public TextView contextTv;
		public TextView status;
		public TextView number;
		public ImageView fire1, fire2, fire3, fire4, fire5;
		public LinearLayout firelayout;
		public LinearLayout sharelayout;
	}

	/**
	 * Picks the label by time. Before the start date at 00:00:00 it is 未开始; from then until the
	 * end date at 23:59:59 it is 进行中; after that it is 已结束. At exactly end date 23:59:59 the
	 * comparison gives 0, not a value below zero, so the label is already 已结束. An empty start date
	 * returns -1 and reads as 未开始.
	 */
	private void setStatus(int position, TextView text) {
		if (getDateToToday(campaigns.get(position).getEnrollStartDate(),sart) < 0) {
			text.setText("未开始");
			text.setBackgroundResource(R.color.campaign_status_ongoing);
		} else {
			if (getDateToToday(campaigns.get(position).getEnrollEndDate(),end) < 0) {
				text.setText("进行中");
				text.setBackgroundResource(R.color.campaign_status_ongoing);
			} else {
				text.setText("已结束");
				text.setBackgroundResource(R.color.campaign_status_ongoing);
			}
		}
	}

	/**
	 * 比较当前时间与给定日期
	 * 
	 * @param date1
	 *            日期（yyyy-MM-dd）
	 * @param add
	 *            拼接在日期后的时间
	 * @return 当前时间与该时间比较的结果：> 0 当前时间在其之后，= 0 相同，< 0 当前时间在其之前；日期为空时返回 -1
	 */
	public int getDateToToday(String date1, String add) {

		// String comparison matches time order only because both sides use the fixed-width format
		// and date1 is yyyy-MM-dd. The result is String.compareTo's character difference, so
		// callers test only its sign. date1 must not be null, since equals is called on it.
		if (!date1.equals("")) {
			String today = date.format(new Date());
			return today.compareTo(date1 + add);
		} else
			return -1;
	}

	public List<Campaign> getCampaign() {
		return campaigns;
	}

	/**
	 * Swaps in the caller's list by reference without notifying.
	 */
	public void setCampaigns(List<Campaign> campaigns) {
		this.campaigns = campaigns;
	}

	public Context getC() {
		return c;
	}

	/**
	 * Changes the context used to inflate rows; the image loader keeps the configuration built
	 * from the constructor's context.
	 */
	public void setC(Context c) {
		this.c = c;
	}

}
