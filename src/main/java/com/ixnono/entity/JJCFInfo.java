/*
 * Wraps one string, set through the only constructor and changeable later with the setter; there
 * is no no-argument constructor.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class JJCFInfo implements Serializable{
	private String jjcfxm;
	
	
	public JJCFInfo(String jjcfxm) {
		super();
		this.jjcfxm = jjcfxm;
	}

	public String getJjcfxm() {
		return jjcfxm;
	}

	public void setJjcfxm(String jjcfxm) {
		this.jjcfxm = jjcfxm;
	}

}
