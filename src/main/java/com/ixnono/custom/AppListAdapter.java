/*
 * Adapts a list of AppStore entries to rows that show a name and an icon. The icon is loaded
 * asynchronously through the process-wide Universal Image Loader, which the constructor
 * initializes with defaults only if it is not yet set up. setInfos swaps in a new list and redraws
 * the rows. AnimateFirstDisplayListener fades each icon in only the first time its URL is shown.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnono.entity.AppStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenmeto.yijianhui.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the health application list: the application's icon and name.
 */
public class AppListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list starts empty so getCount returns 0 before setInfos. setInfos keeps the caller's
	 * list itself, so a null list would make getCount throw.
	 */
	private List<AppStore> infos = new ArrayList<AppStore>();
	private DisplayImageOptions options;

	public AppListAdapter(Context context) {
		this.context = context;
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The loader is a singleton, and this check keeps a configuration already set elsewhere in
		// place.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		// Icons are cached in memory and on disk, so rows that scroll back reuse them.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
	}

	public void setInfos(List<AppStore> infos) {
		this.infos = infos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the list offers no recycled row. Otherwise the old row's
			// views are refilled below.
			convertView = LayoutInflater.from(context).inflate(R.layout.applist_item, parent, false);
		}
		AppStore app = infos.get(position);
		((TextView) convertView.findViewById(R.id.app_name)).setText(app.getName());
		ImageLoader.getInstance().displayImage(app.getIconUrl(),
				(ImageView) convertView.findViewById(R.id.app_img), options,
				new AnimateFirstDisplayListener());
		return convertView;
	}
}
