/*
 * Guide activity that supplies AbsGuideActivity with two pages: a full-page drawable background,
 * then an EntryFragment. It also supplies bitmaps for the default and selected page dots, while
 * drawDot returns false. entryApp is public, so code outside the activity can end the guide and
 * open HomeActivityNew.
 */
package com.fentalix.ring.GuideShow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.navisdk.R;
import com.chechezhi.ui.guide.AbsGuideActivity;
import com.chechezhi.ui.guide.SinglePage;
import com.fentalix.ring.ui.activity.HomeActivityNew;

import java.util.ArrayList;
import java.util.List;

public class MobiGuide extends AbsGuideActivity {

	@Override
	public int getPagerId() {
		return R.string.nsdk_string_route_plan_detail;
	}

	@Override
	public List<SinglePage> buildGuideContent() {
		List<SinglePage> guideContent = new ArrayList<SinglePage>();

		SinglePage page1 = new SinglePage();
		page1.mBackground = getResources().getDrawable(
				R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_pressed_night);
		guideContent.add(page1);

		SinglePage page2 = new SinglePage();
		page2.mCustomFragment = new EntryFragment();
		guideContent.add(page2);
		return guideContent;
	}

	@Override
	public boolean drawDot() {
		return false;
	}

	@Override
	public Bitmap dotDefault() {
		return BitmapFactory.decodeResource(getResources(), com.zenmeto.yijianhui.activity.R.drawable.ic_dot_default);
	}

	@Override
	public Bitmap dotSelected() {
		return BitmapFactory.decodeResource(getResources(), com.zenmeto.yijianhui.activity.R.drawable.ic_dot_selected);
	}

	public void entryApp() {
		Intent i = new Intent(this, HomeActivityNew.class);
		startActivity(i);
		// Finishing after startActivity removes the guide from the back stack, so pressing Back on
		// the home screen does not return here.
		finish();
	}
}
