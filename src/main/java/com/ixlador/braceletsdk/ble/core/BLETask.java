/*
 * Holds one command for BLETaskScheduler: its parameter object, a result listener, an attempt
 * count (default 3) and a per-attempt timeout in ms (default 200), stamped with its creation time.
 */
package com.ixlador.braceletsdk.ble.core;

import java.util.Date;

public class BLETask {
	public BLETask(BLEParam param, OnTaskEventListener listener)
	{
		this(param, listener, 3);
	}
	
	public BLETask(BLEParam param, OnTaskEventListener listener, int repeat)
	{
		this(param, listener, repeat, 200);
	}
	
	public BLETask(BLEParam param, OnTaskEventListener listener, int repeat, int timeout)
	{
		this.listener = listener;
		this.param = param;	
		this.timeout = timeout;
		this.repeat = repeat;
		this.createTime = (new Date()).getTime();
	}
	
	public OnTaskEventListener listener;
	public BLEParam param;
	/**
	 * The scheduler decrements this before each send; at zero the task is retired.
	 */
	public int repeat;
	public int timeout;
	public long createTime;

	public interface OnTaskEventListener {    		
		public void onSuccess(BLEParam result);
		public void onError();
	}
}
