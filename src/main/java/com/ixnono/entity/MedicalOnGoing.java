/*
 * Built once through its constructor with id, title, context and a status flag. With no setters,
 * its values stay as given, and status is read through getStatus.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class MedicalOnGoing implements Serializable {
	private int id;
	private String title;
	private String context;
	private boolean status;

	public MedicalOnGoing(int id, String title, String context, boolean status) {
		this.id = id;
		this.title = title;
		this.context = context;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContext() {
		return context;
	}

	public boolean getStatus() {
		return status;
	}
}
