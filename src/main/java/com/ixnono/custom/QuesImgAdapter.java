/*
 * Shows a grid of remote images given as path strings, loading each through the shared Universal
 * Image Loader singleton. The constructor configures the loader and starts it once per process,
 * and builds display options that cache in memory and on disc. When setNumColumns is called with a
 * value other than four, it works out a square cell size, and getView then applies that size to
 * every image view; at the default of four the layout's own size is kept.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.util.DeviceHelp;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class QuesImgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Image paths. getView appends each one to a fixed server prefix to form the URL, and getCount
	 * reads the array's length, so it must not be null.
	 */
	private String imgs[] = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;
	private int numColumns=4;
	private int imgsW;
	private ViewGroup.LayoutParams params;  

	public QuesImgAdapter(Context context, String[] imgs) {
		this.context = context;
		this.imgs = imgs;
		inflater = LayoutInflater.from(context);
		// 设置图片加载工具
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(
						new TotalSizeLimitedDiscCache(StorageUtils
								.getCacheDirectory(context),
								new Md5FileNameGenerator(), 10 * 1024 * 1024)) // 设置磁盘缓存
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so only the first adapter's configuration takes
		// effect and later adapters reuse the loader as it is.
		if (!imageLoader.isInited()) {
			imageLoader.init(config);
		}
		// 图片加载配置
		options = new DisplayImageOptions.Builder().cacheInMemory(true) // 将图片缓存在内存里。
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
				.build();
	}
	private void initImgW() {
		// Integer division of the screen width less a 50 dp margin. For example, if getWidth gives
		// 1080 and dip2px gives 150, three columns give (1080 - 150) / 3 = 310.
		imgsW=(DeviceHelp.getWidth(context)-DeviceHelp.dip2px(context, 50))/numColumns;
	}
	public void setNumColumns(int n){
		numColumns=n;
		initImgW();
	}
	public int getnumColumns(){
		return numColumns;
	}
	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int i) {
		return imgs[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	class ViewHolder {
		ImageView imageView;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.ques_grid_item , viewGroup, false);
			holder.imageView = (ImageView) view.findViewById(R.id.ques_img_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		try {
			// imgsW is only set by setNumColumns, so at the default four it is still zero and the
			// layout's size is used instead.
			if(numColumns!=4){
				params= holder.imageView.getLayoutParams();  
			    params.width = imgsW;  
			    params.height = imgsW;  
			    holder.imageView.setLayoutParams(params);
			}
			imageLoader.displayImage("http://phr.example/HealthServer"+imgs[i], holder.imageView,
					options, new AnimateFirstDisplayListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
