/*
 * An area, given by id and name, with the list of organisation locations under it, read through
 * getters only.
 */
package com.ixnono.entity;

import java.io.Serializable;
import java.util.List;

public class AreaMapInfo implements Serializable {
	private String areaId;
	private String areaName;
	private List<OrgInfo> orgInfos;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public List<OrgInfo> getOrgInfos() {
		return orgInfos;
	}
}
