// Stand-in for the com.ckt.vas.miles views: a ListView that reports its first visible row and the
// top of its scroll bar thumb while it scrolls, so a panel can follow the thumb.
package com.ckt.vas.miles.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ExtendedListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnPositionChangedListener {
		void onPositionChanged(ExtendedListView listView, int position, View scrollBarPanel);

		void onScollPositionChanged(View scrollBarPanel, int top);
	}

	private OnPositionChangedListener positionChangedListener;
	private int lastPosition = -1;

	public ExtendedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnPositionChangedListener(OnPositionChangedListener listener) {
		positionChangedListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** The list itself stands for the scroll bar panel. */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (positionChangedListener == null || totalItemCount == 0 || getHeight() == 0) {
			return;
		}
		int range = computeVerticalScrollRange();
		int top = range > 0 ? (int) ((long) getHeight() * computeVerticalScrollOffset() / range) : 0;
		positionChangedListener.onScollPositionChanged(this, top);
		if (firstVisibleItem != lastPosition) {
			lastPosition = firstVisibleItem;
			positionChangedListener.onPositionChanged(this, firstVisibleItem, this);
		}
	}
}
