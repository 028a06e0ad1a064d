/*
 * Shows information items as rows with a title, date, description and remote image, alternating
 * the row background by position. addInformation appends data and redraws; setInformations and
 * clearData swap the list without redrawing. The context constructor configures the shared loader
 * and the display options. getView loads each row's image through that loader with a listener that
 * fades an image in only the first time its URI finishes loading.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.Information;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class InformationListAdapter extends BaseAdapter {

	private List<Information> informations = new ArrayList<Information>();
	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	private Context context;
	private String imageUrl;
	ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Leaves context, loader and options null, so setC must supply a context before getView can
	 * inflate rows.
	 */
	public InformationListAdapter() {
	}

	public InformationListAdapter(Context context) {
		this.context = context;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new TotalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(context), new Md5FileNameGenerator(), 10 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove for release app
				.build();
		imageLoader = com.nostra13.universalimageloader.
		  core.ImageLoader.getInstance();
		imageLoader.init(config);
		// Images show loading_before while loading or for an empty URI, and loading_failed on
		// error. They are cached in memory only, and a corner radius of 0 leaves them square.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_before)
				.showImageForEmptyUri(R.drawable.loading_before)
				.showImageOnFail(R.drawable.loading_failed).cacheInMemory(true)
				.cacheOnDisc(false)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	/**
	 * Installs a new empty list rather than clearing the old one, so a list returned earlier by
	 * getInformations no longer backs the adapter. No notify is sent.
	 */
	public void clearData() {
		informations = new ArrayList<Information>();
	}

	@Override
	public int getCount() {
		return informations.size();
	}

	@Override
	public Object getItem(int position) {
		return informations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addInformation(List<Information> addinformations) {
		informations.addAll(addinformations);
		notifyDataSetChanged();
	}

	class ViewHolder {
		/**
		 * Holds the same singleton the constructor configured, so every row loads through that
		 * configuration.
		 */
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		public View view;
		public TextView titleTv;
		public TextView dateTv;
		public TextView descTv;
		public ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (informations != null && informations.size() > 0) {
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.infomation_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.titleTv = (TextView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_route_node_desc_format_night);
				viewHolder.dateTv = (TextView) convertView.findViewById(R.id.date);
				viewHolder.descTv = (TextView) convertView.findViewById(R.id.desc);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind because a recycled row may last have been drawn at a position of
			// the other parity. Positions 0, 2, 4 get line_click_selectors; positions 1, 3, 5 get
			// line_click_selector2.
			if (position % 2 == 0) {
				convertView.findViewById(R.id.rootLayout).setBackgroundResource(R.drawable.line_click_selectors);
			} else {
				convertView.findViewById(R.id.rootLayout).setBackgroundResource(R.drawable.line_click_selector2);
			}
			viewHolder.titleTv.setText(informations.get(position).getInfoTitle());
			viewHolder.dateTv.setText(informations.get(position).getInfoDate());
			viewHolder.descTv.setText(informations.get(position).getInfoDesc());

			// imageUrl is overwritten for each row and ends up holding the last bound URL.
			imageUrl = informations.get(position).getInfoImg();
			viewHolder.imageLoader.displayImage(imageUrl, viewHolder.image,
					options, animateFirstListener);
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

	public List<Information> getInformations() {
		return informations;
	}

	/**
	 * Installs the caller's list by reference without notifying.
	 */
	public void setInformations(List<Information> informations) {
		this.informations = informations;
	}

	public Context getC() {
		return context;
	}

	public void setC(Context c) {
		this.context = c;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all listener instances share one record of URIs already
		 * shown, kept for the life of the process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap leaves nothing to animate. Example: when URI u finishes the first time
			// it is not in the list, so it fades in over 500 ms and is recorded; when u finishes
			// again, such as after scrolling back, it is found in the list and shows at once.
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
}
