package com.ixnono.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageUtil {

	/**
	 * Returns a copy of the bitmap in which the area inside rect is pixelated: it is split into
	 * blockSize x blockSize squares, each filled with the colour of its centre pixel. The rest of
	 * the picture is unchanged; an empty rect changes nothing.
	 */
	public static Bitmap makeMosaic(Bitmap bitmap, Rect rect, int blockSize) {
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Rect area = new Rect(rect);
		if (blockSize < 1 || !area.intersect(0, 0, result.getWidth(), result.getHeight())) {
			return result;
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		for (int top = area.top; top < area.bottom; top += blockSize) {
			int bottom = Math.min(top + blockSize, area.bottom);
			for (int left = area.left; left < area.right; left += blockSize) {
				int right = Math.min(left + blockSize, area.right);
				paint.setColor(bitmap.getPixel((left + right) / 2, (top + bottom) / 2));
				canvas.drawRect(left, top, right, bottom, paint);
			}
		}
		return result;
	}
}
