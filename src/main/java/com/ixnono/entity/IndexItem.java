/*
 * Holds one iName string. Its getter is spelled getiName.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class IndexItem implements Serializable {
	private String iName;

	public String getiName() {
		return iName;
	}
}
