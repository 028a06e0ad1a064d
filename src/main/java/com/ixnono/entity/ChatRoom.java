/*
 * Write-only holder for a chat group's id, name, description, owner and member string. It has
 * setters but no getters, so its fields are reached only through reflection or serialization.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class ChatRoom implements Serializable {
	private String groupId;
	private String groupName;
	private String chatDesc;
	private String owner;
	private String member;

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setChatDesc(String chatDesc) {
		this.chatDesc = chatDesc;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setMember(String member) {
		this.member = member;
	}
}
