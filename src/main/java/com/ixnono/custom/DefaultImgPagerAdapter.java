package com.ixnono.custom;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * The banner shown when the server gives no banner images: one page per prepared ImageView.
 */
public class DefaultImgPagerAdapter extends MyPageAdapter {

	public DefaultImgPagerAdapter(Context context, List<ImageView> imageViews) {
		super(imageViews);
	}
}
