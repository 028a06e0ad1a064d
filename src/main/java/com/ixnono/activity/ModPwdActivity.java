/*
 * Implements a change-password screen: the user types the old password, a new one and its
 * confirmation, and tapping the submit button runs the local checks in ilegalData before anything
 * is sent. When the checks pass, both passwords are MD5-hashed and posted to "modpass.do", with a
 * blocking progress dialog shown while the request runs. On a successful reply, the stored
 * password hash is replaced and the screen closes; otherwise the server's error text or a network
 * message is shown. httpLogin and getUserInfo form a second path: they log in again with an
 * RSA-encrypted password, then store the returned token and user profile.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.UserUtils;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.RSACoder;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ModPwdActivity  extends Activity{
	/**
	 * These four views stay null until ViewUtils.inject runs in onCreate, so nothing may touch
	 * them before that call.
	 */
	@ViewInject(R.id.old_code)
	EditText oldCodeEt;
	@ViewInject(R.id.new_code)
	EditText newCodeEt;
	@ViewInject(R.id.checking_new_code)
	EditText checkNewCodeEt;
	@ViewInject(R.id.modpwd)
	Button modPwdBtn;
	/**
	 * Replaced on every submit and every httpLogin call, so only the latest request's callback is
	 * kept here.
	 */
	private PhrHttpRequestCallBack<String> callback;
	private ProgressDialog mDialog=null;
	/**
	 * Holds the MD5 hash of the last submitted new password, not the plain text.
	 */
	private String newCode="";
	/**
	 * Any earlier dialog is dismissed first, so at most one progress dialog is referenced at a
	 * time. Making it non-cancelable keeps the user from closing it while a request is running.
	 */
	private void showRequestDialog(String title){
		if(mDialog!=null){
			mDialog.dismiss();
			mDialog=null;
		}
			mDialog=new ProgressDialog(this);
			mDialog.setMessage("请稍后....");
			mDialog.setTitle(title);
			mDialog.setCancelable(false);
			mDialog.show();
	}
	/**
	 * The reference is cleared only when the dialog is still showing, so a dialog that was already
	 * hidden stays referenced until the next showRequestDialog replaces it.
	 */
	private void cancelRequestDialog(){
		if(mDialog!=null){
			if(mDialog.isShowing()){
				mDialog.dismiss();
				mDialog=null;
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modpwd);
		// Injection must follow setContentView, because it looks the annotated views up in the
		// inflated layout.
		ViewUtils.inject(ModPwdActivity.this);
		// A String literal picks the setTitle(String) overload below rather than Activity's
		// setTitle(CharSequence).
		setTitle("修改密码");
		modPwdBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings({ "unchecked"})
			@Override
			public void onClick(View v) {
				if(ilegalData()){
					// The server receives only MD5 hashes: the new one as "password" and the old
					// one as "oldpass".
					String oldCode=AccountPwdProgress.md5(oldCodeEt.getText().toString());
					newCode=AccountPwdProgress.md5(newCodeEt.getText().toString());
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("password",newCode));
					nvps.add(new BasicNameValuePair("oldpass", oldCode));
					callback=new PhrHttpRequestCallBack<String>(){
						@Override
						public void onStart() {
							showRequestDialog("正在修改密码");
						}
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							cancelRequestDialog();
							// AreaUtil.isRightData alone decides whether the reply counts as
							// success; any other reply shows the message extracted by
							// AreaUtil.getErrorMsg.
							if(AreaUtil.isRightData(response.result)){
								Toast.makeText(ModPwdActivity.this,"密码修改成功", Toast.LENGTH_SHORT).show();
								// Re-hashes the current field text, so if the field is edited
								// while the request runs, the stored hash follows the edited text.
								LoginInfo.setPASSWORD(AccountPwdProgress.md5(newCodeEt.getText().toString()),ModPwdActivity.this);
								Log.e("ModPasswordSuccess", ""+response.result);
								// Leaves the screen only after the new hash has been saved.
								onBackPressed();
							} else{
								Toast.makeText(ModPwdActivity.this,AreaUtil.getErrorMsg(response.result), Toast.LENGTH_SHORT).show();
							} 
						}
						@Override
						public void onFailure(HttpException exception,String msg) {
							 // Every transport failure gets the same timeout-style message,
							 // whatever the exception says.
							 cancelRequestDialog();
							 Toast.makeText(ModPwdActivity.this,"网络连接超时,请重新尝试", Toast.LENGTH_SHORT).show();
						}

						@Override
						public Context  getContext() {
							return ModPwdActivity.this;
						}

					}; 
					Server.getData(callback,"modpass.do", nvps);
					
					
				}
			}
		});
	
    }
	 /**
	  * Expects a JSON object with string members "token" and "userInfo". The token is saved before
	  * the user JSON is parsed, so a failure in the Gson step can leave a new token with the old
	  * profile. On any exception the stack trace is printed and the method returns whatever info
	  * holds, at worst a blank UserInfo.
	  */
	 private UserInfo getUserInfo(String result){
		    UserInfo info = new UserInfo(); 
			try {
				JSONObject dataJson=new JSONObject(result);  
		      	String Msg=dataJson.getString("userInfo");
		      	String tokenString=dataJson.getString("token");
		      	LoginInfo.setTOKEN(tokenString);
		    	Gson gson = new Gson();
		    	info = gson.fromJson(Msg,new TypeToken<UserInfo>() {}.getType());
		    	UserInfoFactory.setLocalUserInfo(this, info);
		   } catch (Exception e) {
			e.printStackTrace();
		}
			return info;
	    }
	 
	/**
	 * Returns true only when every check passes. The checks run in order and the first failure
	 * shows its toast and stops. Example: old "abc123", new "abc12" with a matching confirmation
	 * passes both empty checks, then fails the length check because 5 < 6.
	 */
	public boolean  ilegalData(){
		boolean flag=false;
		if (oldCodeEt.getText().toString().equals("")) {
			Toast.makeText(ModPwdActivity.this,"密码不能为空", Toast.LENGTH_SHORT).show();
		}
		else if (newCodeEt.getText().toString().equals("")) {
			Toast.makeText(ModPwdActivity.this,"密码不能为空", Toast.LENGTH_SHORT).show();	
		}  
		else if (!(newCodeEt.getText().toString().length()>=6)) 
		{
			Toast.makeText(ModPwdActivity.this,"密码最短为6位", Toast.LENGTH_SHORT).show();
		}
		else if (!checkNewCodeEt.getText().toString().equals(newCodeEt.getText().toString())) {
			Toast.makeText(ModPwdActivity.this,"两次输入密码不一致", Toast.LENGTH_SHORT).show();
		}
		else if(!AccountPwdProgress.pwdCheck(newCodeEt.getText().toString())||!AccountPwdProgress.pwdCheck(checkNewCodeEt.getText().toString())){  
			Toast.makeText(ModPwdActivity.this,"密码由6-18位字母或数字组成",Toast.LENGTH_SHORT).show();
		}
		 else if (oldCodeEt.getText().toString().equals(newCodeEt.getText().toString())) {
			Toast.makeText(ModPwdActivity.this,"前后密码一致", Toast.LENGTH_SHORT).show();
		}
		else{
			flag=true;
		}
		return flag;
		}
	
	/**
	 * Sends the stored account, the password encrypted with RSACoder's public key and the two push
	 * identifiers. Only a reply that AreaUtil accepts has an effect, refreshing the token and
	 * profile through getUserInfo; failures are silently ignored.
	 */
	public void httpLogin(String passWord) throws Exception{
		 String userId = UserUtils.getUserId(ModPwdActivity.this); 
		 String channelId = UserUtils.getChannelId(ModPwdActivity.this);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("user",UserInfoFactory.getLocalUserInfo(ModPwdActivity.this).getAccount()));
			nvps.add(new BasicNameValuePair("password",RSACoder.encryptByPublicKey(passWord)));
			nvps.add(new BasicNameValuePair("baiduId",userId));
			nvps.add(new BasicNameValuePair("channelId",channelId));
			callback=new PhrHttpRequestCallBack<String>(){
				@Override
				public void onStart() {
				}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					 if(AreaUtil.isRightData(response.result)){ 
					    	  getUserInfo(response.result);
					      } 
				}
				@Override
				public void onFailure(HttpException exception, String msg) {
				}
				@Override
				public Context  getContext() {
					return ModPwdActivity.this;
				}
			};
			Server.getData(callback, "login.do", nvps,false);
	}
	
	
	/**
	 * Uses findViewById, so it must run after setContentView. Both looked-up views are cast and
	 * used without a null check.
	 */
	public void setTitle(String title){
   	 TextView topTitle=(TextView)findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
   	 topTitle.setText(title);
   	 ImageButton imageBtn=(ImageButton)findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
   	 imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes before overriding the transition, so the slide animations apply to
				// leaving this screen.
				ModPwdActivity.this.finish();
			    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		 // The MobclickAgent onResume and onPause calls are paired so the analytics library can
		 // time the session on this screen.
		 MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}
}
