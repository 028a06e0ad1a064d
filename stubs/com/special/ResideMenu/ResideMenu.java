// Stand-in for the ResideMenu library: side menus behind the activity's content; opening one
// scales the content aside, a tap on the content or a swipe back closes it.
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenmeto.yijianhui.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ResideMenu extends FrameLayout {
	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;
	private static final int ANIMATION_DURATION = 250;
	/** A swipe opens a menu only when it starts within this part of the width, at that menu's side. */
	private static final float EDGE_FRACTION = 0.3f;

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	private final ImageView imageViewBackground;
	private final View scrollViewLeftMenu;
	private final View scrollViewRightMenu;
	private final LinearLayout layoutLeftMenu;
	private final LinearLayout layoutRightMenu;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final boolean[] swipeDisabled = new boolean[2];
	private final int touchSlop;
	private View viewContent;
	private OnMenuListener menuListener;
	private float scaleValue = 0.5f;
	private boolean opened;
	private int openedDirection = DIRECTION_LEFT;
	private float downX;
	private float downY;
	private boolean swipeAllowed;

	public ResideMenu(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu, this);
		imageViewBackground = (ImageView) findViewById(R.id.iv_background);
		scrollViewLeftMenu = findViewById(R.id.sv_left_menu);
		scrollViewRightMenu = findViewById(R.id.sv_right_menu);
		layoutLeftMenu = (LinearLayout) findViewById(R.id.layout_left_menu);
		layoutRightMenu = (LinearLayout) findViewById(R.id.layout_right_menu);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	/** Moves the activity's content into this view, above the menus. */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		viewContent = decor.getChildAt(0);
		decor.removeViewAt(0);
		addView(viewContent);
		decor.addView(this, 0);
	}

	public void setBackground(int imageResource) {
		imageViewBackground.setImageResource(imageResource);
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	public void addMenuItem(ResideMenuItem menuItem, int direction) {
		(direction == DIRECTION_LEFT ? layoutLeftMenu : layoutRightMenu).addView(menuItem);
	}

	public void setSwipeDirectionDisable(int direction) {
		swipeDisabled[direction] = true;
	}

	public void addIgnoredView(View v) {
		ignoredViews.add(v);
	}

	public void removeIgnoredView(View v) {
		ignoredViews.remove(v);
	}

	public void clearIgnoredViewList() {
		ignoredViews.clear();
	}

	public void openMenu(int direction) {
		if (viewContent == null) {
			return;
		}
		View menu = direction == DIRECTION_LEFT ? scrollViewLeftMenu : scrollViewRightMenu;
		(direction == DIRECTION_LEFT ? scrollViewRightMenu : scrollViewLeftMenu).setVisibility(GONE);
		menu.setVisibility(VISIBLE);
		menu.setAlpha(0f);
		menu.animate().alpha(1f).setDuration(ANIMATION_DURATION);
		// A pivot outside the content moves it towards the other side while it shrinks.
		viewContent.setPivotX(direction == DIRECTION_LEFT ? getWidth() * 1.5f : getWidth() * -0.5f);
		viewContent.setPivotY(getHeight() * 0.5f);
		viewContent.animate().scaleX(scaleValue).scaleY(scaleValue).setDuration(ANIMATION_DURATION);
		openedDirection = direction;
		opened = true;
		if (menuListener != null) {
			menuListener.openMenu();
		}
	}

	public void closeMenu() {
		if (!opened) {
			return;
		}
		opened = false;
		final View menu = openedDirection == DIRECTION_LEFT ? scrollViewLeftMenu : scrollViewRightMenu;
		menu.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (!opened) {
					menu.setVisibility(GONE);
				}
			}
		});
		viewContent.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION);
		if (menuListener != null) {
			menuListener.closeMenu();
		}
	}

	/**
	 * Every touch of the activity comes here. While a menu is open the content takes no touches: a
	 * tap on it closes the menu. A horizontal swipe opens or closes a menu.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swipeAllowed = !isInIgnoredView(ev);
			break;
		// In this stub nothing moves while the finger slides. A swipe is judged only here, when
		// the finger lifts, from the whole distance since the down event. The ResideMenu library
		// instead scales the content step by step on each move event, then settles it open or
		// closed when the finger lifts.
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			boolean swipe = swipeAllowed && Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(dy);
			if (swipe && !opened) {
				int direction = dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
				boolean fromEdge = direction == DIRECTION_LEFT ? downX < getWidth() * EDGE_FRACTION
						: downX > getWidth() * (1 - EDGE_FRACTION);
				if (fromEdge && !swipeDisabled[direction]) {
					cancelChildren(ev);
					openMenu(direction);
					return true;
				}
			} else if (opened && (swipe && (dx < 0) == (openedDirection == DIRECTION_LEFT) || isInContent(ev))) {
				cancelChildren(ev);
				closeMenu();
				return true;
			}
			break;
		}
		if (opened && isInContent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void cancelChildren(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	private boolean isInContent(MotionEvent ev) {
		if (viewContent == null) {
			return false;
		}
		Rect rect = new Rect();
		viewContent.getHitRect(rect);
		return rect.contains((int) ev.getX(), (int) ev.getY());
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		int[] location = new int[2];
		for (View v : ignoredViews) {
			v.getLocationOnScreen(location);
			rect.set(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
			if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}
}
