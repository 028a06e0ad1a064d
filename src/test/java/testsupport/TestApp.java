package testsupport;

import android.content.Context;

import com.google.gson.Gson;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;

import org.robolectric.RuntimeEnvironment;

import stubserver.HealthApi;
import stubserver.StubServer;

/** What the area tests share: the stand-in servers, and the seed account signed in. */
public final class TestApp {
	public static final String ACCOUNT = "13800000001";
	public static final String PASSWORD = "123456";

	private TestApp() {
	}

	public static StubServer server() throws Exception {
		return StubServer.startForApp();
	}

	/** Leaves the state that a login through MainFragment's login box leaves (MainFragment tests that path). */
	public static UserInfo signIn() throws Exception {
		StubServer server = server();
		Context c = RuntimeEnvironment.getApplication();
		LoginInfo.setTOKEN(server.store.login(ACCOUNT));
		UserInfo user = new Gson().fromJson(HealthApi.userInfo(server.store.user(ACCOUNT)), UserInfo.class);
		LoginInfo.setLOGINSTATE("isLogin", c);
		LoginInfo.setACCOUNT(ACCOUNT, c);
		LoginInfo.setPASSWORD(server.store.user(ACCOUNT).get("md5").getAsString(), c);
		LoginInfo.setLoginAccount(ACCOUNT, c);
		UserInfoFactory.setLocalUserInfo(c, user);
		MainFragment.LoginAccount = ACCOUNT;
		MainFragment.LoginAreaId = user.getArea();
		return user;
	}
}
