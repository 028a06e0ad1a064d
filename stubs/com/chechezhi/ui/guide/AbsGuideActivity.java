// Stand-in for the com.chechezhi guide library: shows the pages of buildGuideContent() in a
// ViewPager with the id getPagerId(), with page dots when drawDot() asks for them.
package com.chechezhi.ui.guide;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public abstract class AbsGuideActivity extends FragmentActivity {
	private List<SinglePage> pages;
	private LinearLayout dots;

	public abstract int getPagerId();

	public abstract List<SinglePage> buildGuideContent();

	public abstract boolean drawDot();

	public abstract Bitmap dotDefault();

	public abstract Bitmap dotSelected();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pages = buildGuideContent();
		FrameLayout root = new FrameLayout(this);
		ViewPager pager = new ViewPager(this);
		pager.setId(getPagerId());
		root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (drawDot()) {
			dots = new LinearLayout(this);
			int padding = (int) (4 * getResources().getDisplayMetrics().density);
			for (int i = 0; i < pages.size(); i++) {
				ImageView dot = new ImageView(this);
				dot.setPadding(padding, padding, padding, padding);
				dots.addView(dot);
			}
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			lp.bottomMargin = padding * 6;
			root.addView(dots, lp);
			showDot(0);
		}
		setContentView(root);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public Fragment getItem(int position) {
				Fragment custom = pages.get(position).mCustomFragment;
				if (custom != null) {
					return custom;
				}
				PageFragment page = new PageFragment();
				Bundle args = new Bundle();
				args.putInt("page", position);
				page.setArguments(args);
				return page;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	private void showDot(int position) {
		if (dots == null) {
			return;
		}
		Bitmap selected = dotSelected();
		Bitmap normal = dotDefault();
		for (int i = 0; i < dots.getChildCount(); i++) {
			((ImageView) dots.getChildAt(i)).setImageBitmap(i == position ? selected : normal);
		}
	}

	/** A page that shows its SinglePage's background picture. */
	public static class PageFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = new View(getActivity());
			List<SinglePage> pages = ((AbsGuideActivity) getActivity()).pages;
			view.setBackground(pages.get(getArguments().getInt("page")).mBackground);
			return view;
		}
	}
}
