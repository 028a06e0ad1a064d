/*
 * Static helpers that each send one broadcast with a fixed action string, so other screens can
 * react to login, profile, registration, group and chat-conflict events. Each sender does nothing
 * when its Context is null. Most go out through Context.sendBroadcast with no extras;
 * regetPwdSuccess alone uses LocalBroadcastManager.
 */
package com.ixnono.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class MyBroadcastSend extends Activity{

	/**
	 * Shared by every instance; set by the constructor and read by nowLogin and
	 * aotuLoginInStartMain, which take no Context of their own and send nothing until an instance
	 * has been built with a non-null context.
	 */
	static Context c;
	public MyBroadcastSend(Context c){
		MyBroadcastSend.c = c;
	}
	
	public static void changeUserIfo(Context c){
		if(c!=null){
			Intent intent = new Intent();
			intent.setAction("com.ixnono.userInfo");
			c.sendBroadcast(intent);
		}
	}
	
	public static void changeUser(Context c){
		if(c!=null){
			Intent intent = new Intent();
			intent.setAction("com.ixnono.changeUser");
			c.sendBroadcast(intent);
		}
	}

	public static void autoConection(Context c){
		if(c!=null){
			Intent intent = new Intent();
			intent.setAction("com.ixnono.autoConection");
			c.sendBroadcast(intent);
		}
	}
	
	/**
	 * Instance method that still reads the static c, so the context comes from the most recent
	 * constructor call, not necessarily from this instance's.
	 */
	public void nowLogin(){
		if(c!=null){
			Intent intent = new Intent();
			intent.setAction("com.ixnono.nowLogin");
			c.sendBroadcast(intent);
		}
	}
	
	public static void aotuLoginInStartMain(){
		if(c!=null){
			Intent intent = new Intent();
			intent.setAction("com.ixnono.aotuLoginInStartMain");
			c.sendBroadcast(intent);
		}
	}
	public static void modHeadImgSuccess(Context c){
		if(c!=null){
			Intent intent = new Intent();
			intent.setAction("com.ixnono.modHeadImg");
			c.sendBroadcast(intent);
		}
	}

	public static void modUserInfo(Context c){
		if(c!=null){
			Intent intent = new Intent();
			intent.setAction("com.ixnono.modUserInfo");
			c.sendBroadcast(intent);
		}
	}

	public static void autoLogin(Context c){
		if(c!=null){
			Intent intent = new Intent();
			intent.setAction("com.ixnono.autoLogin");
			c.sendBroadcast(intent);
		}
	}
	
	public static void registerSuccess(Context c){
		if(c!=null){
			Intent intent = new Intent();
			intent.setAction("com.ixnono.registerSuccess");
			c.sendBroadcast(intent);
		}
	}
	/**
	 * The only broadcast here kept inside this app (LocalBroadcastManager, as MainFragment
	 * registers for it). It carries the account and password as the extras "accounts" and "password".
	 */
	public static void regetPwdSuccess(Context c,String accounts,String password){
		if(c!=null){
			Intent intent = new Intent();
			intent.setAction("com.ixnono.forget");
			intent.setPackage(c.getPackageName());
			intent.putExtra("accounts", accounts);
			intent.putExtra("password", password);
			LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
		}
	}
	
	/**
	 * This action and the one in hxLoginConflict have no package-style prefix, so receivers must
	 * register for the bare strings.
	 */
	public static void creatGroupSuccess(Context c){
		if(c!=null){
			Intent intent = new Intent();
			intent.setAction("creatGroupSuccess");
			c.sendBroadcast(intent);
		}
	}
	
	public static void hxLoginConflict(Context c){
		if(c!=null){
			Intent intent = new Intent();
			intent.setAction("hxLoginConflict");
			c.sendBroadcast(intent);
		}
	}

}
