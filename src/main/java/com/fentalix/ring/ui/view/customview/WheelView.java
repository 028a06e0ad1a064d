package com.fentalix.ring.ui.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: a column of text items of which the middle row, between two lines, is
 * the selection. offset blank rows above and below let the first and last item reach the middle.
 * After a drag or fling the wheel settles on the nearest row.
 */
public class WheelView extends ScrollView {

	private static final int SETTLE_CHECK_MS = 50;

	private final LinearLayout mContainer;
	private final Paint mLinePaint = new Paint();
	private List<String> mItems = new ArrayList<String>();
	private int mOffset = 1;
	private int mItemHeight;
	private int mSelectedIndex;
	private int mLastScrollY = -1;
	private boolean mPendingScroll;

	private final Runnable mSettleCheck = new Runnable() {
		@Override
		public void run() {
			if (getScrollY() == mLastScrollY) {
				smoothScrollTo(0, mSelectedIndex * mItemHeight);
			} else {
				mLastScrollY = getScrollY();
				postDelayed(this, SETTLE_CHECK_MS);
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics());
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		addView(mContainer);
		mLinePaint.setColor(Color.rgb(0x33, 0x99, 0xcc));
		mLinePaint.setStrokeWidth(2);
	}

	/** Number of blank rows above and below the items; the wheel shows 2 * offset + 1 rows. */
	public void setOffset(int offset) {
		mOffset = offset;
		requestLayout();
	}

	public void setItems(List<String> items) {
		mItems = new ArrayList<String>(items);
		mContainer.removeAllViews();
		for (int i = 0; i < mOffset; i++) {
			mContainer.addView(createRow(""));
		}
		for (String item : mItems) {
			mContainer.addView(createRow(item));
		}
		for (int i = 0; i < mOffset; i++) {
			mContainer.addView(createRow(""));
		}
		setSeletion(0);
	}

	public List<String> getItems() {
		return mItems;
	}

	public void setSeletion(int position) {
		mSelectedIndex = Math.max(0, Math.min(position, mItems.size() - 1));
		refreshRows();
		// Before the rows are laid out the scroll is clamped, so it is applied again after layout.
		mPendingScroll = true;
		scrollTo(0, mSelectedIndex * mItemHeight);
		requestLayout();
	}

	/** The item in the middle row, "" while the wheel has no items. */
	public String getSeletedItem() {
		return mItems.isEmpty() ? "" : mItems.get(mSelectedIndex);
	}

	private TextView createRow(String text) {
		TextView row = new TextView(getContext());
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
		row.setGravity(Gravity.CENTER);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		row.setText(text);
		return row;
	}

	private void refreshRows() {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			((TextView) mContainer.getChildAt(i)).setTextColor(i == mSelectedIndex + mOffset ? Color.BLACK : Color.GRAY);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mPendingScroll) {
			mPendingScroll = false;
			scrollTo(0, mSelectedIndex * mItemHeight);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mPendingScroll) {
			return;
		}
		int index = Math.round(t / (float) mItemHeight);
		index = Math.max(0, Math.min(index, mItems.size() - 1));
		if (index != mSelectedIndex) {
			mSelectedIndex = index;
			refreshRows();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mLastScrollY = getScrollY();
			removeCallbacks(mSettleCheck);
			postDelayed(mSettleCheck, SETTLE_CHECK_MS);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The selection lines stay put while the items scroll under them.
		float top = getScrollY() + mItemHeight * mOffset;
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
	}
}
