// Stand-in for Android-PullToRefresh (not served on Maven Central): pull views over a list or grid, with an empty
// view and an end-of-list listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;
    private View mEmptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Shows emptyView in place of the list while its adapter is empty; the same view may be set again. */
    public void setEmptyView(View emptyView) {
        ViewGroup wrapper = getRefreshableViewWrapper();
        if (mEmptyView != null && mEmptyView != emptyView) {
            wrapper.removeView(mEmptyView);
        }
        if (emptyView != null && emptyView.getParent() != wrapper) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            wrapper.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mEmptyView = emptyView;
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    protected void scrollToEdge(boolean start) {
        T view = getRefreshableView();
        view.setSelection(start ? 0 : view.getCount() - 1);
    }

    /**
     * Calls the end-of-list listener when the last row comes into view on a list that has been scrolled
     * (one longer than the screen); again only after it has left the view.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean lastItemVisible = totalItemCount > 0 && firstVisibleItem > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (lastItemVisible && !mLastItemVisible && mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        mLastItemVisible = lastItemVisible;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
