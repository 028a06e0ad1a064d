package com.ixnono.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scales pictures to a display width, keeping their aspect ratio.
 */
public class ImageUtils {

	/**
	 * Decodes a drawable resource at the given width. The resource is first sampled down by a
	 * power of two close to that width, then scaled exactly. When savePath is not null the result
	 * is also written there as JPEG.
	 */
	public static Bitmap createImageThumbnail(Context context, int resId,
			String savePath, int width) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream in = context.getResources().openRawResource(resId);
		try {
			BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		in = context.getResources().openRawResource(resId);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
		if (bitmap == null) {
			throw new IOException("cannot decode resource " + resId);
		}
		return createImageThumbnail(context, bitmap, savePath, width);
	}

	/**
	 * Scales the bitmap to the given width; the height follows the aspect ratio.
	 */
	public static Bitmap createImageThumbnail(Context context, Bitmap source,
			String savePath, int width) throws IOException {
		int height = (int) ((double) width / source.getWidth() * source.getHeight());
		Bitmap thumb = Bitmap.createScaledBitmap(source, width, Math.max(height, 1), true);
		if (savePath != null) {
			FileOutputStream out = new FileOutputStream(savePath);
			try {
				thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		}
		return thumb;
	}
}
