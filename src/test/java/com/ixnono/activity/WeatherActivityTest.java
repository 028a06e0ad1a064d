/*
 * Tests the weather screen for a new signed-in user. In the first test an empty stored city makes
 * the screen show 请选择城市 and ask SelectCity for a result. The second list entry is picked and its
 * result handed back by hand, after which the screen must show 北京 with its score and air-quality
 * lines. A second WeatherActivity built with no intent must show the same city. The other test
 * starts on a stored 成都, opens the calendar, picks yesterday, and waits for the toast saying that
 * day has no data.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnono.entity.LoginInfo;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	@Before
	public void server() throws Exception {
		// Called only to start the stub server before each test; its return value is not kept.
		TestApp.server();
	}

	private static String text(WeatherActivity weather, int id) {
		return ((TextView) weather.findViewById(id)).getText().toString();
	}

	@Test
	public void thePickedCitysWeatherIsShownAndKept() throws Exception {
		HealthUsers.signInNew(1);
		// An empty city is what sends the screen to the city picker when it starts.
		LoginInfo.setWEATHERCITY("", RuntimeEnvironment.getApplication());
		JkzbActivity menu = Robolectric.buildActivity(JkzbActivity.class).setup().get();
		menu.findViewById(R.id.hj).performClick();
		// Uses the intent JkzbActivity started for its hj item, so WeatherActivity is built with
		// the same extras as in the app.
		Intent open = shadowOf(menu).getNextStartedActivity();
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, open).setup().get();
		assertEquals("请选择城市", text(weather, R.id.cityField));

		ShadowActivity.IntentForResult pick = shadowOf(weather).getNextStartedActivityForResult();
		assertEquals(SelectCity.class.getName(), pick.intent.getComponent().getClassName());
		SelectCity cities = Robolectric.buildActivity(SelectCity.class, pick.intent).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.listView);
		HealthUsers.texts(list);
		// Position 1 with id 1; the checks that follow need this entry to be 北京 in the list's
		// order.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(cities.isFinishing());
		// Robolectric does not carry results between activities, so SelectCity's result code and
		// intent are delivered to the weather screen by hand.
		shadowOf(weather).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

		HealthUsers.waitFor(() -> text(weather, R.id.score).startsWith("环境得分："));
		assertEquals("北京", text(weather, R.id.cityField));
		assertTrue(text(weather, R.id.pmText).startsWith("空气质量指数:"));

		// Built with no intent, so it must read the city saved by the earlier pick.
		WeatherActivity again = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		HealthUsers.waitFor(() -> text(again, R.id.score).startsWith("环境得分："));
		assertEquals("北京", text(again, R.id.cityField));
	}

	@Test
	public void anEarlierDayWithoutWeatherSaysSo() throws Exception {
		HealthUsers.signInNew(1);
		LoginInfo.setWEATHERCITY("成都", RuntimeEnvironment.getApplication());
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		HealthUsers.waitFor(() -> text(weather, R.id.score).startsWith("环境得分："));
		weather.findViewById(R.id.w_calender).performClick();
		// Yesterday must have no stored weather for 成都 for the toast to appear.
		HealthUsers.pickYesterday();
		HealthUsers.waitFor(() -> "该日无环境数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
