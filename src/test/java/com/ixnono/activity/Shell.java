package com.ixnono.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.zenmeto.yijianhui.activity.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.HealthApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app-shell tests share: waiting for the server's replies, typing, dialogs, fresh accounts. */
final class Shell {
	private static final AtomicInteger next = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

	private Shell() {
	}

	/** Runs the main looper (and lets the HTTP threads work) until the condition holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		waitFor(done, 50);
	}

	/** The same, the looper's clock going on by idleMillis a step (about 30 s in all). */
	static void waitFor(BooleanSupplier done, int idleMillis) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMillis));
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Brings a screen up as the system does: created, shown, its window focused. */
	static <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
		return org.robolectric.Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	/** Waits for the screen that one started and brings it up. */
	static <T extends Activity> T next(final Activity from, Class<T> type) throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 20);
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Lets the screen's first requests and background threads finish. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
	}

	/** The button of the latest CustomDialog / CustomSpinnerDialog, clicked. */
	static void clickDialog(int buttonId) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(d.findViewById(buttonId).performClick());
	}

	static void positive() {
		clickDialog(R.id.custom_positiveButton);
	}

	static void negative() {
		clickDialog(R.id.custom_negtiveButton);
	}

	/** A phone number and account no other test has used. */
	static String freshPhone() {
		return "139" + String.format("%08d", next.incrementAndGet());
	}

	/**
	 * Gives the device's SIM the number; the registration screens put it in their phone field from a thread of
	 * their own, which a test waits for (it would overwrite what the test types) with {@link #waitForPhone}.
	 */
	static void simNumber(String number) {
		shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setLine1Number(number);
	}

	static void waitForPhone(Activity a, String number) throws InterruptedException {
		waitFor(() -> number.equals(text(a, R.id.phone_number)));
	}

	/**
	 * On a registration screen: the number in the phone field, 获取验证码 tapped; the code from the SMS outbox once
	 * the screen has the reply (its resend countdown runs).
	 */
	static String smsCode(StubServer server, Activity page, String phone) throws InterruptedException {
		type(page, R.id.phone_number, phone);
		click(page, R.id.getmsg);
		waitFor(() -> server.store.codesSent.containsKey(phone));
		waitFor(() -> !page.findViewById(R.id.getmsg).isClickable());
		return server.store.codesSent.get(phone);
	}

	/** The state of an app nobody has logged in to on this device. */
	static void signedOut() {
		Context c = RuntimeEnvironment.getApplication();
		LoginInfo.setTOKEN("");
		LoginInfo.setLOGINSTATE("outLogin", c);
		LoginInfo.setACCOUNT("", c);
		LoginInfo.setPASSWORD("", c);
		LoginInfo.setLoginAccount("", c);
	}

	/** MenuActivity as the splash starts it, with its version-check service bound as Android would bind it. */
	static MenuActivity menu(android.content.Intent intent) throws InterruptedException {
		android.app.Application app = RuntimeEnvironment.getApplication();
		com.ixnono.downloadApk.IfApkNewService service = org.robolectric.Robolectric.setupService(com.ixnono.downloadApk.IfApkNewService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new android.content.ComponentName(app, com.ixnono.downloadApk.IfApkNewService.class), service.onBind(null));
		// 健康管理's selected index item pulses for ever (an AnimationSet of repeating animations), which
		// Robolectric's stepped view animations would run without end; the tests that open the menu
		// step animations again afterwards (stepAnimations).
		org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
		MenuActivity menu = org.robolectric.Robolectric.buildActivity(MenuActivity.class, intent).setup().windowFocusChanged(true).get();
		settle();
		return menu;
	}

	/** After a test that opened the menu: Robolectric's own view animations again. */
	static void stepAnimations() {
		org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
	}

	/** A new account made as the app makes one (vercode.do, then regist.do with the code from the SMS outbox). */
	static JsonObject register(StubServer server, String password) throws Exception {
		String phone = freshPhone();
		JsonObject code = post("vercode.do", "number", phone, "type", "1", "mac", "");
		String jsonver = "{\"id\":" + code.getAsJsonObject("data").get("id") + ",\"number\":\"" + phone + "\",\"code\":\""
				+ server.store.codesSent.get(phone) + "\"}";
		String json = "{\"account\":\"u" + phone + "\",\"passWord\":\"" + AccountPwdProgress.md5(password)
				+ "\",\"phoneNumber\":\"" + phone + "\",\"areaCode\":\"1\"}";
		assertEquals("success", post("regist.do", "json", json, "jsonver", jsonver).get("stateCode").getAsString());
		return server.store.user("u" + phone);
	}

	/** The state a login through MainFragment's login box leaves, for this user. */
	static UserInfo signIn(StubServer server, JsonObject user, String password) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String account = user.get("account").getAsString();
		LoginInfo.setTOKEN(server.store.login(account));
		UserInfo info = new Gson().fromJson(HealthApi.userInfo(user), UserInfo.class);
		LoginInfo.setLOGINSTATE("isLogin", c);
		LoginInfo.setACCOUNT(account, c);
		LoginInfo.setPASSWORD(AccountPwdProgress.md5(password), c);
		LoginInfo.setLoginAccount(account, c);
		UserInfoFactory.setLocalUserInfo(c, info);
		MainFragment.LoginAccount = account;
		MainFragment.LoginAreaId = info.getArea();
		return info;
	}

	/** A form POST to the health server (through the stand-in, as the app reaches it). */
	static JsonObject post(String func, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://health.example/HealthServer/" + func).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}
}
