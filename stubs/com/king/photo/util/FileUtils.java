// Stand-in for the com.king.photo picker: saves a taken picture as a JPEG file.
package com.king.photo.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** Writes the bitmap to <app files>/Photo/<picName>.JPEG and returns the file, or null on failure. */
	public static File saveBitmap(Bitmap bm, String picName) {
		if (bm == null || Res.getContext() == null) {
			return null;
		}
		File dir = new File(Res.getContext().getFilesDir(), "Photo");
		File file = new File(dir, picName + ".JPEG");
		try {
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			Log.e("FileUtils", "saveBitmap " + file, e);
			return null;
		}
	}
}
