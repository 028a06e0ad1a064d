package com.ixnono.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnono.util.Server;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * A banner over a list of server items. Each page is an image loaded from the web server path
 * that getImg gives for the item; a tap on it is passed to ImageOnCilick.
 */
public abstract class ArrayListPagerAdapter<T> extends PagerAdapter {
	protected Context context;
	protected List<T> imageViews;
	private DisplayImageOptions options;

	public ArrayListPagerAdapter(Context context, List<T> imageViews) {
		this.context = context;
		this.imageViews = imageViews;
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
	}

	/** The image path of the item, relative to the web server. */
	public abstract String getImg(int position);

	public abstract void ImageOnCilick(View view, int position);

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(Server.HEALTH_WEB + getImg(position), imageView,
				options, new AnimateFirstDisplayListener());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageOnCilick(v, position);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
