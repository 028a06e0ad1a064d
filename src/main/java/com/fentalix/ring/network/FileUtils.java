/*
 * Writes files under the external storage root. The creation helpers prefix names with SDPATH,
 * write2SDFromInput copies a stream into a new file under a freshly made directory, and
 * writeShareImage copies a bundled asset to a fixed folder and returns its absolute path. Results
 * of mkdir are ignored, and the copy methods print or log errors instead of throwing them.
 */
package com.fentalix.ring.network;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.fentalix.ring.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtils {
	/**
	 * Computed once at class load and ends with a slash, so names are appended directly; for
	 * example, creatSDDir("logs") targets the storage root plus /logs.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/";
	public static String FILENAME = "Mobi.bin";
	public static String tempPath = "DCIM/";

	public FileUtils() {

	}

	public String getSDPATH() {
		return SDPATH;
	}
	/**
	 * 创建文件
	 */
	public File creatSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		file.createNewFile();
		return file;
	}

	/**
	 * 创建目录
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// mkdir creates only the last path segment and its false result is ignored, so the File
		// comes back even when the directory does not exist.
		dir.mkdir();
		return dir;
	}
	public File creatSDDir2(String dirName) {
		File dir = new File(dirName);
		dir.mkdir();
		return dir;
	}

	/**
	 * 判断目录是否存在，不存在则创建
	 */
	public void isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		if (!file.exists())
			file.mkdir();
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			creatSDDir(path);
			// path and fileName are joined with no separator, so path must end with one, for
			// example "dl/" plus "a.bin".
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int count;
			// Copies in 4 KB chunks until read returns -1; input is never closed here, so the
			// caller still owns it.
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(output!=null)
					output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// This is null only if the failure came before the file was created; a copy that broke
		// partway still returns the File.
		return file;
	}

	public String writeShareImage(Context context) {
		String path = "/sdcard/Image/";
		String fileName = "mbShare.png";
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getResources().getAssets()
					.open(fileName);
			creatSDDir2(path);
			fos = new FileOutputStream(path + "/" + fileName);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
			fos.close();
			is.close();
			System.out.println("success");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(fos, is);
		}
		File file = new File(path + "/"+fileName);
		String shareImagePath = "";
		// The result depends only on the file existing afterwards, so a copy left by an earlier
		// run still yields its path; otherwise the empty string is returned.
		if(file!=null&&file.exists()){
			shareImagePath = file.getAbsolutePath();
		}else{
			Log.e("LHW--------FileUtils", "path==="+(file==null?"":file.getAbsolutePath()));
		}
		return shareImagePath;
	}
}
