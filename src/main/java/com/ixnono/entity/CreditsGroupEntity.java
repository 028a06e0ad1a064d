/*
 * A named group holding a list of GradeDetailInfo children. Both the name and the list can be set,
 * and the list is stored and returned by reference.
 */
package com.ixnono.entity;

import java.io.Serializable;
import java.util.List;

public class CreditsGroupEntity implements Serializable {
	private String groupName;
	private List<GradeDetailInfo> childList;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<GradeDetailInfo> getChildList() {
		return childList;
	}

	public void setChildList(List<GradeDetailInfo> childList) {
		this.childList = childList;
	}
}
