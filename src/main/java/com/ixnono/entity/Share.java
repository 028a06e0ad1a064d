/*
 * Mutable share payload with a getter and setter for each of title, text, image address, type and
 * articleId. A caller can build one field by field before handing it on. articleId defaults to 0
 * and the rest to null.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class Share implements Serializable {
	private String title;
	private String text;
	private String imageUrl;
	private String type;
	private int articleId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}
}
