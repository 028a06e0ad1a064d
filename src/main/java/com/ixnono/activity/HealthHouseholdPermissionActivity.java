/*
 * Household-owner permission screen that only sets its title; it sets no content view and ignores
 * clicks.
 */
package com.ixnono.activity;

import android.view.View;

public class HealthHouseholdPermissionActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("户主权限");
	}

	@Override
	protected void initializeViews() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void SetContentView() {
	}

}
