// Stand-in for Android-PullToRefresh (not served on Maven Central): pull view over a ListView; the pull rows are the
// list's first and last rows, so item positions start at 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected void addLoadingLayouts(View header, View footer) {
        FrameLayout headerRow = new FrameLayout(getContext());
        headerRow.addView(header);
        getRefreshableView().addHeaderView(headerRow, null, false);
        FrameLayout footerRow = new FrameLayout(getContext());
        footerRow.addView(footer);
        getRefreshableView().addFooterView(footerRow, null, false);
    }
}
