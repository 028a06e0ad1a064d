package com.easemob.chatuidemo.domain;

/**
 * A chat contact, kept in the contact list by its chat user name.
 */
public class User {
	private String username;

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
}
