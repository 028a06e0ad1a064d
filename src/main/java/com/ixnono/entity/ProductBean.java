/*
 * A named choice with a flag. name can be read and written, while flag can only be set.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class ProductBean implements Serializable {
	private String name;
	private boolean flag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
