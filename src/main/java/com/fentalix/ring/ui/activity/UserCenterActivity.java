/*
 * Fills the header from the stored user, then shows one of two tab fragments in the container and
 * highlights the tab of the fragment shown. On first creation the base-data tab opens. After a
 * recreation the fragment manager restores the fragment, so only the tab colours are set again
 * from it. onActivityResult passes results on to the fragment shown.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.db.dao.UserInfoDao;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.fragment.DestinationFragment;
import com.fentalix.ring.utils.StringUtils;

/**
 * 用户中心: the user's name and phone above two tabs, the goals (DestinationFragment) and the base
 * data (PersonBaseInfoFragment), shown one at a time below them.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

	/** The name in the header; PersonBaseInfoFragment updates it when the nickname changes. */
	public static TextView mTextNickName;

	/**
	 * Backing of the selected tab; the other tab is transparent.
	 */
	private static final int COLOR_TAB_SHOWN = Color.rgb(0xd6, 0xea, 0xf8);

	private View mTxtBack;
	private TextView mTxtPhone;
	private View mTabDestination;
	private View mTabBaseData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		// Only on first creation: after a recreation this would replace the restored fragment and
		// always fall back to the base-data tab.
		if (savedInstanceState == null) {
			showTab(mTabBaseData, new PersonBaseInfoFragment());
		} else {
			boolean dest = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) instanceof DestinationFragment;
			// Any fragment other than DestinationFragment, including none, marks the base-data
			// tab.
			mTabDestination.setBackgroundColor(dest ? COLOR_TAB_SHOWN : Color.TRANSPARENT);
			mTabBaseData.setBackgroundColor(dest ? Color.TRANSPARENT : COLOR_TAB_SHOWN);
		}
	}

	@Override
	void bindUIViews() {
		mTxtBack = findViewById(R.id.txt_user_info_back);
		mTextNickName = (TextView) findViewById(R.id.txt_user_name);
		mTxtPhone = (TextView) findViewById(R.id.txt_user_phone_no);
		mTabDestination = findViewById(R.id.user_info_destination);
		mTabBaseData = findViewById(R.id.user_info_base_data);

		UserInfo user = UserInfoDao.getInstance().getById(MySharePreferenceHelper.getUserId());
		if (user != null) {
			String name = user.getNickName();
			// A blank nickname falls back to the account, which also fills the phone line. With no
			// matching user row both texts stay as in the layout.
			mTextNickName.setText(StringUtils.isBlank(name) ? user.getAccount() : name);
			mTxtPhone.setText(user.getAccount());
		}
	}

	@Override
	void registerUIAction() {
		mTxtBack.setOnClickListener(this);
		mTabDestination.setOnClickListener(this);
		mTabBaseData.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_user_info_back:
			finish();
			break;
		case R.id.user_info_destination:
			showTab(mTabDestination, new DestinationFragment());
			break;
		case R.id.user_info_base_data:
			showTab(mTabBaseData, new PersonBaseInfoFragment());
			break;
		}
	}

	/**
	 * Each tap builds a new fragment, even for the tab already shown, so that tab's fragment
	 * restarts.
	 */
	private void showTab(View tab, Fragment fragment) {
		mTabDestination.setBackgroundColor(tab == mTabDestination ? COLOR_TAB_SHOWN : Color.TRANSPARENT);
		mTabBaseData.setBackgroundColor(tab == mTabBaseData ? COLOR_TAB_SHOWN : Color.TRANSPARENT);
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_container, fragment).commit();
	}

	/** The fragments start their pickers on this activity (the city picker), so results go on to them. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
		if (fragment != null) {
			// Only the fragment now in the container gets the result. If the tab changed
			// meanwhile, the other fragment receives it.
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have set the static field in its bindUIViews, so it is
		// cleared only if the view belongs to this activity.
		if (mTextNickName != null && mTextNickName.getContext() == this) {
			mTextNickName = null;
		}
	}
}
