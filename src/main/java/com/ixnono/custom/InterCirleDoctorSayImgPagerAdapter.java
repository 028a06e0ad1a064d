/*
 * Pager adapter for the doctor-article banner, built on ArrayListPagerAdapter. getImg gives the
 * base class the image path for each page. A tap opens a screen chosen by the item's isHtml value.
 * With 0, InterCirleDoctorDetail opens with the item id. With 1, InterCircleWebActivity opens with
 * the content as title and the htmlUrl. Any other value does nothing.
 */
package com.ixnono.custom;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixnono.activity.InterCircleWebActivity;
import com.ixnono.activity.InterCirleDoctorDetail;
import com.ixnono.entity.IntercirleDoctorSay;
import com.ixnono.fragment.MainFragment;

import java.util.List;

public class InterCirleDoctorSayImgPagerAdapter extends ArrayListPagerAdapter<IntercirleDoctorSay> {

	private MainFragment mainFragment;

	public InterCirleDoctorSayImgPagerAdapter(Context context, List<IntercirleDoctorSay> imageViews, MainFragment mainFragment) {
		super(context, imageViews);
		this.mainFragment = mainFragment;
	}

	@Override
	public String getImg(int position) {
		// imageViews is the item list inherited from the base class; this method returns the image
		// path of the page at the given position.
		return imageViews.get(position).getImg();
	}

	@Override
	public void ImageOnCilick(View view, int postion) {
		if (imageViews.get(postion).getIsHtml() == 0){
			Log.e("ishtml", "ishtml is 0");
			Intent intent = new Intent(context,InterCirleDoctorDetail.class);
			intent.putExtra("id", imageViews.get(postion).getId());
			context.startActivity(intent);
		}else if(imageViews.get(postion).getIsHtml() == 1){
			Log.e("ishtml", "ishtml is 1");
			Intent intent=new Intent(context, InterCircleWebActivity.class);
			intent.putExtra("title", imageViews.get(postion).getContent());
			intent.putExtra("url", imageViews.get(postion).getHtmlUrl());
			context.startActivity(intent);
		}
	}

}
