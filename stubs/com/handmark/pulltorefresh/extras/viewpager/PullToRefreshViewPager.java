// Stand-in for Android-PullToRefresh's ViewPager extra (not served on Maven Central): horizontal pull view over a
// MyViewPager2; pulling right on the first page (or left on the last) refreshes.
package com.handmark.pulltorefresh.extras.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshViewPager extends PullToRefreshBase<MyViewPager2> {

    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyViewPager2 createRefreshableView(Context context, AttributeSet attrs) {
        MyViewPager2 viewPager = new MyViewPager2(context, attrs);
        viewPager.setId(View.generateViewId());
        return viewPager;
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}
