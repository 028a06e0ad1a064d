/*
 * Serializable pair of an integer id and text content for one dietary taboo entry; plain accessors
 * only.
 */
package com.ixnono.entity;

import java.io.Serializable;

/**
 * 饮食禁忌实体类
 * @ClassName: TabuInfo
 */
public class TabuInfo  implements  Serializable
{
	
	private int tabuId;
	private String content;
	public int getTabuId() {
		return tabuId;
	}
	public void setTabuId(int tabuId) {
		this.tabuId = tabuId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
