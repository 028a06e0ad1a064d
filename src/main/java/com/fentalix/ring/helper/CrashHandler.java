package com.fentalix.ring.helper;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a report of each uncaught exception (time, device, thread, stack trace) to
 * files/crash/ and then hands the exception on to the handler installed before it, which ends the
 * process as usual. No report server is known, so the reports stay on the device.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static final String REPORT_DIR = "crash";
	private static final String REPORT_EXTENSION = ".txt";

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not make this handler hand on to itself.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveReport(thread, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Lists the reports left by earlier crashes in the log. They are kept, since there is no
	 * server to send them to.
	 */
	public void sendPreviousReportsToServer() {
		File[] reports = getReportDir().listFiles();
		if (reports == null) {
			return;
		}
		for (File report : reports) {
			if (report.getName().endsWith(REPORT_EXTENSION)) {
				Log.w(TAG, "crash report kept: " + report.getAbsolutePath());
			}
		}
	}

	private File getReportDir() {
		return new File(mContext.getFilesDir(), REPORT_DIR);
	}

	private void saveReport(Thread thread, Throwable ex) {
		if (mContext == null) {
			return;
		}
		Date now = new Date();
		File dir = getReportDir();
		dir.mkdirs();
		String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now)
				+ REPORT_EXTENSION;
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(new File(dir, name)));
			writer.println("time: " + now);
			writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", SDK " + Build.VERSION.SDK_INT);
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
		} catch (IOException e) {
			Log.e(TAG, "could not save the crash report", e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
