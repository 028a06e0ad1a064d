/*
 * A byte FIFO backed by a fixed 4096-byte array. put stores each byte just past rear; get always
 * takes slot 1 and shifts every later byte down one place, so each removal costs time in
 * proportion to the current length. put, get and QueueClear keep the isEmpty and isFull flags in
 * step with rear.
 */
package com.ixlador.braceletsdk.ble.core;

public class BLEMessageQueue {
	private byte[] messageSendQueue;
	private int rear;
	private boolean isEmpty;
	private boolean isFull;
	
	public BLEMessageQueue()
	{
		QueueInit();
	}
	
	private void QueueInit()
	{
		messageSendQueue = new byte[256*16];
		rear=0;
	    isEmpty=true;
	    isFull=false;
	}
	
	public void QueueClear()
	{
		for(int cnt=0;cnt<256*16;cnt++)
		messageSendQueue[cnt] = 0;
		rear = 0;
	    isEmpty=true;
	    isFull=false;
	}
	
	public boolean put(byte dat)
	{
		boolean result = false;
		if(!isFull)
		{
			rear++;
			messageSendQueue[rear]=dat;
			if(isEmpty)
				isEmpty=false;
			// index 0 is never used, so the last free slot is length - 1
			if(rear == messageSendQueue.length - 1)
				isFull=true;
			result = true;
		}
		return result;
	}

	public byte get()
	{
		// The queue holds up to 4095 bytes. For example, with rear at 3, get returns slot 1,
		// copies slots 2..3 into 1..2, zeroes slot 3 and leaves rear at 2.
		byte temp = messageSendQueue[1];
		for(int cnt=1;cnt<rear;cnt++)
			messageSendQueue[cnt] = messageSendQueue[cnt+1];
		messageSendQueue[rear] = 0;
		if(rear>0) rear--;
		if(rear==0) isEmpty=true;
		if(isFull)
			isFull=false;
		return temp;
	}
	
	public boolean isFull() {
		return isFull;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public int getlength()
	{
		return rear;
	}
}
