/*
 * Shows medals in a grid, each cell holding a medal image loaded by Universal Image Loader and the
 * medal's name. The constructor configures the library's shared ImageLoader; getView then reuses
 * cells through a ViewHolder and binds the image and name by position. setInfos swaps in the
 * caller's list and refreshes the grid.
 */
package com.ixnono.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.MedalDB;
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

/**
 * 勋章图片Grid
 * 
 * 
 */
public class MedalGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<MedalDB> medalDBs = new ArrayList<MedalDB>();


	
	  private ImageLoader imageLoader; 

	  private DisplayImageOptions options;  
	
	public MedalGridAdapter(Context context) {
		mContext = context;
		
		
		// Loader threads run two steps below normal priority, and only one decoded size per image
		// is kept in memory. Files are cached on disk up to 10 * 1024 * 1024 = 10,485,760 bytes
		// under MD5-derived names. LIFO order loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
		 		mContext)
		 		.threadPriority(Thread.NORM_PRIORITY - 2)
		 		.denyCacheImageMultipleSizesInMemory()
		 		.discCache(new TotalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(mContext),new Md5FileNameGenerator(),10*1024*1024))
		 		.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
		 		.build();	
		 		
		// getInstance returns a process-wide singleton, so this configuration is shared with any
		// other code that uses the same loader.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		
		 options = new DisplayImageOptions.Builder()  
		          .showStubImage(R.drawable.loading_before)          	//设置图片下载期间显示的图片
		          .showImageForEmptyUri(R.drawable.loading_before) //设置图片Uri为空或是错误的时候显示的图片
		          .showImageOnFail(R.drawable.loading_failed)       //设置图片加载或解码过程中发生错误显示的图片      
		          .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
		          .cacheOnDisc(false)                          //设置下载的图片是否缓存在SD卡中  
		          .displayer(new RoundedBitmapDisplayer(0))
		          .build();
		        
		
	}

	@Override
	public int getCount() {
		return medalDBs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MedalDB at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// With an empty list, nothing is bound and the incoming view is returned as is; getCount
		// is then 0, so the grid does not ask for cells.
		if (medalDBs != null && medalDBs.size() > 0) {
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.medal_grid_item, null);
				holder.imgView = (ImageView) view.findViewById(R.id.img_view);
				holder.imgNameTv = (TextView) view
						.findViewById(R.id.grid_item_text);
				// Text size is set once, when the cell is inflated, in scaled pixels (the default
				// unit of setTextSize(float)), and it carries over when the cell is recycled.
				holder.imgNameTv.setTextSize(12);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Image and name sit in separate try blocks, so a failure loading the image still lets
			// the name bind.
			try {
				imageLoader.displayImage(medalDBs.get(position).getImgUrl(), holder.imgView);       
				Log.e("MedalImgUrl",
						"MedalImgUrl" + medalDBs.get(position).getImgUrl());

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("MedalImgUrl-AdapterCatch",
						"MedalImgUrl-catch" + e.getMessage());
			}

			try {
				holder.imgNameTv
						.setText(medalDBs.get(position).getName() );
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("MedalImgName-AdapterCatch",
						"MedalImgName-catch" + e.getMessage());
			}
		}

		return view;
	}

	class ViewHolder {
		public ImageView imgView;
		public TextView imgNameTv;
	}

	public void setInfos(List<MedalDB> medalDBs) {
		// Keeps the caller's list itself rather than a copy, so getInfos returns that same object,
		// and later edits to it show after the next refresh.
		this.medalDBs = medalDBs;
		notifyDataSetChanged();
	}

	public List<MedalDB> getInfos() {
		return medalDBs;
	}
	
}
