/*
 * Drives the user-centre screen of a signed-in user and checks what reaches the local UserInfo
 * table and the stub server's account record. setUp signs in, builds the activity and lets its
 * start-up work run before any test touches a field. The helpers type and text write and read
 * fields by view id, and account fetches the server's JSON for the user's account name. One test
 * edits every base field and saves it. The other two check that a cancelled date picker keeps the
 * stored birthday and that an empty address blocks the save.
 */
package com.fentalix.ring.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.ring.db.dao.UserInfoDao;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.select.city.ActivitySelectCity;
import com.google.gson.JsonObject;
import com.zenmeto.yijianhui.activity.R;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.RingApi;
import stubserver.StubServer;

import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static com.fentalix.ring.RingTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
	private UserInfo user;
	private UserCenterActivity center;

	@Before
	public void setUp() throws Exception {
		freshApp();
		user = signIn();
		center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// Gives the screen's start-up loading time to finish, so the tests read and change fields
		// that are already filled.
		run(500);
	}

	private JsonObject account() throws Exception {
		// Reads this user's record from the running stub server; a field missing there means the
		// save never reached the server.
		return RingApi.of(StubServer.startForApp()).accounts.get(user.getAccount());
	}

	private void type(int id, String text) {
		((EditText) center.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) center.findViewById(id)).getText().toString();
	}

	@Test
	public void editsTheBaseDataAndSavesItToTheServer() throws Exception {
		// nickname: the dialog, and the header follows
		center.findViewById(R.id.person_data_nick_name).performClick();
		// The nickname click opens a dialog, and the latest-dialog shadow is how the test reaches
		// it.
		Dialog nick = ShadowDialog.getLatestDialog();
		((EditText) nick.findViewById(R.id.edt_modify_nickname)).setText("跑跑");
		nick.findViewById(R.id.btn_save).performClick();
		assertEquals("跑跑", text(R.id.txt_user_name));
		// The dialog's save alone updates both the header text and the local user row, before the
		// base-info save runs.
		assertEquals("跑跑", UserInfoDao.getInstance().getById(user.getUserId()).getNickName());

		type(R.id.text_regist_height, "175");
		type(R.id.text_regist_weight, "70");
		center.findViewById(R.id.person_data_birthday).performClick();
		DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so updateDate(1990, 4, 20) means 20 May 1990, which
		// the screen shows as 1990年05月20日.
		birthday.updateDate(1990, 4, 20);
		birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(100);
		assertEquals("1990年05月20日", text(R.id.text_regist_birthday));

		// the city picker, on the city table
		center.findViewById(R.id.person_data_city).performClick();
		// The city picker is started for a result. The test builds that activity from the same
		// intent and later passes its result back by hand, because separately built activities do
		// not deliver results to each other here.
		ShadowActivity.IntentForResult pick = shadowOf(center).getNextStartedActivityForResult();
		ActivitySelectCity cities = Robolectric.buildActivity(ActivitySelectCity.class, pick.intent).setup().get();
		((EditText) cities.findViewById(R.id.sh)).setText("成都");
		ListView list = (ListView) cities.findViewById(R.id.list_view);
		// Typing 成都 into the search field narrows the city table to a single row.
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// receiveResult passes the picker's result code and intent to the user centre, which then
		// shows the chosen name with its 市 suffix.
		shadowOf(center).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("成都市", text(R.id.text_regist_city));

		type(R.id.edit_regist_address, "天府大道1号");
		type(R.id.edit_regist_email, "paopao@example.com");
		type(R.id.edit_regist_card, "88001234");
		center.findViewById(R.id.base_info_save).performClick();
		// The save is a server round trip, so the test waits for the success toast before it reads
		// the account.
		until("the save", 20, () -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		JsonObject saved = account();
		assertEquals(175, saved.get("height").getAsInt());
		assertEquals(70, saved.get("weight").getAsInt());
		assertEquals("成都市", saved.get("city").getAsString());
		assertEquals("天府大道1号", saved.get("detail_address").getAsString());
		assertEquals("跑跑", saved.get("nickname").getAsString());
		// The gender field was never touched, yet it is sent with the value the screen loaded
		// instead of being dropped.
		assertEquals(0, saved.get("gender").getAsInt()); // the 男 shown, kept
		assertEquals(175, UserInfoDao.getInstance().getById(user.getUserId()).getHeight());

		// the card went to the server: a new visit shows it
		UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// The new screen fills the card field asynchronously, so the test waits for it instead of
		// asserting at once.
		until("the card", 20, () -> "88001234".equals(((TextView) again.findViewById(R.id.edit_regist_card)).getText().toString()));
	}

	@Test
	public void cancelledBirthdayPickerKeepsTheStoredBirthday() throws Exception {
		UserInfo row = UserInfoDao.getInstance().getById(user.getUserId());
		// GregorianCalendar months are also zero-based, so this stores 20 May 1990 at local
		// midnight.
		row.setBirthDate(new GregorianCalendar(1990, 4, 20).getTimeInMillis());
		UserInfoDao.getInstance().saveOrUpdate(row);
		// The activity is rebuilt after the row changes so that it loads the new birthday; the one
		// from setUp had already read the old row.
		center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		run(500);
		center.findViewById(R.id.person_data_birthday).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(100);
		assertEquals("1990年05月20日", text(R.id.text_regist_birthday));
	}

	@Test
	public void anEmptyAddressIsNotSaved() throws Exception {
		type(R.id.text_regist_height, "175");
		type(R.id.text_regist_weight, "70");
		center.findViewById(R.id.base_info_save).performClick();
		run(200);
		assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
		// The server record has no height even though height and weight were valid, so the address
		// check stops the whole save.
		assertTrue(!account().has("height"));
	}
}
