// Stand-in for the com.ckt.vas.miles views: animations of a corner button menu whose buttons fly
// out of the corner and back.
package com.ckt.vas.miles.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class MenuRightAnimations {
	/** Distance of the corner button's centre from the wrapper's corner, in pixels. */
	private static int xOffset = 15;
	private static int yOffset = 15;

	public static void initOffset(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		xOffset = (int) (10.67f * density);
		yOffset = (int) (8.67f * density);
	}

	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	public static void startAnimationsIn(ViewGroup viewGroup, int durationMillis) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View button = viewGroup.getChildAt(i);
			button.setVisibility(View.VISIBLE);
			button.setClickable(true);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
			Animation animation = new TranslateAnimation(lp.rightMargin - xOffset, 0f, lp.bottomMargin - yOffset, 0f);
			animation.setStartOffset(i * durationMillis / 10);
			animation.setDuration(durationMillis);
			animation.setFillAfter(true);
			button.startAnimation(animation);
		}
	}

	public static void startAnimationsOut(ViewGroup viewGroup, int durationMillis) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			final View button = viewGroup.getChildAt(i);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
			Animation animation = new TranslateAnimation(0f, lp.rightMargin - xOffset, 0f, lp.bottomMargin - yOffset);
			animation.setStartOffset((viewGroup.getChildCount() - 1 - i) * durationMillis / 10);
			animation.setDuration(durationMillis);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation a) {
				}

				@Override
				public void onAnimationRepeat(Animation a) {
				}

				@Override
				public void onAnimationEnd(Animation a) {
					button.clearAnimation();
					button.setVisibility(View.GONE);
					button.setClickable(false);
				}
			});
			button.startAnimation(animation);
		}
	}
}
