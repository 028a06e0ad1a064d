/*
 * Base activity that builds each screen in a fixed order: the subclass sets the layout, the title
 * bar is found and wired to this activity, then the subclass sets up the title bar and views.
 * Title bar clicks are routed to four overridable hooks. Also provides one shared non-cancelable
 * progress dialog and a long toast helper.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.widget.TitleBar.TitleBar;

/**
 * 基础Activity
 * 
 */
public abstract class BaseHealthActivity extends Activity implements TitleBar.TitleBarListener,View.OnClickListener {
	
	protected TitleBar  titlBar;// 自定义的一个标题栏
	private ProgressDialog mDialog = null;
	Dialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set first and must contain R.id.titleBar; otherwise findViewById
		// returns null and setTitleBarListener throws.
		SetContentView();
		initTitbar();
		initializeTitleBar();
		initializeViews();
	}
	
	private void initTitbar() {
		titlBar = (TitleBar) findViewById(R.id.titleBar);
		// 设置监听
		titlBar.setTitleBarListener(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every finish, including the default left button action, plays the slide animation.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	/**
	 * 标题栏点击事件
	 */
	@Override
	public void onTitleBarClick(View view) {
		// Dispatch is by view id, and only the left button has a default action, which is finish.
		switch (view.getId()) {
			case com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format:
				LeftBtnClick(); //左边按钮
				break;
			case R.id.left_text:
				LeftTextClick();;//左边文字
				break;						
			case R.id.right_text:
				RightTextClick(); //右边文字
				break;
				
			case R.id.right_btn:
				RightBtnClick();; //右边按钮
			default :
				break;
		}
	}
	
	protected void LeftBtnClick(){
	    //左边按钮
		finish();
	}
	
	protected void LeftTextClick(){
	    //左边文字
	}
	
	 protected void RightTextClick(){
			//右边文字
	 }
	 protected void RightBtnClick(){
		//右边按钮
	 }
	 
	 public void showRequestDialog(String strTitle) 
		{
			// Any earlier dialog is dismissed first, so at most one progress dialog is held at a
			// time.
			if(mDialog != null)
			{				
				mDialog.dismiss();
				mDialog = null;
			}
			mDialog = new ProgressDialog(this);
			mDialog.setMessage("请稍后....");
			mDialog.setTitle(strTitle);	
			mDialog.setCancelable(false);
			mDialog.show();
		}

		public void cancelRequestDialog()
		{
			// A dialog that is no longer showing is left in mDialog; the next showRequestDialog
			// dismisses and replaces it.
			if(mDialog != null && mDialog.isShowing())
			{
				mDialog.dismiss();
				mDialog = null;
			}
		}
		
		/**
		 * 吐司
		 * @param msg
		 */
		public void ShowToast(String msg) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
		
		/**
		 * 设置布局文件
		 */
		protected abstract void SetContentView();
		/**
		 * 初始化标题栏
		 */
		protected abstract void initializeTitleBar();
		/**
		 * 初始化视图
		 */
		protected abstract void initializeViews();
		
}
