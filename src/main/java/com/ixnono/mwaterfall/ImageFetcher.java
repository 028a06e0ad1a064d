package com.ixnono.mwaterfall;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Loads the picture wall's thumbnails off the main thread, through the shared image loader with
 * its memory and disc caches. Pictures are decoded no larger than needed for the image size
 * given here or the view they go into.
 */
public class ImageFetcher {
	private final Context context;
	private final int imageSize;
	private final DisplayImageOptions options;

	/**
	 * @param imageSize the edge in pixels the thumbnails are meant for
	 */
	public ImageFetcher(Context context, int imageSize) {
		this.context = context.getApplicationContext();
		this.imageSize = imageSize;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}

	/**
	 * Shows the picture at url in the view once it is loaded. A view that is given another url
	 * before then shows only the later one.
	 */
	public void loadImage(String url, ImageView imageView) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// a loader set up by the screen is kept; only a missing one is made here
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(context)
					.memoryCacheExtraOptions(imageSize, imageSize).build());
		}
		imageLoader.displayImage(url, imageView, options);
	}

	/**
	 * True pauses the loading of pictures not yet started (e.g. while the screen is left); false
	 * lets it go on.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		if (exitTasksEarly) {
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}
}
