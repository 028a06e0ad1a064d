package com.zenmeto.yijianhui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.ixnono.downloadApk.IfApkNewService;

import ringdevice.RingDevice;
import stubserver.StubServer;
import testsupport.StartedServices;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does: the MAIN/LAUNCHER activity of the manifest, with the
 * manifest's Application, lets its handlers run, follows each screen it starts, and for each prints
 * the activity and its visible texts and writes a PNG to target/screens/. It does so twice: the first
 * launch (splash, then the guide) and a later one (splash, then the menu), with the stand-in servers
 * and a stand-in ring in reach.
 * Run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private int shot = 1;

	@Test
	public void launch() throws Exception {
		StubServer.startForApp();
		StartedServices.start();
		new RingDevice().install();
		// the app binds its version-check service; Robolectric binds none by itself
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IfApkNewService.class),
				Robolectric.setupService(IfApkNewService.class).onBind(null));
		// 健康管理's index item pulses for ever: run view animations in real time, not stepped
		ShadowView.setUseRealViewAnimations(true);
		System.out.println("-- first launch");
		follow();
		System.out.println("-- next launch");
		follow();
	}

	private void follow() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		Intent next = new Intent(main).setClassName(found.get(0).activityInfo.packageName,
				found.get(0).activityInfo.name);
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		for (int screen = 1; next != null && screen <= 10; screen++, shot++) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, next).setup().windowFocusChanged(true).get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			show(activity, new File(dir, String.format("%02d-%s.png", shot, type.getSimpleName())));
			next = shadowOf(activity).getNextStartedActivity();
			while (next != null && next.getComponent() == null) {
				System.out.println("  (outside intent: " + next + ")");
				next = shadowOf(activity).getNextStartedActivity();
			}
		}
	}

	static void show(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		texts(root, texts);
		System.out.println("== " + activity.getClass().getName() + "  " + texts);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   " + png.getPath());
	}

	static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
