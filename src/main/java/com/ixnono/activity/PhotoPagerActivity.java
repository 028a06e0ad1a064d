/*
 * Pages through the images passed in the "infos" extra, starting at "infosposition" or at the
 * position saved before a recreate. Each page loads its image's old URL through the shared
 * ImageLoader. It then shows the bitmap whole when the entry's status is 4, or passes it through
 * ImageUtil.makeMosaic over a region chosen by that status. A "current/total" counter and a day
 * label follow the selected page, both when the screen is created and on each page change.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.custom.ImageUtil;
import com.ixnono.entity.ImageDB;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerActivity extends Activity {
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ViewPager viewPager;
	private List<ImageDB> dbs = new ArrayList<ImageDB>();
	/**
	 * Either 1 or 2: Math.random()*2 lies in [0, 2), so the cast gives 0 or 1, plus one. It only
	 * appears in a log message.
	 */
	private int randomImgProcessTag;
	/**
	 * Shared by all pages; each completed mosaic load overwrites it.
	 */
	Bitmap tmpBitmap;

	private static final String STATE_POSITION = "STATE_POSITION";
	private int pagerPosition = 0;

	private TextView imageCountTv;
	private TextView imageTimeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photopager);
		randomImgProcessTag = (int) (Math.random() * 2) + 1;

		// A saved position takes precedence: the intent's "infosposition" is read only when there
		// is no saved state.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		imageCountTv = (TextView) findViewById(R.id.imagesNumberText);
		imageTimeTv = (TextView) findViewById(R.id.imagesTimeText);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		imageLoader = ImageLoader.getInstance();
		// The singleton loader must be configured before the adapter's pages call loadImage.
		initImageLoader(this, R.drawable.empty_photo, R.drawable.empty_photo,
				R.drawable.empty_photo, 0);
		try {
			if (savedInstanceState == null) {
				pagerPosition = getIntent().getIntExtra("infosposition", 0);
			}
			dbs = (List<ImageDB>) getIntent().getSerializableExtra("infos");
			Log.e("pagerPosition", "pagerPosition-" + pagerPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewPager.setAdapter(new ImagePagerAdapter(dbs));
		viewPager.setCurrentItem(pagerPosition);
		try {
			// The counter is 1-based: position 0 of 5 images shows "1/5". A failure here, such as
			// an out-of-range position, is only logged.
			imageCountTv.setText((pagerPosition + 1) + "/" + dbs.size());
			imageTimeTv.setText(dbs.get(pagerPosition).getImg().getDay());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Configures the global loader with threads below normal priority and LIFO order, so the most
	 * recently requested page loads first. It keeps one size of each image in memory. The options
	 * reset the view, show a stub while loading, cache on disk and decode to RGB_565.
	 */
	public void initImageLoader(Context c, int StubImage, int EmptyUri,
			int ImageOnFail, int RoundedBitmapDisplayer) {
		ImageLoaderConfiguration icconf = new ImageLoaderConfiguration.Builder(
				c).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();

		imageLoader.init(icconf);
		options = new DisplayImageOptions.Builder()
				.showStubImage(StubImage)
				.showImageForEmptyUri(EmptyUri)
				.showImageOnFail(EmptyUri)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
	}

	/**
	 * Each page view is added to the container in instantiateItem and removed in destroyItem.
	 * isViewFromObject can use equality because the returned key is the page view itself.
	 * saveState returns null, so the pager keeps no adapter state.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private List<ImageDB> dbs = new ArrayList<ImageDB>();
		private LayoutInflater inflater;

		ImagePagerAdapter(List<ImageDB> dbs) {
			this.dbs = dbs;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return dbs.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_layout,
					view, false);
			assert imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			String url = new String();
			// The status chooses the display: 4 shows the full image, and 0 to 3 pick the mosaic
			// region below.
			final int tag = dbs.get(position).getStatus();
			url = dbs.get(position).getImg().getOldUrl();
			Log.e("Pagerurl", "position+url----" + position + "-" + url);
			// loadImage hands back a bitmap instead of binding it to a view, so the listener sets
			// the image itself and hides the spinner on success or failure.
			imageLoader.loadImage(url, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					spinner.setVisibility(View.GONE);
					switch (failReason.getType()) {
					default:
						return;
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					Log.e("PhotoPagerActivity", "onLoadingComplete");
					Rect rect = new Rect();
					// For an 800x600 bitmap, status 0 gives the whole 800x600, 1 gives 600x600, 2
					// gives 400x600 and 3 gives 400x300, all from the top-left corner. Any other
					// status leaves the rect empty when makeMosaic is called.
					if (tag == 4) {
						imageView.setImageBitmap(loadedImage);
						Log.e("PhotoPagerActivity", "全部显示");
					} else {
						Log.e("PhotoPagerActivity", "随机第"
								+ randomImgProcessTag
								+ "种特效：马赛克,显示" + tag + "/4");
						if (tag == 0) {
							rect.set(0, 0, loadedImage.getWidth(),
									loadedImage.getHeight());
						} else if (tag == 1) {
							rect.set(0, 0, loadedImage.getWidth() * 3 / 4,
									loadedImage.getHeight());
						} else if (tag == 2) {
							rect.set(0, 0, loadedImage.getWidth() / 2,
									loadedImage.getHeight());
						} else if (tag == 3) {
							rect.set(0, 0, loadedImage.getWidth() / 2,
									loadedImage.getHeight() / 2);
						}
						tmpBitmap = ImageUtil.makeMosaic(loadedImage, rect, 30);
						imageView.setImageBitmap(tmpBitmap);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});

			// The page is inserted at index 0, and the same view is returned as the page key.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Refreshes the 1-based counter and the day label for the newly selected page; errors are
		 * only logged.
		 */
		@Override
		public void onPageSelected(int position) {
			try {
				imageCountTv.setText((position + 1) + "/" + dbs.size());
				imageTimeTv.setText(dbs.get(position).getImg().getDay());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The resume and pause calls pair up so that MobclickAgent can track the session for this
	 * screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
