// Stand-in for the Easemob chat SDK's EMMessage: a message with a body, a receiver and attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	public enum Type {
		TXT
	}

	public enum ChatType {
		Chat, GroupChat
	}

	private final String from;
	private final long msgTime;
	private String to;
	private MessageBody body;
	private ChatType chatType = ChatType.Chat;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	private EMMessage(String from) {
		this.from = from;
		this.msgTime = System.currentTimeMillis();
	}

	/** A message sent by the logged-in user. */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(EMChatManager.getInstance().getCurrentUser());
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, value);
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
