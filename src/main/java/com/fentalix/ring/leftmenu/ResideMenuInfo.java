/*
 * Header view for a side menu: it inflates residemenu_info into itself and shows an icon
 * background, a user name and a second line of text. Tapping the icon opens UserCenterActivity
 * with the context given at construction, and setIcon and setTitle update the views later.
 */
package com.fentalix.ring.leftmenu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.ui.activity.UserCenterActivity;

/**
 * 用来显示用户个人信息.
 */
public class ResideMenuInfo extends LinearLayout {
	private RelativeLayout iv_icon;
	private TextView tv_username;
	private TextView mTel;//等级

	public ResideMenuInfo(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Fills all three views right after initViews, which has to run first because it is what looks
	 * them up.
	 */
	public ResideMenuInfo(final Context context, int icon, String title,String dengji) {
		super(context);
		initViews(context);
		iv_icon.setBackgroundResource(icon);
		tv_username.setText(title);
		mTel.setText(dengji);
	}

	private void initViews(Context context){
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views to this LinearLayout, so the
		// findViewById lookups below only find them after this call.
		layoutInflater.inflate(R.layout.residemenu_info, this);
		iv_icon = (RelativeLayout) findViewById(R.id.image_icon);
		tv_username = (TextView) findViewById(R.id.tv_username);
		mTel = (TextView) findViewById(R.id.home_left_tel_id);
		initClick(context);
	}
/**
 * 点击事件
 */
	private void initClick(final Context context) {
		iv_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the activity with the context captured at construction, not with the
				// clicked view's own context.
				Intent it = new Intent(context,UserCenterActivity.class);
				context.startActivity(it);
			}
		});
		mTel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}
	
	/***
	 * 设置头像
	 * 
	 * @param resId
	 */
	public void setIcon(int resId) {
		iv_icon.setBackgroundResource(resId);
	}

	
	/***
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setTitle(String username) {
		tv_username.setText(username);
	}

	
	/***
	 * 设置等级（空实现）
	 *
	 */
	public void setDengJi(String dengji) {

	}

}
