/*
 * Pulling is done by resizing two views: the header content's height grows as the user drags down
 * at the top, and the footer content's bottom margin grows as the user drags up at the end.
 * onTouchEvent damps each move, and on release either snaps the view back or starts a refresh or
 * load. The refreshing and loadingMore flags block a second trigger until the owner calls
 * stopRefresh or stopLoadMore.
 */
package com.ixnono.mwaterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A list with pull-down refresh and load-more. Pulling the top of the list down past the
 * header's height and letting go calls onRefresh; pulling the bottom up past a threshold, or
 * tapping the footer, calls onLoadMore. The owner ends each with stopRefresh or stopLoadMore.
 */
public class XListView extends ListView {

	/** Drag is damped by this factor, so the header follows the finger at a slower pace. */
	private static final float OFFSET_RADIO = 1.8f;
	/** Pull-up distance in px that starts a load when released. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no gesture is being tracked. The first event of a new gesture seeds this value, so
	 * the first move is measured from a real point.
	 */
	private float lastY = -1;
	private IXListViewListener listener;

	private View headerView;
	private View headerContent;
	private View headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	/**
	 * Full height of the header content as set in its layout. Pulling past this height arms a
	 * refresh, and a running refresh holds the header open at this height.
	 */
	private int headerHeight;
	/**
	 * Set when a pull is released past headerHeight. While set, the header cannot be dragged and
	 * no new refresh can start, until stopRefresh clears it.
	 */
	private boolean refreshing = false;

	private View footerView;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;
	/**
	 * While false, the footer is hidden and both the pull-up and the tap do nothing.
	 */
	private boolean pullLoadEnable = false;
	private boolean loadingMore = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.xlistview_header, null);
		// a list measures a row of height 0 as unbounded: the pulled height is the content's
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerArrow = headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// Must be read before setHeaderVisibleHeight(0) below, which overwrites the same layout
		// height.
		headerHeight = headerContent.getLayoutParams().height;
		setHeaderVisibleHeight(0);
		// The header is row 0 and cannot be selected, so getFirstVisiblePosition() == 0 means the
		// header row is on screen.
		addHeaderView(headerView, null, false);

		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setVisibility(View.GONE);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer is the last row, so getLastVisiblePosition() == getCount() - 1 means the
		// footer is on screen.
		addFooterView(footerView, null, false);
		setHeaderState();
	}

	/** Shows or hides the load-more footer. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterState(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/** Ends a refresh: the header closes and shows the time of this update. */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// The time changes only after a real refresh; calling stopRefresh at any other moment
			// just closes the header.
			headerTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		setHeaderVisibleHeight(0);
		setHeaderState();
	}

	/** Ends a load-more: the footer goes back to its tap hint. */
	public void stopLoadMore() {
		loadingMore = false;
		setFooterBottomMargin(0);
		setFooterState(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY when the gesture starts without a down event reaching this list.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down since the last event.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Acts at the top of the list when the user pulls down, or pushes back an already open
			// header; it is ignored while a refresh runs.
			if (getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0) && !refreshing) {
				// Example: a move of 18 px down opens the header by 18 / 1.8 = 10 px.
				// setSelection(0) keeps the list pinned at the top as the header grows.
				setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
				setHeaderState();
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1 && pullLoadEnable
					&& !loadingMore && (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// An upward drag (negative deltaY) grows the margin. Example: -90 px adds 50 px,
				// and the hint becomes "ready" once the margin is above 50.
				setFooterBottomMargin((int) (getFooterBottomMargin() - deltaY / OFFSET_RADIO));
				setFooterState(getFooterBottomMargin() > PULL_LOAD_MORE_DELTA);
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && !refreshing) {
				// Releasing beyond the full header height starts a refresh; otherwise the header
				// snaps closed.
				if (getHeaderVisibleHeight() > headerHeight) {
					refreshing = true;
					setHeaderVisibleHeight(headerHeight);
					setHeaderState();
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderVisibleHeight(0);
				}
			}
			// Releasing with the margin above 50 px starts a load; otherwise the margin is reset,
			// unless a load is already running.
			if (pullLoadEnable && !loadingMore && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			} else if (!loadingMore) {
				setFooterBottomMargin(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Both the tap and the pull-up come through here. The guard allows only one onLoadMore
		// call until stopLoadMore runs.
		if (loadingMore || !pullLoadEnable) {
			return;
		}
		loadingMore = true;
		setFooterBottomMargin(0);
		// loadingMore is already true at this point, so the footer shows its progress bar.
		setFooterState(false);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// Clamped so that pushing past the closed position cannot produce a negative height.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
	}

	private int getHeaderVisibleHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderState() {
		if (refreshing) {
			headerArrow.setVisibility(View.GONE);
			headerProgress.setVisibility(View.VISIBLE);
			headerHint.setText("正在加载...");
		} else {
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			// The hint switches from the pull text to the release text once the header is pulled
			// past headerHeight.
			headerHint.setText(getHeaderVisibleHeight() > headerHeight
					? "松开刷新数据" : "下拉刷新");
		}
	}

	private int getFooterBottomMargin() {
		// The footer layout must give footerContent LinearLayout params, or this cast throws.
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		footerContent.setLayoutParams(lp);
	}

	private void setFooterState(boolean ready) {
		// A running load shows its progress regardless of ready.
		if (loadingMore) {
			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setVisibility(View.GONE);
		} else {
			footerProgress.setVisibility(View.GONE);
			footerHint.setVisibility(View.VISIBLE);
			footerHint.setText(ready ? "松开载入更多" : "查看更多");
		}
	}

	/** Receives the list's refresh and load-more requests. */
	public interface IXListViewListener {
		/**
		 * Called from onTouchEvent on the UI thread; the owner must later call stopRefresh, or the
		 * header stays open.
		 */
		void onRefresh();

		/**
		 * Called from a pull-up release or a footer tap; the owner must later call stopLoadMore.
		 */
		void onLoadMore();
	}
}
