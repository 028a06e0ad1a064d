/*
 * Supplies the pages of an image pager from a list of hot-spot items and decides what a tap on a
 * page opens. The base class holds the item list and the context, and this subclass gives it each
 * page's image path and handles clicks.
 */
package com.ixnono.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixnono.activity.InterCircleWebActivity;
import com.ixnono.activity.InterCirleHeartDetail;
import com.ixnono.entity.IntercirleHotSpot;
import com.ixnono.fragment.MainFragment;

import java.util.List;

public class InterCirleHotSpotImgPagerAdapter extends
		ArrayListPagerAdapter<IntercirleHotSpot> {
	private MainFragment mainFragment;

	public InterCirleHotSpotImgPagerAdapter(Context context,
			List<IntercirleHotSpot> imageViews, MainFragment mainFragment) {
		super(context, imageViews);
		this.mainFragment = mainFragment;

	}

	@Override
	public String getImg(int position) {
		return imageViews.get(position).getImg();
	}

	@Override
	public void ImageOnCilick(View view, int postion) {

		// isHtml picks the target: 0 opens the native detail screen by id, 1 opens a web screen
		// with the item's content as its title and htmlUrl as the address, and any other value
		// does nothing.
		if (imageViews.get(postion).getIsHtml() == 0) {
			Intent intent = new Intent(context,InterCirleHeartDetail.class);
			intent.putExtra("id", imageViews.get(postion).getId());
			context.startActivity(intent);
		} else if (imageViews.get(postion).getIsHtml() == 1) {
			Intent intent = new Intent(context, InterCircleWebActivity.class);
			intent.putExtra("title", imageViews.get(postion).getContent());
			intent.putExtra("url", imageViews.get(postion).getHtmlUrl());
			context.startActivity(intent);
		}
	}

}
