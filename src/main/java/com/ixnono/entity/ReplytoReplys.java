/*
 * Read-only reply record: a numeric id, the two user names, content and reply date as text.
 * Subclasses share these fields unchanged.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * A reply under a comment: replyuser answers user.
 */
public class ReplytoReplys implements Serializable {
	private int id;
	private String user;
	private String replyuser;
	private String content;
	private String replydate;

	public int getId() {
		return id;
	}

	public String getUser() {
		return user;
	}

	public String getReplyuser() {
		return replyuser;
	}

	public String getContent() {
		return content;
	}

	public String getReplydate() {
		return replydate;
	}
}
