package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.Server;
import com.king.photo.util.Bimp;
import com.zenmeto.yijianhui.activity.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.HealthApi;
import stubserver.StubServer;
import testsupport.TestApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** For the 互动圈 / consultation tests: new accounts, screens started as the app starts them, waiting for replies. */
public final class CircleScreens {
	private static int accounts;

	private CircleScreens() {
	}

	/**
	 * A new account (a copy of the seed user named 用户N) signed in as the login box leaves one (chat
	 * login included), and no picture picked (screens a test leaves open are never destroyed).
	 */
	public static String signInNew() throws Exception {
		StubServer server = TestApp.server();
		TestApp.signIn();
		JsonObject user = server.store.user(TestApp.ACCOUNT).deepCopy();
		String account = String.format("1370000%04d", ++accounts);
		user.addProperty("account", account);
		user.addProperty("userId", server.store.newId());
		user.addProperty("name", "用户" + accounts);
		server.store.users.put(account, user);
		Context c = RuntimeEnvironment.getApplication();
		LoginInfo.setTOKEN(server.store.login(account));
		LoginInfo.setACCOUNT(account, c);
		LoginInfo.setLoginAccount(account, c);
		UserInfoFactory.setLocalUserInfo(c, new Gson().fromJson(HealthApi.userInfo(user), UserInfo.class));
		MainFragment.LoginAccount = account;
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		Server.hxLogin(user.get("userId").getAsString(), user.get("passWord").getAsString(), c);
		return "用户" + accounts;
	}

	/** Nobody signed in. */
	public static void signedOut() throws Exception {
		TestApp.server();
		LoginInfo.setTOKEN("");
		LoginInfo.setLOGINSTATE("outLogin", RuntimeEnvironment.getApplication());
		MainFragment.LoginAccount = null;
	}

	/** Runs the main looper (HTTP replies arrive on it) until the condition holds, for at most about 30 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		Shell.waitFor(condition);
	}

	public static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The visible texts under root, in order. */
	public static String texts(View root) {
		List<String> out = new ArrayList<String>();
		CommunityScreens.texts(root, out);
		return out.toString();
	}


	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/**
	 * Starts the screen as the system does: with a copy of the intent made through a Parcel (so the
	 * extras are copies), window focus included (list screens load on focus) once its first frame is drawn.
	 */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		ActivityController<T> screen = Robolectric.buildActivity(type, delivered).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return screen.windowFocusChanged(true).get();
	}

	/** The screen that from started last, which must be of the given type, started. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** The list of a pull-to-refresh view (row 0 is its header). */
	public static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** The content of the popup window shown last. */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Types into the comment bar of a circle screen and sends (the bar must have been opened). */
	public static void send(Activity screen, String text) {
		View edit = screen.findViewById(R.id.writeText);
		((EditText) (edit != null ? edit : screen.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_start_failed))).setText(text);
		screen.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_end_failed).performClick();
	}

	/** Publishes a text post through the write screen, as the 互动圈 tab's write button opens it. */
	public static void publish(String title, String content) throws Exception {
		AskDoctorActivity write = start(AskDoctorActivity.class, new Intent().putExtra("intercirl", 10));
		((EditText) write.findViewById(R.id.ask_title)).setText(title);
		((EditText) write.findViewById(R.id.ask_et)).setText(content);
		write.findViewById(R.id.activity_selectimg_send).performClick();
		waitForToast("发表成功");
	}
}
