package com.fentalix.ring.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work off or on the main thread. Background work runs one job at a time, in the order it was
 * handed in, so the ring's commands and results are handled in sequence.
 */
public class ThreadUtils {

	private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ring-background");
			// Does not keep the process alive on its own.
			thread.setDaemon(true);
			return thread;
		}
	});

	public static void runInBackground(Runnable runnable) {
		BACKGROUND.execute(runnable);
	}

	public static void runInMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
