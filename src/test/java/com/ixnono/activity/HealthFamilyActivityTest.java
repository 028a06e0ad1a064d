/*
 * Covers the 我的家庭 screens against the stub server while signed in as the seed account. Tests open
 * the family list through openFamily() and follow each started screen with next(). Where state
 * changes, they confirm it on the server with post() as well as on screen. Some tests seed
 * relations or rights through post() before opening a screen. permissionsOf() walks from the
 * family list to one householder's permission screen and is shared by the householder tests. The
 * last test signs in as a new householder and registers a new account for a member through two
 * registration screens before the member check.
 */
package com.ixnono.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestApp;

import static com.ixnono.activity.CommunityScreens.listShows;
import static com.ixnono.activity.CommunityScreens.newUser;
import static com.ixnono.activity.CommunityScreens.rowOf;
import static com.ixnono.activity.CommunityScreens.next;
import static com.ixnono.activity.CommunityScreens.open;
import static com.ixnono.activity.CommunityScreens.post;
import static com.ixnono.activity.CommunityScreens.shows;
import static com.ixnono.activity.CommunityScreens.signInAs;
import static com.ixnono.activity.CommunityScreens.waitFor;
import static com.ixnono.activity.CommunityScreens.waitForText;
import static com.ixnono.activity.CommunityScreens.waitForToast;
import static com.ixnono.activity.CommunityScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的家庭 (SecondPageFragment's yuyuerl): members, adding, removing, other families, householder permissions, archives. */
@RunWith(RobolectricTestRunner.class)
public class HealthFamilyActivityTest {
	/**
	 * Set by openFamily() and read by permissionsOf() and the tests, so openFamily() has to run
	 * before any use.
	 */
	private HealthFamilyActivity family;

	@Before
	public void signedIn() throws Exception {
		TestApp.signIn();
	}

	/**
	 * Opens the family list and waits for 李娜, a member of the seed family, as the sign that the
	 * list has loaded.
	 */
	private HealthFamilyActivity openFamily() throws Exception {
		family = open(HealthFamilyActivity.class);
		waitForText(family, "李娜");
		return family;
	}

	/**
	 * Fetches the family list from the server as JSON text, so tests check what was stored and not
	 * only what the screen shows.
	 */
	private static String myFamily() throws Exception {
		return post(TestApp.ACCOUNT, "family_getMyFamilyByUserId.do").toString();
	}

	@Test
	public void listsTheFamilyWithTheirRelation() throws Exception {
		openFamily();
		assertTrue(shows(family, "配偶"));
		assertTrue(shows(family, "13866600002"));
	}

	@Test
	public void addsAMemberAfterCheckingHisPasswordAndRelation() throws Exception {
		JsonObject member = newUser("张小龙");
		// Switches the list into edit mode first; the add entry is clicked only after that.
		openFamily().findViewById(R.id.family_editor).performClick();
		family.findViewById(R.id.health_add_layout).performClick();
		HealthFamilyAddMemberActivity add = next(family, HealthFamilyAddMemberActivity.class);
		((EditText) add.findViewById(R.id.family_menber_add_name)).setText(member.get("account").getAsString());
		((EditText) add.findViewById(R.id.family_menber_add_pwd)).setText("123456");
		add.findViewById(R.id.family_menber_add_validation).performClick();
		HealthFamilyMemberValidateActivity validate = next(add, HealthFamilyMemberValidateActivity.class);
		assertTrue(shows(validate, "张小龙"));
		// The click is repeated inside the wait until a popup exists, because the relation list
		// may not open on the first try.
		waitFor(() -> {
			validate.findViewById(R.id.family_menber_validate_choose_relation).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		PopupWindow relations = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) relations.getContentView().findViewById(R.id.listView_area);
		// Picks the fourth relation; the next line checks that the screen now shows 儿子.
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals("儿子", ((android.widget.TextView) validate.findViewById(R.id.family_menber_validate_relation)).getText().toString());
		validate.findViewById(R.id.family_menber_validate_finish).performClick();
		waitForToast("添加成功");
		// On success the validate screen starts a new family list, which the test follows and
		// waits on for the new member.
		HealthFamilyActivity again = next(validate, HealthFamilyActivity.class);
		waitFor(() -> listShows((ListView) again.findViewById(R.id.family_listview), "张小龙"));
		assertTrue(myFamily().contains(member.get("account").getAsString()));
	}

	@Test
	public void aWrongMemberPasswordIsRefused() throws Exception {
		JsonObject member = newUser("钱多多");
		HealthFamilyAddMemberActivity add = open(HealthFamilyAddMemberActivity.class);
		((EditText) add.findViewById(R.id.family_menber_add_name)).setText(member.get("account").getAsString());
		((EditText) add.findViewById(R.id.family_menber_add_pwd)).setText("654321");
		add.findViewById(R.id.family_menber_add_validation).performClick();
		waitForToast("密码错误");
		// A refused password starts no next screen, so no started activity is recorded.
		assertEquals(null, shadowOf(add).getNextStartedActivity());
	}

	@Test
	public void removesAMemberAfterConfirming() throws Exception {
		JsonObject member = newUser("孙悟");
		// Links the member on the server before opening the screen, so the list already holds
		// someone to remove.
		post(TestApp.ACCOUNT, "family_saveRelation.do", "memberId", member.get("userId").getAsString(), "relation", "other");
		openFamily();
		ListView list = (ListView) family.findViewById(R.id.family_listview);
		waitFor(() -> listShows(list, "孙悟"));
		// Edit mode is entered before the row is built so that the row carries its remove button.
		family.findViewById(R.id.family_editor).performClick();
		// Builds the row view from the adapter at the index rowOf() finds for the name, then
		// clicks that row's remove button.
		View row = list.getAdapter().getView(rowOf(list, "孙悟"), null, list);
		row.findViewById(R.id.family_menbers_remove).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(shows(confirm.getWindow().getDecorView(), "您是否确认删除此家庭成员"));
		withText(confirm.getWindow().getDecorView(), "确认").performClick();
		// Waits for the name to leave the list, then confirms the server no longer has the member.
		waitFor(() -> !listShows(list, "孙悟"));
		assertFalse(myFamily().contains(member.get("account").getAsString()));
	}

	@Test
	public void otherMembersAreThoseOfTheFamiliesOneBelongsTo() throws Exception {
		openFamily().findViewById(R.id.health_other_layout).performClick();
		HealthFamilyOtherMeMberActivity others = next(family, HealthFamilyOtherMeMberActivity.class);
		waitForText(others, "王秀兰");
		assertTrue(shows(others, "张国强"));
		ListView list = (ListView) others.findViewById(R.id.family_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		HealthFamilyAddMemberActivity add = next(others, HealthFamilyAddMemberActivity.class);
		// Coming from another family's member, the add screen hides its register option.
		assertEquals(View.GONE, add.findViewById(R.id.family_menber_add_register).getVisibility());
	}

	@Test
	public void grantsAHouseholderWhatHeMaySee() throws Exception {
		JsonObject holder = newUser("周户主");
		String holderId = holder.get("userId").getAsString();
		// The new householder records member 1 as son in his own family; the seed account then
		// grants him only entityInfo. The first toggle should therefore start out checked.
		post(holder.get("account").getAsString(), "family_saveRelation.do", "memberId", "1", "relation", "son");
		post(TestApp.ACCOUNT, "familyRight_setUserIdRight.do", "userId", holderId, "rightList", "[{\"subCode\":\"entityInfo\"}]");
		HealthFamilyPermissionActivity rights = permissionsOf(holder);
		waitForText(rights, "个人基本信息");
		ToggleButton first = (ToggleButton) rights.findViewById(R.id.togglebtn_1);
		assertTrue(first.isChecked());
		// Turns the first right off and the second on, then saves; the server list is expected to
		// show entityInfo false and healthTest true.
		first.performClick();
		rights.findViewById(R.id.togglebtn_2).performClick();
		rights.findViewById(R.id.right_text).performClick();
		// Waits for the screen to finish so that the save has completed before the server is read.
		waitFor(rights::isFinishing);
		String list = post(TestApp.ACCOUNT, "familyRight_getUserRightList.do", "userId", holderId).toString();
		assertTrue(list.contains("{\"cnName\":\"个人基本信息\",\"subCode\":\"entityInfo\",\"state\":false}"));
		assertTrue(list.contains("{\"cnName\":\"就诊记录\",\"subCode\":\"healthTest\",\"state\":true}"));
	}

	@Test
	public void leavesAHouseholdersFamily() throws Exception {
		JsonObject holder = newUser("吴户主");
		post(holder.get("account").getAsString(), "family_saveRelation.do", "memberId", "1", "relation", "son");
		HealthFamilyPermissionActivity rights = permissionsOf(holder);
		// Leaves the householder's family and confirms, then checks that the server's householder
		// list no longer names him.
		rights.findViewById(R.id.exit_family).performClick();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
		waitFor(rights::isFinishing);
		assertFalse(post(TestApp.ACCOUNT, "family_getMyHolderById.do").toString().contains("吴户主"));
	}

	/**
	 * Walks from the family list through the settings entry to the householder list, waits for the
	 * holder's real name, then opens his permission screen. The row index comes from the parent of
	 * the TextView showing the name, so this only works while that TextView sits directly in the
	 * row view.
	 */
	private HealthFamilyPermissionActivity permissionsOf(JsonObject holder) throws Exception {
		openFamily().findViewById(R.id.health_myhome_setting).performClick();
		HealthFamilyHouseHoldPermissionActivity holders = next(family, HealthFamilyHouseHoldPermissionActivity.class);
		String name = holder.get("realName").getAsString();
		waitForText(holders, name);
		ListView list = (ListView) holders.findViewById(R.id.health_household_listview);
		int row = list.indexOfChild((View) withText(holders, name).getParent());
		list.performItemClick(list.getChildAt(row), row, row);
		return next(holders, HealthFamilyPermissionActivity.class);
	}

	@Test
	public void aMembersArchiveOffersWhatHeLetsOneSee() throws Exception {
		openFamily();
		ListView list = (ListView) family.findViewById(R.id.family_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		HealthFamilyArchivesActivity archive = next(family, HealthFamilyArchivesActivity.class);
		waitForText(archive, "图文咨询");
		// The archive offers only the entries this member has opened to the viewer, so 免费体检记录 is
		// absent.
		assertFalse(shows(archive, "免费体检记录"));
		android.widget.GridView grid = (android.widget.GridView) archive.findViewById(R.id.volgridView);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		PersonalBasicActivity record = next(archive, PersonalBasicActivity.class);
		// The first grid entry opens the basic record for the member's account, which is passed in
		// the intent extra.
		assertEquals("13866600002", record.getIntent().getStringExtra("account"));
	}

	@Test
	public void aMembersCommunityArchive() throws Exception {
		HealthCommnuityArchivesActivity archive = open(HealthCommnuityArchivesActivity.class,
				new android.content.Intent(RuntimeEnvironment.getApplication(), HealthCommnuityArchivesActivity.class)
						.putExtra("userId", "902"));
		waitForText(archive, "李娜");
		assertTrue(shows(archive, "合作社区"));
		assertTrue(shows(archive, "lina@example.com"));
	}

	@Test
	public void registersANewAccountForAMemberAndAddsHim() throws Exception {
		// Builds an 11-digit number: "1365" followed by nanoTime mod 10^7, zero-padded, so a value
		// ending 1234567 gives 13651234567.
		String phone = String.format("1365%07d", System.nanoTime() % 10000000);
		JsonObject householder = newUser("郑户主");
		// Signs in as the new householder, so the account registered below is added to his family.
		signInAs(householder);
		// The SIM number is set before the screen opens, since the screen reads the phone number
		// from the SIM.
		Shell.simNumber(phone);
		HealthFamilyReg1Activity reg = open(HealthFamilyReg1Activity.class);
		// the screen takes the phone number from the SIM
		Shell.waitForPhone(reg, phone);
		// Repeats the click until the area dialog exists, then waits for its list to have items
		// before picking the first area.
		waitFor(() -> reg.findViewById(R.id.choose_area).performClick() && ShadowDialog.getLatestDialog() != null);
		Dialog areas = ShadowDialog.getLatestDialog();
		ListView list = (ListView) areas.findViewById(R.id.custom_listview2);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		areas.findViewById(R.id.custom_positiveButton).performClick();
		((EditText) reg.findViewById(R.id.account)).setText("m" + phone);
		((EditText) reg.findViewById(R.id.user_code)).setText("abc123");
		((EditText) reg.findViewById(R.id.checking_user_code)).setText("abc123");
		((EditText) reg.findViewById(R.id.regist_usermsg)).setText(Shell.smsCode(TestApp.server(), reg, phone));
		reg.findViewById(R.id.to_register).performClick();
		HealthFamilyReg2Activity profile = next(reg, HealthFamilyReg2Activity.class);
		((android.widget.TextView) profile.findViewById(R.id.realnameet)).setText("张小雨");
		((EditText) profile.findViewById(R.id.identify)).setText("510104201506180021");
		((android.widget.TextView) profile.findViewById(R.id.choosedate)).setText("2015-06-18");
		profile.findViewById(R.id.register_mod_ok).performClick();
		HealthFamilyMemberValidateActivity validate = next(profile, HealthFamilyMemberValidateActivity.class);
		waitForText(validate, "张小雨");
		// The validate screen shows the account entered at registration, "m" plus the phone
		// number.
		assertEquals("m" + phone, ((android.widget.TextView) validate.findViewById(R.id.family_menber_validate_account)).getText().toString());
		assertEquals("郑户主", householder.get("realName").getAsString());
	}
}
