package com.ixnono.entity;

import java.io.Serializable;

/**
 * A campaign with the user's sign-up (id and userId are 0 when the user has not signed up).
 */
public class CampaignDetail implements Serializable {
	private int id;
	private int userId;
	private Campaign campaign;

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public Campaign getCampaign() {
		return campaign;
	}
}
