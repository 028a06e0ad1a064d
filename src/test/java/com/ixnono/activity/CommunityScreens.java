package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnono.entity.LoginInfo;
import com.ixnono.fragment.MainFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import testsupport.TestApp;

import static org.junit.Assert.assertTrue;

/** For the 健康社区 part-2 tests (public health, family, campaigns, news): screens, replies, fresh accounts. */
final class CommunityScreens {
	static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
	private static int accounts;

	private CommunityScreens() {
	}

	/** Runs the main looper until the condition holds (replies arrive on it after their request's thread). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		Shell.waitFor(condition, 20);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Shell.open(type, intent);
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	static <T extends Activity> T next(final Activity from, Class<T> type) throws InterruptedException {
		return Shell.next(from, type);
	}

	/** The texts the screen shows. */
	static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		texts(a.getWindow().getDecorView(), out);
		return out;
	}

	static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static boolean shows(Activity a, String text) {
		return shows(a.getWindow().getDecorView(), text);
	}

	static boolean shows(View root, String text) {
		List<String> all = new ArrayList<String>();
		texts(root, all);
		for (String t : all) {
			if (t.contains(text)) {
				return true;
			}
		}
		return false;
	}

	static void waitForText(final Activity a, final String text) throws InterruptedException {
		waitFor(() -> shows(a, text));
	}

	static void waitForToast(final String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Whether one of the list's rows (as its adapter draws them, on screen or not) shows the text. */
	static boolean listShows(android.widget.AdapterView<?> list, String text) {
		return rowOf(list, text) >= 0;
	}

	/** The adapter position of the row that shows the text, or -1. */
	static int rowOf(android.widget.AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	/** The view whose text is the given one, found in the screen. */
	static View withText(Activity a, String text) {
		View v = withText(a.getWindow().getDecorView(), text);
		assertTrue("no view shows " + text, v != null);
		return v;
	}

	static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A new account (password 123456) that nobody's family holds yet. */
	static JsonObject newUser(String realName) throws Exception {
		StubServer server = TestApp.server();
		JsonObject user = server.store.user("13866600003").deepCopy();
		String account = String.format("1370000%04d", ++accounts);
		user.addProperty("userId", server.store.newId());
		user.addProperty("account", account);
		user.addProperty("phoneNumber", account);
		user.addProperty("realName", realName);
		user.addProperty("name", realName);
		user.addProperty("md5", MD5_123456);
		server.store.users.put(account, user);
		return user;
	}

	/** The account signed in as TestApp.signIn leaves the seed account. */
	static void signInAs(JsonObject user) throws Exception {
		StubServer server = TestApp.server();
		Context c = RuntimeEnvironment.getApplication();
		String account = user.get("account").getAsString();
		LoginInfo.setTOKEN(server.store.login(account));
		LoginInfo.setLOGINSTATE("isLogin", c);
		LoginInfo.setACCOUNT(account, c);
		LoginInfo.setPASSWORD(MD5_123456, c);
		LoginInfo.setLoginAccount(account, c);
		com.ixnono.entity.UserInfoFactory.setLocalUserInfo(c,
				new com.google.gson.Gson().fromJson(stubserver.HealthApi.userInfo(user), com.ixnono.entity.UserInfo.class));
		MainFragment.LoginAccount = account;
		MainFragment.LoginAreaId = user.get("area").getAsInt();
	}

	/** The page the health server serves at the URL (through the app's proxy, as the WebView would fetch it). */
	static String page(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A form POST to the health server as the given account (for a test's own setup). */
	static JsonObject post(String account, String func, String... params) {
		try {
			return send(account, func, params);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject send(String account, String func, String... params) throws Exception {
		StubServer server = TestApp.server();
		String token = null;
		for (java.util.Map.Entry<String, String> t : server.store.tokens.entrySet()) {
			token = t.getValue().equals(account) ? t.getKey() : token;
		}
		StringBuilder form = new StringBuilder("token=" + (token != null ? token : server.store.login(account)));
		for (int i = 0; i + 1 < params.length; i += 2) {
			form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/HealthServer/" + func)
				.openConnection(java.net.Proxy.NO_PROXY);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** Nobody signed in, and no stored account to sign in again with: the state logging out leaves. */
	static void signedOut() {
		Context c = RuntimeEnvironment.getApplication();
		LoginInfo.setTOKEN("");
		LoginInfo.setLOGINSTATE("", c);
		LoginInfo.setACCOUNT("", c);
		LoginInfo.setPASSWORD("", c);
		MainFragment.LoginAccount = "";
	}
}
