package com.ixnono.familydoctor;

import android.graphics.Color;
import android.graphics.Paint;

import com.db.chart.view.animation.Animation;

import java.util.Random;

/**
 * Colours, grid paint and entry animation of the chronic-disease charts.
 */
public class DataRetriever {

	private static final String[] COLORS = { "#f36c60", "#7bb8e8", "#9ccc65", "#ffd54f" };
	private static final Random RANDOM = new Random();

	/** A line colour as "#rrggbb"; indexes past the palette wrap around. */
	public static String getColor(int index) {
		return COLORS[index % COLORS.length];
	}

	/** A random whole number from min to max, both included. */
	public static int randNumber(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}

	public static boolean randBoolean() {
		return RANDOM.nextBoolean();
	}

	/** A thin, half-transparent white grid line. */
	public static Paint randPaint() {
		Paint paint = new Paint();
		paint.setColor(Color.argb(randNumber(60, 120), 255, 255, 255));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1f);
		return paint;
	}

	/**
	 * The chart's entry animation, a little longer the more points it draws; endAction runs
	 * when it is over.
	 */
	public static Animation randAnimation(Runnable endAction, int nPoints) {
		Animation animation = new Animation(500 + 100 * nPoints);
		animation.setEndAction(endAction);
		return animation;
	}
}
