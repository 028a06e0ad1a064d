// Stand-in for the com.ckt.vas.miles views: children laid out on a circle that turns by dragging;
// the child at the top is the selected one. A tap selects a child (turning it to the top), a double
// tap on it is reported too. A child's name is its contentDescription (else a String tag).
package com.ckt.vas.miles.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CircleLayout extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(View view, int position, long id, String name);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(View view, int position, long id, String name);
	}

	public interface onDoubleTapListener {
		void onDoubleTap();
	}

	private static final float TOP = 270f;
	private final GestureDetector detector;
	private OnItemClickListener itemClickListener;
	private OnItemSelectedListener itemSelectedListener;
	private onDoubleTapListener doubleTapListener;
	/** Angle in degrees (clockwise from the right) of child 0's centre. */
	private float angle = TOP;
	private int selected;
	private boolean dragging;
	private float lastTouchAngle;

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				lastTouchAngle = touchAngle(e);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				float touchAngle = touchAngle(e2);
				setAngle(angle + touchAngle - lastTouchAngle);
				lastTouchAngle = touchAngle;
				dragging = true;
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int index = childAt(e);
				if (index >= 0) {
					select(index);
					if (itemClickListener != null) {
						View child = getChildAt(index);
						itemClickListener.onItemClick(child, index, child.getId(), nameOf(child));
					}
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (childAt(e) == selected && doubleTapListener != null) {
					doubleTapListener.onDoubleTap();
				}
				return true;
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	public void setOnDoubleTapListener(onDoubleTapListener listener) {
		doubleTapListener = listener;
	}

	public View getSelectedItem() {
		return getChildAt(selected);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (dragging && getChildCount() > 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			dragging = false;
			float step = 360f / getChildCount();
			int index = Math.round((TOP - angle) / step) % getChildCount();
			select(index < 0 ? index + getChildCount() : index);
		}
		return true;
	}

	/** Turns the given child to the top and reports it as selected. */
	private void select(int index) {
		selected = index;
		float target = TOP - 360f * index / getChildCount();
		float delta = ((target - angle) % 360f + 540f) % 360f - 180f;
		ValueAnimator animator = ValueAnimator.ofFloat(angle, angle + delta);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setAngle((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
		if (itemSelectedListener != null) {
			View child = getChildAt(index);
			itemSelectedListener.onItemSelected(child, index, child.getId(), nameOf(child));
		}
	}

	private void setAngle(float angle) {
		this.angle = angle;
		requestLayout();
	}

	private static String nameOf(View child) {
		if (child.getContentDescription() != null) {
			return child.getContentDescription().toString();
		}
		return child.getTag() instanceof String ? (String) child.getTag() : null;
	}

	private float touchAngle(MotionEvent e) {
		return (float) Math.toDegrees(Math.atan2(e.getY() - getHeight() / 2f, e.getX() - getWidth() / 2f));
	}

	private int childAt(MotionEvent e) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (e.getX() >= child.getLeft() && e.getX() < child.getRight() && e.getY() >= child.getTop()
					&& e.getY() < child.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int childSize = 0;
		for (int i = 0; i < count; i++) {
			childSize = Math.max(childSize, Math.max(getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight()));
		}
		float cx = (r - l) / 2f;
		float cy = (b - t) / 2f;
		float radius = Math.max(0, Math.min(cx, cy) - childSize / 2f);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			double a = Math.toRadians(angle + 360.0 * i / count);
			int x = (int) (cx + radius * Math.cos(a)) - child.getMeasuredWidth() / 2;
			int y = (int) (cy + radius * Math.sin(a)) - child.getMeasuredHeight() / 2;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}
