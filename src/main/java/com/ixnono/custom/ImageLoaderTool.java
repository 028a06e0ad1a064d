/*
 * Wraps the shared image loader for callers that pass their own placeholder drawables and corner
 * radius. initImageLoader must run first: it configures the singleton loader and builds the
 * options that displayImage then applies to every request. displayImage catches and prints any
 * exception, including the one raised when it is called before initialisation while imageLoader is
 * still null.
 */
package com.ixnono.custom;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ImageLoaderTool {
	public ImageLoader imageLoader;
	public DisplayImageOptions options;

	public AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	public void displayImage(String url, ImageView imageView) {
		try {
			imageLoader.displayImage(url, imageView, options, animateFirstListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * StubImage, EmptyUri and ImageOnFail are drawable resource ids shown while loading, for an
	 * empty URI and on failure. RoundedBitmapDisplayer1 is the corner radius in pixels.
	 */
	public void initImageLoader(Context context, int StubImage, int EmptyUri, int ImageOnFail, int RoundedBitmapDisplayer1) {

		// Uses the same loader settings as the adapters in this package: thread priority 3, a 10
		// MiB disc cache with MD5 file names, and LIFO order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new TotalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(context), new Md5FileNameGenerator(), 10 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove for release app
				.build();
		imageLoader = com.nostra13.universalimageloader.
				  core.ImageLoader.getInstance();
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder().showStubImage(StubImage)
				.showImageForEmptyUri(EmptyUri)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)// 启用内存缓存
				.cacheOnDisc(true)// 启用磁盘缓存
				.displayer(new RoundedBitmapDisplayer(RoundedBitmapDisplayer1))// 设置图片的圆角
				.build();
	}
}
