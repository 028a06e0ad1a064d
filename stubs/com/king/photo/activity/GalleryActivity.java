// Stand-in for the com.king.photo picker: pages through the picked pictures from the one at extra
// "ID"; one can be deleted from the pick. Finishing opens the page that started the pick again.
package com.king.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.king.photo.util.Bimp;
import com.king.photo.zoom.PhotoView;
import com.king.photo.zoom.ViewPagerFixed;
import com.zenmeto.yijianhui.activity.R;

public class GalleryActivity extends Activity {
	private ViewPagerFixed pager;
	private Button sendButton;
	private boolean changed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		sendButton = (Button) findViewById(R.id.send_button);
		pager = (ViewPagerFixed) findViewById(R.id.gallery01);
		pager.setAdapter(new PicturePagerAdapter());
		pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.ui_10_dip));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition();
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		showPosition();
		findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		findViewById(R.id.gallery_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = pager.getCurrentItem();
				if (position < Bimp.tempSelectBitmap.size()) {
					Bimp.tempSelectBitmap.remove(position);
					Bimp.max = Math.min(Bimp.max, Bimp.tempSelectBitmap.size());
					changed = true;
					pager.getAdapter().notifyDataSetChanged();
					showPosition();
				}
				if (Bimp.tempSelectBitmap.isEmpty()) {
					close();
				}
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlbumActivity.reopenCaller(GalleryActivity.this);
			}
		});
	}

	@Override
	public void onBackPressed() {
		close();
	}

	/** After a delete the caller is opened again so it takes in the smaller pick. */
	private void close() {
		if (changed) {
			AlbumActivity.reopenCaller(this);
		} else {
			finish();
		}
	}

	private void showPosition() {
		int size = Bimp.tempSelectBitmap.size();
		sendButton.setText(getString(R.string.finish) + " " + Math.min(pager.getCurrentItem() + 1, size) + "/" + size);
	}

	private class PicturePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView view = new PhotoView(GalleryActivity.this);
			view.setBackgroundColor(0xff000000);
			view.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
