/*
 * A department's id and name, both text, readable through getters only.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class DepartmentInfo implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
