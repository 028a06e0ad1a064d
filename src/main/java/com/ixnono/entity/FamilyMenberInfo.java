package com.ixnono.entity;

/**
 * A family member: the member's own account record plus the relation to the householder.
 */
public class FamilyMenberInfo extends UserInfo {
	private String relation;
	private int age;
	private String commnuity;

	public String getRelation() {
		return relation;
	}

	public int getAge() {
		return age;
	}

	public String getCommnuity() {
		return commnuity;
	}
}
