/*
 * Tests the goal editor inside the user centre against the stub server, the phone's preferences
 * and an emulated ring. setUp signs in a user with known goals, installs a RingDevice and stores
 * its mac as the device address, then opens the goal panel. A valid save must reach the server
 * account, the DestinData JSON kept in preferences and the ring's goal fields. An empty value or
 * one too large for an int must stop the save before the server sees any goal.
 */
package com.fentalix.ring.ui.fragment;

import android.widget.EditText;

import com.fentalix.ring.db.model.DestinData;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.activity.UserCenterActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.fentalix.ring.service.BluetoothService;

import ringdevice.RingDevice;
import stubserver.RingApi;
import stubserver.StubServer;

import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static com.fentalix.ring.RingTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DestinationFragmentTest {
	private UserInfo user;
	private UserCenterActivity center;
	private RingDevice ring;

	@Before
	public void setUp() throws Exception {
		freshApp();
		user = signIn(); // goals 8000 steps, 300 kcal, 5000 m, 60 min
		ring = new RingDevice().install();
		// Storing the ring's mac as the device address makes the app treat this ring as the one to
		// talk to.
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
		center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// Tapping the destination entry shows the goal fields, and run(200) lets them fill from
		// the signed-in user's goals.
		center.findViewById(R.id.user_info_destination).performClick();
		run(200);
	}

	private EditText field(int id) {
		return (EditText) center.findViewById(id);
	}

	@Test
	public void savesNewGoalsToTheServerAndThePhone() throws Exception {
		assertEquals("8000", field(R.id.edt_destin_step_value).getText().toString());
		// the ring in reach and connected, as the home's sync leaves it
		BluetoothService.invokeServiceForConnectDevice(center, ring.mac, null);
		// The test waits for the ring's own connected flag before saving, so the ring can take the
		// goals the save sends.
		until("the ring connected", 30, ring::connected);
		field(R.id.edt_destin_step_value).setText("10000");
		field(R.id.edt_destin_run_time_value).setText("45");
		center.findViewById(R.id.btn_save_destin).performClick();
		until("the goals saved", 20, () -> "设置目标成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		JsonObject account = RingApi.of(StubServer.startForApp()).accounts.get(user.getAccount());
		assertEquals("10000", account.get("steps").getAsString());
		// Calories were not edited, so the server keeps the default of 300 next to the new 10000
		// steps and 45 minutes.
		assertEquals("300", account.get("calorie").getAsString());
		assertEquals("45", account.get("time").getAsString());
		// The phone keeps the goals as a Gson string in preferences; parsing it back into
		// DestinData checks the numeric fields.
		DestinData kept = new Gson().fromJson(MySharePreferenceHelper.getDestinData(), DestinData.class);
		assertEquals(10000, kept.destinStep);
		assertEquals(45, kept.destinRunTime);
		// The goals reach the ring asynchronously, so the test waits on the calorie goal and then
		// checks the steps goal.
		until("the goals on the ring", 60, () -> ring.goalCalories == 300);
		assertEquals(10000, ring.goalSteps);
	}

	@Test
	public void incompleteGoalsAreNotSent() throws Exception {
		// One empty field, calories here, is enough to refuse the whole save with the
		// incomplete-goals toast.
		field(R.id.edt_destin_calory_value).setText("");
		center.findViewById(R.id.btn_save_destin).performClick();
		run(200);
		assertEquals("请填写完整的目标", ShadowToast.getTextOfLatestToast());
		assertTrue(!RingApi.of(StubServer.startForApp()).accounts.get(user.getAccount()).has("steps"));
	}

	@Test
	public void aGoalBeyondTheIntRangeIsNotSent() throws Exception {
		// 99999999999 is larger than Integer.MAX_VALUE (2147483647), so the step goal fails as an
		// int. The screen answers with the same incomplete-goals toast and sends nothing.
		field(R.id.edt_destin_step_value).setText("99999999999");
		center.findViewById(R.id.btn_save_destin).performClick();
		run(200);
		assertEquals("请填写完整的目标", ShadowToast.getTextOfLatestToast());
		assertTrue(!RingApi.of(StubServer.startForApp()).accounts.get(user.getAccount()).has("steps"));
	}
}
