/*
 * Sends commands by turning each one into its byte packet, logging it and putting it on a
 * BLEMessageQueue. One instance is created eagerly and returned by getInstance.
 */
package com.fentalix.ring.logic.command;

import android.os.Handler;

import com.fentalix.ring.logic.msg.BLEMessageQueue;
import com.fentalix.ring.utils.LogFactory;
import com.fentalix.ring.utils.StringUtils;

import org.slf4j.Logger;

public class CommandInvoker {

	private static CommandInvoker sInstance = new CommandInvoker();

	public static CommandInvoker getInstance() {
		return sInstance;
	}


	private BLEMessageQueue mMsgQueue;
	private Logger logger;
	private Handler handler;
	private boolean sendingflag = false;
	private int txCount=0;
	
	public CommandInvoker() {
		logger = LogFactory.getLogger("CommandInvoker");
		// new Handler() binds to the Looper of the thread running this constructor; for the shared
		// instance, that is the thread that first loads the class. Android throws if that thread
		// has no Looper.
		handler = new Handler();
		mMsgQueue = new BLEMessageQueue();
	}

	public void sendCommand(Command command) {
		byte[] bytes = command.execute();
		String str = StringUtils.printBytes(bytes);
		logger.info("execute command ,bytes length is {},content is {}",
				bytes.length,
				str);

		mMsgQueue.put(bytes);
		if (!sendingflag) {
			sendingflag = true;
		}
	}
	
}
