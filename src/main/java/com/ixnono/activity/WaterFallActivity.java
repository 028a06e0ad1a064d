/*
 * Shows the server's daily images in a pull-to-refresh list and hands the tapped image back to the
 * calling activity. A refresh asks "imgdb.do" for index "1" and replaces the adapter's items.
 * Load-more asks for currentPage + 1 and appends the result. Each response's "imgDb" field is
 * parsed with Gson into ImageDB objects. The request callbacks write currentPage and imageDBs, and
 * the adapter's click handler later reads them. A tap finishes the activity with a result intent
 * carrying the position, the page and the adapter's whole list.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ImageUtil;
import com.ixnono.entity.ImageDB;
import com.ixnono.mwaterfall.ImageFetcher;
import com.ixnono.mwaterfall.ScaleImageView;
import com.ixnono.mwaterfall.XListView;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Waterfall Activity
 *
 */
public class WaterFallActivity extends Activity implements XListView.IXListViewListener {
	
	/**
	 * Pull-to-refresh list; this activity registers as its listener, so list gestures arrive as
	 * onRefresh and onLoadMore.
	 */
	private XListView waterlistView = null;
	private StaggeredAdapter mAdapter = null;
	private ImageFetcher mImageFetcher;
	/**
	 * Highest page index loaded so far. Refresh resets it to 1, and only a non-empty load-more
	 * raises it.
	 */
	private int currentPage=1;
	/**
	 * Result code that the click handler passes to setResult.
	 */
	private int intentTag=1;
	/**
	 * Holds only the most recently parsed page, not the full list shown; the full list lives in
	 * the adapter's dbs.
	 */
	private List<ImageDB> imageDBs = new ArrayList<ImageDB>();
    /**
     * Universal Image Loader singleton and its display options are set up in initImageLoader and
     * used by displayImg; getView loads through mImageFetcher instead.
     */
    private  ImageLoader imageLoader;
    private  DisplayImageOptions options;
    
	/**
	 * 封装了获取每日一图数据的网络请求
	 */
	private PhrHttpRequestCallBack<String> imageDbCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waterfall_activity);
		waterlistView = (XListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_route_node_desc_format);
		waterlistView.setPullLoadEnable(true);
		waterlistView.setXListViewListener(this);
		
		// The adapter starts empty; the asynchronous page-"1" request below fills it through
		// setItems.
		mAdapter = new StaggeredAdapter(this,waterlistView);
		mImageFetcher = new ImageFetcher(this, 240);
		waterlistView.setAdapter(mAdapter);
		refreshImageDbRequest("1") ;
		setTitle("每日图库");
		
		// Must be assigned before initImageLoader, which calls init on this field.
		imageLoader = ImageLoader.getInstance();
        // The last argument is the corner radius for RoundedBitmapDisplayer, so 0 gives square
        // corners.
        initImageLoader(this,R.drawable.empty_photo,R.drawable.empty_photo,R.drawable.empty_photo,0);
	}
	
	 /**
     * 初始化UniversalImageLoader
     */
	public void initImageLoader(Context context,int StubImage,int EmptyUri,int ImageOnFail,int RoundedBitmapDisplayer) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		// Caps the disc cache at 10 MB with MD5 file names. LIFO order serves the most recently
		// requested images first, and loader threads run below normal priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCache(new TotalSizeLimitedDiscCache(cacheDir, new Md5FileNameGenerator(), 10 * 1024 * 1024))// 10 Mb
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs()
			.build();
		
		imageLoader.init(config);
		
		// Shows the given drawables while loading, for an empty URI and on failure, and caches
		// each image in memory and on disc.
		options = new DisplayImageOptions.Builder()
			.showStubImage(StubImage)
			.showImageForEmptyUri(EmptyUri)
			.showImageOnFail(ImageOnFail)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(RoundedBitmapDisplayer))
			.build();
		}
	
	
	/**
	 * Any exception, such as malformed JSON or a missing "imgDb" key, is printed and leaves the
	 * empty list. Gson returns null when the field holds JSON null, so callers test for both null
	 * and size.
	 */
	private List<ImageDB> getImagegdbJson(String result) {
		List<ImageDB> dbs = new ArrayList<ImageDB>();			
			try {
				JSONObject object = new JSONObject(result);
				String Msg = object.getString("imgDb");
				Gson gson = new Gson();
					dbs= gson.fromJson(Msg, new TypeToken<List<ImageDB>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}					
		return dbs;
	}
	/**
	 * 通过网络获取图片数据
	 */
	private void refreshImageDbRequest(String pageindex) {
		// Reset before the request is sent, so paging restarts from 1 even if this request fails.
		currentPage=1;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("index", pageindex));
			// Replaces the shared callback field on every request; the field keeps only the latest
			// one.
			imageDbCallback =new PhrHttpRequestCallBack<String>(){
				@Override
				public void onStart() {
				}
				@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("refreshImageDbRequest",""+response.result);
				if(AreaUtil.isRightData(response.result)){
					if(getImagegdbJson(response.result)!=null&& getImagegdbJson(response.result).size()>0){
					imageDBs =getImagegdbJson(response.result);
					// Replaces the adapter's whole list, unlike load-more, which appends.
					mAdapter.setItems(imageDBs);
				}else {
					Toast.makeText(WaterFallActivity.this, "您还没有获得图片", 1000).show();
				}
			}else{
				Toast.makeText(WaterFallActivity.this, "您还没有获得图片", 1000).show();
			}
			 // Runs after both success branches, so the refresh indicator stops whether or not
			 // data arrived.
			 waterlistView.stopRefresh();
			}
			@Override
			public void onFailure(HttpException error,
					String message) {
				Log.e("onFailure",""+message);
				waterlistView.stopRefresh();
				Toast.makeText(WaterFallActivity.this, "网络出错啦,请重新尝试", 1000).show();
			}
			@Override
			public Context getContext() {
				return WaterFallActivity.this;
			}
		};
		// The request goes out asynchronously with an "index" parameter; the result comes back
		// through the callback above.
		Server.getData(imageDbCallback, "imgdb.do", nvps);
	}
	
	/**
	 * 通过网络加载更多图片数据
	 */
	private void moreImageDbRequest(String pageindex) {
		// currentPage is not changed here; it moves only once this page returns data.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("index", pageindex));
		imageDbCallback =new PhrHttpRequestCallBack<String>(){
			@Override
			public void onStart() {
			}
			@Override
		public void onSuccess(ResponseInfo<String> response) {
			Log.e("moreImageDbRequest",""+response.result);
			if(AreaUtil.isRightData(response.result)){
				if(getImagegdbJson(response.result)!=null&& getImagegdbJson(response.result).size()>0){
				imageDBs =getImagegdbJson(response.result);
				// currentPage goes up only after data is appended, so an empty or failed page is
				// asked for again with the same index next time.
				mAdapter.addItems(imageDBs);
				currentPage++;
			}else {
				Toast.makeText(WaterFallActivity.this, "没有更多图片", 1000).show();
			}
		}else{
			Toast.makeText(WaterFallActivity.this, "没有更多图片", 1000).show();
		}
		     // Ends the load-more footer on every success path, with data or without.
		     waterlistView.stopLoadMore();		
		}
		@Override
		public void onFailure(HttpException error,
				String message) {
			Log.e("onFailure",""+message);
			waterlistView.stopLoadMore();
			Toast.makeText(WaterFallActivity.this, "网络出错啦,请重新尝试", 1000).show();
		}
		@Override
		public Context getContext() {
			return WaterFallActivity.this;
		}
	};
		Server.getData(imageDbCallback,"imgdb.do",nvps);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, consuming the selection without acting on it.
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("onResume","onResume");
		// Clears the fetcher's exit-early flag each time the activity returns to the foreground.
		mImageFetcher.setExitTasksEarly(false);
		// Analytics session start, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Keeps its own list, dbs, which is separate from the activity's imageDBs; getCount, getItem
	 * and the click handler all read dbs.
	 */
	public class StaggeredAdapter extends BaseAdapter{
		
		private Context mContext;
		private List<ImageDB> dbs;
		private XListView mListView;
		
		public StaggeredAdapter(Context context,XListView xListView){
			this.mContext = context;
			dbs = new ArrayList<ImageDB>();
			mListView = xListView;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Copied to a final local so the click listener below can capture this row's position.
			final int index = position;
			ImageDB imageDB = dbs.get(position);
			// Inflates a row and builds its ViewHolder only for new views; recycled views reuse
			// the holder stored in their tag.
			if(convertView == null){
				imageLoader = ImageLoader.getInstance();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
				ViewHolder holder = new ViewHolder();
			    holder.imageView = (ScaleImageView) convertView.findViewById(R.id.news_pic);  
			    holder.timeView = (TextView)convertView.findViewById(R.id.news_time);
			    convertView.setTag(holder);
			    }
				 ViewHolder holder = (ViewHolder)convertView.getTag();
				 // Gives the image view a fixed 200 by 200 size before the image loads.
				 holder.imageView.setImageWidth(200);
				 holder.imageView.setImageHeight(200);
				 holder.timeView.setText(imageDB.getImg().getDay());
				 mImageFetcher.loadImage(imageDB.getImg().getNewUrl(), holder.imageView);
				 // The listener is set again on every bind so that a recycled view reports its
				 // current position, not an old one.
				 holder.imageView.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 Log.e("StaggeredAdapter","clicked-"+index);
					 if(dbs!=null&&dbs.size()>0){
						Intent intent = new Intent(WaterFallActivity.this,DailyPhotoActivity.class);
						intent.putExtra("fromWaterFallToDaily", "fromWaterFallToDaily");
						intent.putExtra("infosposition",index);
						intent.putExtra("currentPage",currentPage);
						// Sends the entire adapter list, not just the tapped item. The receiver
						// uses infosposition to find the image and currentPage to continue paging.
						intent.putExtra("infos", (Serializable)dbs);
						WaterFallActivity.this.setResult(intentTag, intent);
						finish();
					}
				 }
			 });
			return convertView;
		}
		/**
		 * Only onLoadingComplete acts: the bitmap passes through MosaicProgcess with the given tag
		 * before it is shown.
		 */
		public void displayImg(String imgUrl, final ScaleImageView imageView,final int tag){
		
			imageLoader.loadImage(imgUrl,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {		
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {	
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					loadedImage = MosaicProgcess(loadedImage,tag);
					imageView.setImageBitmap(loadedImage);
				}			
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}		
			});
			
		
		}
		class ViewHolder {
			ScaleImageView imageView;
			TextView  timeView;
		}
		
		@Override
		public int getCount() {
			return dbs.size();
		}
		@Override
		public Object getItem(int position) {
			return dbs.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * 向列表追加数据
		 * @param datas
		 */
		public void addItems(List<ImageDB> datas){
			// Appends after any existing items and redraws, so the list grows one page at a time.
			dbs.addAll(datas);
			this.notifyDataSetChanged();
		}
		/**
		 * 首页面渲染数据
		 * @param datas
		 */
		public void setItems(List<ImageDB> datas){		
			// Copies the elements one by one instead of keeping the caller's list, so a later
			// reassignment of imageDBs does not change what the adapter holds.
			if(dbs!=null){
				dbs.clear();
			}
			for(ImageDB info:datas){
				dbs.add(info);
			}
			this.notifyDataSetChanged();
		}
		
	}
	@Override
	public void onRefresh() {
		Log.e("onRefresh","onRefresh");
		refreshImageDbRequest("1");
	}
	@Override
	public void onLoadMore() {
		Log.e("onLoadMore","onLoadMore");
		// Asking for currentPage + 1 means the first load-more after a refresh asks for index "2",
		// since refreshImageDbRequest resets currentPage to 1. currentPage advances only when that
		// page returns data.
		moreImageDbRequest(""+(currentPage+1));	
	}
	
	/**
	 * Tag 4 returns the bitmap unchanged. Tags 0 to 3 choose the region passed to
	 * ImageUtil.makeMosaic: 0 is the whole image, 1 the left three quarters of the width, 2 the
	 * left half, and 3 the top-left quarter. For a 400 by 300 image, tag 1 gives the rect (0, 0,
	 * 300, 300). Any other value leaves the rect empty. If the call runs out of memory, the
	 * original bitmap is returned.
	 */
	public Bitmap MosaicProgcess(Bitmap loadedImage,int persentage)
	{
		Bitmap newBitmap;
		Rect rect = new Rect();
		
		if(persentage==4)
		{
			newBitmap = loadedImage;
		}else{
			if(persentage == 0)
				rect.set(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
			else if(persentage == 1)
				rect.set(0, 0, loadedImage.getWidth()*3/4, loadedImage.getHeight());
			else if(persentage == 2)
				rect.set(0, 0, loadedImage.getWidth()/2, loadedImage.getHeight());
			else if(persentage == 3)
				rect.set(0, 0, loadedImage.getWidth()/2, loadedImage.getHeight()/2);
			
			try {
				newBitmap = ImageUtil.makeMosaic(loadedImage,rect,30);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				newBitmap = loadedImage;
			}
		}
		return newBitmap;
	}
	/**
	 * Overloads Activity.setTitle with a String parameter, so the call in onCreate binds here.
	 * Sets the header text and makes the back button finish with a slide animation.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);

		topTitle.setText(title);

		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WaterFallActivity.this.finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session end, paired with the onResume call above.
		MobclickAgent.onPause(this);
	}
}
