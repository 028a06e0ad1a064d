package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.Server;
import com.zenmeto.yijianhui.activity.R;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import stubserver.HealthApi;
import stubserver.StubServer;
import testsupport.TestApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the 健康管理 tests share: a new account signed in (no records yet), the calendar, uploads. */
public final class HealthUsers {

	private HealthUsers() {
	}

	/** A new account (the seed user's data under a new number) signed in as TestApp.signIn leaves one; area 0: no archive. */
	public static String signInNew(int area) throws Exception {
		StubServer server = TestApp.server();
		JsonObject user = server.store.user(TestApp.ACCOUNT).deepCopy();
		String account = Shell.freshPhone();
		user.addProperty("account", account);
		user.addProperty("userId", server.store.newId());
		user.addProperty("area", area);
		server.store.users.put(account, user);
		Context c = RuntimeEnvironment.getApplication();
		LoginInfo.setTOKEN(server.store.login(account));
		LoginInfo.setLOGINSTATE("isLogin", c);
		LoginInfo.setACCOUNT(account, c);
		LoginInfo.setPASSWORD(user.get("md5").getAsString(), c);
		LoginInfo.setLoginAccount(account, c);
		// the day's picture not yet offered on this device
		LoginInfo.setisFirstToday("", c);
		UserInfoFactory.setLocalUserInfo(c, new Gson().fromJson(HealthApi.userInfo(user), UserInfo.class));
		MainFragment.LoginAccount = account;
		return account;
	}

	public static void signOut() {
		Shell.signedOut();
	}

	/** MenuActivity as the splash starts it (Shell.menu); a test that opens it ends with stepAnimations(). */
	public static MenuActivity menu() throws InterruptedException {
		return Shell.menu(new Intent());
	}

	public static void stepAnimations() {
		Shell.stepAnimations();
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		Shell.waitFor(condition);
	}

	/** Records an index for the signed-in user as the upload screens do (upindex.do). */
	public static void upload(String target, String d, String c) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(Server.healthAPI + "upindex.do").openConnection();
		http.setDoOutput(true);
		String form = "token=" + LoginInfo.getTOKEN() + "&target=" + target + "&d=" + URLEncoder.encode(d, "UTF-8")
				+ "&c=" + URLEncoder.encode(c, "UTF-8");
		http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("success"));
	}

	/**
	 * Picks yesterday in the calendar popup the screen has just shown and closes it with 确定, as a
	 * user does; returns the day picked (yyyy-MM-dd).
	 */
	public static String pickYesterday() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View calendar = popup.getContentView();
		LocalDate day = LocalDate.now().minusDays(1);
		if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
			calendar.findViewById(R.id.popupwindow_calendar_last_month).performClick();
		}
		GridView grid = (GridView) calendar.findViewById(R.id.popupwindow_calendar);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (day.toString().equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(null, i, i);
			}
		}
		calendar.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		return day.toString();
	}

	/** The texts of the visible TextViews under view ("|" after each), laid out on a 480x800 screen first. */
	public static String texts(View view) {
		view.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.getRootView().layout(0, 0, 480, 800);
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
