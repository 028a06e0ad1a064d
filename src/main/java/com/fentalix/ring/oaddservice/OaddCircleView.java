/*
 * Draws a round progress button. setProgress clamps the value and redraws, and setEnabled redraws
 * in a paler colour. onDraw fits a circle into the smaller side, draws the full grey track, then
 * draws the progress arc clockwise from the top, and centres the percent text.
 */
package com.fentalix.ring.oaddservice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round firmware-upgrade button of Activity_Download: a grey ring that fills clockwise with the
 * upgrade progress (0..100) and shows the percent in its middle, or "升级" before it starts.
 * It is drawn pale while disabled (an upgrade is running).
 */
public class OaddCircleView extends View {

	private static final int COLOR_TRACK = Color.rgb(0xdd, 0xdd, 0xdd);
	private static final int COLOR_PROGRESS = Color.rgb(0x2e, 0x9b, 0xe6);
	private static final int COLOR_DISABLED = Color.rgb(0x9c, 0xc8, 0xe8);

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mProgress;

	public OaddCircleView(Context context) {
		this(context, null);
	}

	public OaddCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// Makes the view take presses and clicks like a button.
		setClickable(true);
	}

	public void setProgress(int progress) {
		// Clamped to 0..100; for example, 120 becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// The stroke is 1/14 of the side, and the oval is inset by half a stroke so the ring stays
		// inside the view. For a 140×200 view: size 140, stroke 10, left 5, top 30 + 5 = 35, and
		// the oval runs from (5, 35) to (135, 165).
		float stroke = size / 14;
		float left = (getWidth() - size) / 2 + stroke / 2;
		float top = (getHeight() - size) / 2 + stroke / 2;
		mOval.set(left, top, left + size - stroke, top + size - stroke);
		mRingPaint.setStrokeWidth(stroke);

		mRingPaint.setColor(COLOR_TRACK);
		canvas.drawArc(mOval, 0, 360, false, mRingPaint);
		int color = isEnabled() ? COLOR_PROGRESS : COLOR_DISABLED;
		mRingPaint.setColor(color);
		// -90 starts the arc at the top. The sweep is 360 × progress / 100, so 45 gives 162
		// degrees.
		canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mRingPaint);

		mTextPaint.setColor(color);
		mTextPaint.setTextSize(size / 5);
		// Progress 0 shows "升级" instead of "0%".
		String text = mProgress > 0 ? mProgress + "%" : "升级";
		// Ascent is negative and descent positive, so subtracting half their sum centres the text
		// vertically on the middle of the view.
		float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2f, baseline, mTextPaint);
	}
}
