/*
 * Minimal BaseActivity subclass: onCreate only prints "Test" to standard output, sets no layout,
 * and both view hooks are empty.
 */
package com.fentalix.ring.ui.activity;

import android.os.Bundle;

public class MainActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.print("Test");
	}

	@Override
	void bindUIViews() {
		
	}

	@Override
	void registerUIAction() {
		
	}

}
