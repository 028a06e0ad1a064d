// Stand-in for the com.king.photo picker: a grid of the device's pictures; the picked ones are added
// to Bimp.tempSelectBitmap and the page that opened the picker is opened again to take them in.
package com.king.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;
import com.king.photo.util.PublicWay;
import com.zenmeto.yijianhui.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends Activity {
	private static final int THUMB_SIZE = 160;
	private static final int PICTURE_SIZE = 800;
	private final List<String> paths = new ArrayList<String>();
	private final List<String> picked = new ArrayList<String>();
	private final Map<String, Bitmap> thumbs = new HashMap<String, Bitmap>();
	private Button okButton;
	private int maxPick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		maxPick = PublicWay.num - Bimp.tempSelectBitmap.size();
		loadPaths();
		final GridView grid = (GridView) findViewById(R.id.myGrid);
		final PictureAdapter adapter = new PictureAdapter();
		grid.setAdapter(adapter);
		grid.setEmptyView(findViewById(R.id.myText));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				if (picked.contains(path)) {
					picked.remove(path);
				} else if (picked.size() < maxPick) {
					picked.add(path);
				} else {
					Toast.makeText(AlbumActivity.this, getString(R.string.only_choose_num, PublicWay.num),
							Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (String path : picked) {
					Bitmap bitmap = decode(path, PICTURE_SIZE);
					if (bitmap != null) {
						ImageItem item = new ImageItem();
						item.setBitmap(bitmap);
						Bimp.tempSelectBitmap.add(item);
					}
				}
				reopenCaller(AlbumActivity.this);
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showCount();
	}

	/** Opens the newest page of PublicWay.activityList again with its own intent, then closes this one. */
	static void reopenCaller(Activity activity) {
		if (!PublicWay.activityList.isEmpty()) {
			Activity caller = PublicWay.activityList.get(PublicWay.activityList.size() - 1);
			Intent intent = new Intent(caller.getIntent());
			intent.setClass(activity, caller.getClass());
			activity.startActivity(intent);
		}
		activity.finish();
	}

	private void showCount() {
		okButton.setText(getString(R.string.finish) + "(" + picked.size() + "/" + maxPick + ")");
		okButton.setEnabled(!picked.isEmpty());
	}

	private void loadPaths() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
	}

	/** Decodes the file scaled down by powers of two until both sides are at most about size pixels. */
	private static Bitmap decode(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= size || options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private class PictureAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public String getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.plugin_camera_select_imageview,
						parent, false);
			}
			String path = getItem(position);
			if (!thumbs.containsKey(path)) {
				thumbs.put(path, decode(path, THUMB_SIZE));
			}
			((ImageView) convertView.findViewById(R.id.image_view)).setImageBitmap(thumbs.get(path));
			convertView.setActivated(picked.contains(path));
			return convertView;
		}
	}
}
