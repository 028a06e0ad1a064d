// Stand-in for the Easemob chat SDK's EMChatManager: login succeeds for any user name with a password
// (an account without a chat password gets -1005, invalid user name or password), sent messages are
// kept in in-memory conversations of the logged-in user and reported as delivered.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final Map<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Unlike the SDK, which checks the account with its server and answers later on another
	 * thread, this stub accepts any non-empty password and calls back at once on the caller's
	 * thread.
	 */
	public void login(String userName, String password, EMCallBack callBack) {
		if (userName == null || userName.length() == 0) {
			callBack.onError(-1, "user name is empty");
			return;
		}
		if (password == null || password.length() == 0) {
			callBack.onError(-1005, "invalid user name or password");
			return;
		}
		if (!userName.equals(currentUser)) {
			conversations.clear();
		}
		currentUser = userName;
		callBack.onSuccess();
		for (EMConnectionListener listener : listeners()) {
			listener.onConnected();
		}
	}

	public void logout(EMCallBack callBack) {
		currentUser = null;
		conversations.clear();
		if (callBack != null) {
			callBack.onSuccess();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/**
	 * Does nothing here, whereas the SDK loads the stored conversations.
	 */
	public void loadAllConversations() {
	}

	public EMConversation getConversation(String userName) {
		synchronized (conversations) {
			EMConversation conversation = conversations.get(userName);
			if (conversation == null) {
				conversation = new EMConversation();
				conversations.put(userName, conversation);
			}
			return conversation;
		}
	}

	public void sendMessage(EMMessage message, EMCallBack callBack) {
		if (currentUser == null || message.getTo() == null) {
			callBack.onError(-1, currentUser == null ? "not logged in" : "no receiver");
			return;
		}
		getConversation(message.getTo()).addMessage(message);
		callBack.onSuccess();
	}

	public void addConnectionListener(EMConnectionListener listener) {
		synchronized (connectionListeners) {
			connectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		synchronized (connectionListeners) {
			connectionListeners.remove(listener);
		}
	}

	private List<EMConnectionListener> listeners() {
		synchronized (connectionListeners) {
			return new ArrayList<EMConnectionListener>(connectionListeners);
		}
	}
}
