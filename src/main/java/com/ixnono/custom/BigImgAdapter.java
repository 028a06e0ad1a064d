/*
 * Adapts a fixed array of image paths to rows. Each row loads Server.imageurl plus its path into a
 * single ImageView through the shared image loader. getItem returns the path string, and each
 * item's id is its position.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnono.util.Server;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenmeto.yijianhui.activity.R;

/**
 * The pictures of a circle post, one full-width picture per row. Each entry is a server path
 * starting with a slash.
 */
public class BigImgAdapter extends BaseAdapter {
	private Context context;
	private String[] imgs;
	private DisplayImageOptions options;

	public BigImgAdapter(Context context, String[] imgs) {
		this.context = context;
		this.imgs = imgs;
		ImageLoader imageLoader = ImageLoader.getInstance();
		// This initializes the singleton loader with defaults only if no other screen has
		// configured it.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.big_imgage_grid_item,
					parent, false);
		}
		// No separator is added here, because each path's own leading slash joins it to
		// Server.imageurl.
		ImageLoader.getInstance().displayImage(Server.imageurl + imgs[position],
				(ImageView) convertView.findViewById(R.id.image_view), options,
				new AnimateFirstDisplayListener());
		return convertView;
	}
}
