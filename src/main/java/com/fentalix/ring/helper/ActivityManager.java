package com.fentalix.ring.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixnono.custom.MyApp;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the app's live activities, the one last created or brought to the front on top. The
 * singleton registers itself with the application when first asked for (MyApp.onCreate), so each
 * activity is pushed when created or resumed and removed when destroyed.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

	private static ActivityManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		instance.register(MyApp.getInstance());
		return instance;
	}

	private Application registeredApp;

	/** Each new application object (a fresh process or test) is registered once. */
	private void register(Application app) {
		if (app != null && app != registeredApp) {
			if (registeredApp != null) {
				registeredApp.unregisterActivityLifecycleCallbacks(this);
			}
			activityStack.clear();
			app.registerActivityLifecycleCallbacks(this);
			registeredApp = app;
		}
	}

	/** The newest live activity, or null when there is none. */
	public synchronized Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/** Finishes every live activity whose class is not cls; each leaves the stack once destroyed. */
	public synchronized void popAllActivityExceptOne(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}

	@Override
	public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activityStack.remove(activity);
		activityStack.push(activity);
	}

	@Override
	public synchronized void onActivityDestroyed(Activity activity) {
		activityStack.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	/** The activity coming to the front becomes the current one. */
	@Override
	public synchronized void onActivityResumed(Activity activity) {
		activityStack.remove(activity);
		activityStack.push(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
