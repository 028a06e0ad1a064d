/*
 * Runs BLE commands one at a time over a single characteristic. addTask queues a task and starts
 * scheduling when nothing is in flight. doSchedule writes the current task's bytes and arms a
 * timeout, and then either a reply or the timeout calls it again. A task is resent until its
 * repeat count reaches zero, after which its listener gets onError, or it gets onSuccess once a
 * matching reply is parsed. Scheduling runs on the handler's thread, because schedule and
 * onCharacteristicReceived post there from other threads. Sending waits until a characteristic is
 * set and the service reports a connection.
 */
package com.ixlador.braceletsdk.ble.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class BLETaskScheduler {
	
    /**
     * addTask accepts a task while the size is at most 24, so the queue can reach 25 tasks.
     */
    static final int MAX_TASK_NUM = 24;
    
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	private Queue<BLETask> taskQueue;
	/**
	 * True while the current task's bytes have been written and no reply or timeout has finished
	 * it; doSchedule only resends when this is false or the timeout flag is set.
	 */
	private boolean bFlagProcessing;
    Handler mhandler;
    /**
     * The task in flight; it has already left the queue, so exclusive adds and removeAllTasks
     * never touch it.
     */
    private BLETask curTask;
	private BLEService service;
	private OnScheduleEventListener listener;
	/**
	 * Set by timeoutRunnable or when no characteristic exists; tells doSchedule to resend, or to
	 * report onError once repeat is exhausted.
	 */
	private boolean curTaskTimeOut;
	/**
	 * Id of the handler's thread, learned by the post in the constructor; until that post runs it
	 * stays -1, so schedule posts every call.
	 */
	private long mainThreadID = -1;

    public BLETaskScheduler(BLEService service)
    {
        taskQueue = new LinkedList<BLETask>();
        this.service = service;
        // A Handler built without a Looper binds to the constructing thread's Looper, so that
        // thread must have one.
        mhandler = new Handler();
        curTask = null;
        bFlagProcessing = false;
        mNotifyCharacteristic = null;
        listener = null;

        mhandler.post(new TaskEventMessage(curTask){
			@Override
			public void run() {	
				mainThreadID = Thread.currentThread().getId();
			}
        });
    }
    
    public void dump()
    {
    	// Logs each queued task's creation time and first command byte; the in-flight task is not
    	// listed, and each param must yield at least one byte.
    	service.getDebugHelper().log("BLETaskScheduler", "状态： 共" + taskQueue.size() + "个任务");
		int ind = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
    	for (BLETask task : taskQueue) {
    		service.getDebugHelper().log("BLETaskScheduler", "[" + ind++ + "] " 
    				+ sdf.format(new Date(task.createTime))
    				+ " - " + "指令:" + task.param.getBytes()[0]);
		}
    }
    
	public void setNotifyCharacteristic(BluetoothGattCharacteristic bc)
    {
    	mNotifyCharacteristic = bc;
    }
		
	public boolean addTask(BLETask task)
	{
		return addTask(task, false);
	}
	
	public boolean addTask(BLETask task, boolean exclusive)
	{
		return addTask(task, exclusive, false);
	}
	
	/**
	 * 添加新任务
	 * @param task 任务体
	 * @param exclusive 是否排他
	 * @param pending 不立即处理
	 */
	public boolean addTask(BLETask task, boolean exclusive, boolean pending)
	{
		boolean result = false;
		
		// A null task or a full queue returns false without notifying the listener.
		if (task != null && taskQueue.size() <= MAX_TASK_NUM) {
			if (exclusive)
			{
				List<BLETask> taskToRemove = new ArrayList<BLETask>();
				Iterator<BLETask> iter = taskQueue.iterator();
				while(iter.hasNext())
				{
					BLETask t = iter.next();
					// Only queued tasks are compared, with == on the tags; for example, adding a
					// task exclusively while two queued tasks share its tag removes both and
					// leaves only the new one.
					if (t.param.getTag() == task.param.getTag())
					{
						taskToRemove.add(t);
					}
				}
				
				if (taskToRemove.size() > 0)
				{
					service.getDebugHelper().log("BLETaskScheduler", "共删除" + taskToRemove.size() + "个重复任务");
					taskQueue.removeAll(taskToRemove);
				}
			}
			
            result = taskQueue.add(task);
	        if (this.listener != null)
			{
	        	this.listener.onNewTask(task);
			}
	        
	        // With pending true or a task already in flight, the new task waits for a reply, a
	        // timeout or a later schedule call.
	        if (!pending && curTask == null) 
	        {
	       		this.schedule();
	        }
		}
		
		return result;
	}
		
	public void removeAllTasks()
	{
		// The in-flight task is kept and still completes or fails as usual.
		taskQueue.clear();
	}
	
	/**
	 * 启动新的任务调度
	 */
	public void schedule()
	{
    	// Calls from other threads are posted, so doSchedule never runs at the same time as reply
    	// handling or the timeout.
    	if (Thread.currentThread().getId() != mainThreadID)
    	{
			mhandler.post(new TaskEventMessage(curTask){
				@Override
				public void run() {	
		            doSchedule();
				}
	        });
    	}
    	else
    	{
    		doSchedule();
    	}
	}
	
	private void doSchedule()
	{
		if (service != null)
		{			
			// Retires a task with no attempts left: with the default repeat 3 and timeout 200 ms,
			// three unanswered sends take about 600 ms and then onError is posted; a reply sets
			// repeat to 0 with the timeout flag clear, so the task retires without onError.
			if (null != curTask && curTask.repeat <= 0)
			{
				if (curTaskTimeOut)
				{
					service.getDebugHelper().log("BLETaskScheduler","Response: error!");
					mhandler.post(new TaskEventMessage(curTask){
						@Override
						public void run() {	
							task.listener.onError();
						}
			        });
				}
				
				service.getDebugHelper().log("BLETaskScheduler","任务完成 Tag: " + curTask.param.getTag());
				curTask = null;
				bFlagProcessing = false;
					
				mhandler.removeCallbacks(timeoutRunnable);
				
				if (taskQueue.size() == 0 
						&& this.listener != null)
				{
					this.listener.onTaskQueueFinished();
				}
			}
				
			// Waits only when tasks are queued; an in-flight task with an empty queue falls
			// through and stays outstanding.
			if (isQueuePending())
			{
				service.getDebugHelper().log("BLETaskScheduler","蓝牙连接不可用，等待");
				if (this.listener != null)
				{
					this.listener.onTaskQueuePending();
				}
			}
			else
			{
				if (curTask == null
						&& taskQueue.size() > 0)
				{
					curTask = taskQueue.poll();
					service.getDebugHelper().log("BLETaskScheduler","分配新的任务 Tag: " + curTask.param.getTag());
				}
				
				// Sends a newly polled task or resends the current one after a timeout; a task
				// still awaiting its reply is left alone.
				if (curTask != null
						&& (!bFlagProcessing || curTaskTimeOut))
				{							
					bFlagProcessing = true;
					
				    byte bytes[] = curTask.param.getBytes();

					StringBuilder sb = new StringBuilder();
		            for (byte b : bytes)
					{
						sb.append(String.format("%02X", b)).append(" ");
					}
		
					if (mNotifyCharacteristic != null)
					{
						// Counting down before the write makes repeat the number of sends still
						// allowed after this one.
						curTask.repeat--;
						curTaskTimeOut = false;
						
						mNotifyCharacteristic.setValue(bytes);
						service.wirteCharacteristic(mNotifyCharacteristic);
						
						mhandler.removeCallbacks(timeoutRunnable);
				    	// Each attempt gets the task's own timeout, and removing first keeps only
				    	// one timeout pending.
				    	mhandler.postDelayed(timeoutRunnable, curTask.timeout);
					}
					else 
					{
						// Without a characteristic the task fails at once: the recursive call
						// retires it with onError, then finds the queue either pending or empty,
						// so it does not recurse again.
						curTask.repeat = 0;
						curTaskTimeOut = true;
						this.doSchedule();
					}
				}
			}
		}
	}
	
	Runnable timeoutRunnable = new Runnable() {		
		@Override
		public void run() {
			// Runs on the handler thread; the flag makes doSchedule either resend or, if repeat is
			// 0, report onError.
			curTaskTimeOut = true;
			service.getDebugHelper().log("BLETaskScheduler", "传输超时!");
			schedule();
		}
	};
	
	public void onCharacteristicReceived(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic)
	{
		// Reply handling runs on the handler thread, in order with the timeout and scheduling.
		final byte[] received = characteristic != null ? characteristic.getValue() : null;
		mhandler.post(new Runnable() {
			@Override
			public void run() {
				handleReceived(characteristic, received);
			}
		});
	}

	private void handleReceived(BluetoothGattCharacteristic characteristic, byte[] received)
	{
		// repeat never drops below 0 in this class, so this only needs a task in flight; a reply
		// with no current task just triggers schedule.
		if (curTask != null && curTask.repeat >= 0) 
		{
			final BLETask _curTask = curTask;
			
			// A reply on another characteristic or with no bytes leaves the task outstanding until
			// its timeout.
			if (characteristic != null && BLEService.UUID_SERIEL_COMMUNICATION.equals(characteristic.getUuid())) 
			{
				byte[] bytes = received;
				if (bytes != null && bytes.length > 0 )
				{
					StringBuilder sb = new StringBuilder();
		            for (byte b : bytes)
					{
						sb.append(String.format("%02X", b)).append(" ");
					}

					// Parses into the task's own param in place, on the handler thread; onSuccess
					// receives that same object.
					_curTask.param.parse(bytes);
				    
					mhandler.post(new TaskEventMessage(_curTask){
						@Override
						public void run() {
							task.listener.onSuccess(task.param);
						}
			        });
					
					curTaskTimeOut = false;
					mhandler.removeCallbacks(timeoutRunnable);

                    // Zero attempts with the timeout flag clear makes the following schedule
                    // retire the task without onError and move on.
                    _curTask.repeat = 0;
				}
			}
		}
		
		schedule();
	}
	
	/**
	 * 是否等待
	 */
	public boolean isQueuePending()
	{
		boolean bFlag = false;
		// For example, a disconnected service with one queued task is pending, while an empty
		// queue is never pending, whatever the link state.
		bFlag = (!service.isConnected() || mNotifyCharacteristic == null) && taskQueue.size() > 0;
		return bFlag;
	}
	
	public interface OnScheduleEventListener {
		public void onNewTask(BLETask task);
		public void onTaskQueueFinished();
		public void onTaskQueuePending();
	}
	
	public void setOnScheduleEventListener(OnScheduleEventListener listener)
	{
		this.listener = listener;
	}
	
	class TaskEventMessage implements Runnable
	{
        /**
         * Captured when posted, so run() acts on the task that was current at post time even after
         * curTask changes.
         */
        BLETask task;
        
        public TaskEventMessage(BLETask task)
        {
        	this.task = task;
        }

		@Override
		public void run() {
		}
	}
}
