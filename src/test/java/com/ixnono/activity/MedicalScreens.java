package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.HealthApi;
import stubserver.StubServer;
import testsupport.TestApp;


/** For the 健康社区 medical tests: the area the tab leaves chosen, new accounts, waiting for replies. */
public final class MedicalScreens {
	private static int accounts;

	private MedicalScreens() {
	}

	/** The area list and the chosen area in MyApp, as MainFragment leaves them after arealist.do. */
	public static void areaChosen(int areaId) throws Exception {
		List<AreaInfo> areas = new ArrayList<AreaInfo>();
		for (JsonElement e : TestApp.server().store.seedList("areas")) {
			areas.add(new Gson().fromJson(e, AreaInfo.class));
		}
		MyApp.getInstance().setAreaInfoList(areas);
		for (AreaInfo area : areas) {
			if (area.getAreaId() == areaId) {
				MyApp.getInstance().setAreaInfo(area);
			}
		}
	}

	/** A new account (a copy of the seed user, with its own records) signed in as TestApp.signIn leaves one. */
	public static String signInNew(int area) throws Exception {
		StubServer server = TestApp.server();
		TestApp.signIn();
		JsonObject user = server.store.user(TestApp.ACCOUNT).deepCopy();
		String account = String.format("1390000%04d", ++accounts);
		user.addProperty("account", account);
		user.addProperty("userId", server.store.newId());
		user.addProperty("area", area);
		server.store.users.put(account, user);
		Context c = RuntimeEnvironment.getApplication();
		LoginInfo.setTOKEN(server.store.login(account));
		LoginInfo.setACCOUNT(account, c);
		LoginInfo.setLoginAccount(account, c);
		UserInfoFactory.setLocalUserInfo(c, new Gson().fromJson(HealthApi.userInfo(user), UserInfo.class));
		MainFragment.LoginAccount = account;
		MainFragment.LoginAreaId = area;
		return account;
	}

	/** Nobody signed in: the state logging out leaves. */
	public static void signedOut() {
		Context c = RuntimeEnvironment.getApplication();
		LoginInfo.setTOKEN("");
		LoginInfo.setLOGINSTATE("", c);
		LoginInfo.setACCOUNT("", c);
		LoginInfo.setPASSWORD("", c);
		MainFragment.LoginAccount = "";
	}

	/** Runs the main looper until the condition holds (replies arrive on it after their request's thread). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		Shell.waitFor(condition, 20);
	}

	public static <T extends Activity> T next(final Activity from, Class<T> type) throws InterruptedException {
		return Shell.next(from, type);
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Shell.open(type, intent);
	}
}
