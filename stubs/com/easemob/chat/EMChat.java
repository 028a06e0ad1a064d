// Stand-in for the Easemob chat SDK's EMChat (SDK start-up state).
package com.easemob.chat;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();
	private boolean appInited;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void setAppInited() {
		appInited = true;
	}
}
