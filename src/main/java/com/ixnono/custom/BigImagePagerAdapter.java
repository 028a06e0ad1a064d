package com.ixnono.custom;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * The full-screen gallery: one page per prepared picture view.
 */
public class BigImagePagerAdapter extends MyPageAdapter {

	public BigImagePagerAdapter(Context context, ArrayList<View> views) {
		super(views);
	}
}
