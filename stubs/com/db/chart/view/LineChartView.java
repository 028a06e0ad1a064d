// Stand-in for the WilliamChart-style chart library (com.db.chart): draws line sets over a value
// axis from 0 to the set maximum, with grid, axes and labels; animate() lets the lines rise.
package com.db.chart.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.model.LineSet;
import com.db.chart.model.Point;
import com.db.chart.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {
	private final List<LineSet> sets = new ArrayList<LineSet>();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private Paint verticalGrid;
	private Paint horizontalGrid;
	private boolean xAxis = true;
	private boolean yAxis = true;
	private XController.LabelPosition xLabels = XController.LabelPosition.OUTSIDE;
	private YController.LabelPosition yLabels = YController.LabelPosition.OUTSIDE;
	private int maxValue;
	private int step;
	private float progress = 1f;
	private ValueAnimator animator;

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		labelPaint.setColor(Color.GRAY);
		labelPaint.setTextSize(12 * density);
		axisPaint.setColor(Color.GRAY);
		axisPaint.setStrokeWidth(density);
		linePaint.setStyle(Paint.Style.STROKE);
	}

	public void reset() {
		if (animator != null) {
			animator.cancel();
		}
		sets.clear();
		progress = 1f;
		invalidate();
	}

	public void addData(LineSet set) {
		sets.add(set);
		invalidate();
	}

	/** Draws both grids with the paint; a null paint draws none. */
	public LineChartView setGrid(Paint paint) {
		verticalGrid = paint;
		horizontalGrid = paint;
		invalidate();
		return this;
	}

	public LineChartView setVerticalGrid(Paint paint) {
		verticalGrid = paint;
		invalidate();
		return this;
	}

	public LineChartView setHorizontalGrid(Paint paint) {
		horizontalGrid = paint;
		invalidate();
		return this;
	}

	public LineChartView setXAxis(boolean show) {
		xAxis = show;
		invalidate();
		return this;
	}

	public LineChartView setYAxis(boolean show) {
		yAxis = show;
		invalidate();
		return this;
	}

	public LineChartView setXLabels(XController.LabelPosition position) {
		xLabels = position;
		invalidate();
		return this;
	}

	public LineChartView setYLabels(YController.LabelPosition position) {
		yLabels = position;
		invalidate();
		return this;
	}

	/** The value axis runs from 0 to max, with a label and a grid line every step. */
	public LineChartView setMaxAxisValue(int max, int step) {
		maxValue = max;
		this.step = step;
		invalidate();
		return this;
	}

	public void animate(Animation animation) {
		if (animator != null) {
			animator.cancel();
		}
		final Runnable endAction = animation.getEndAction();
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(animation.getDuration());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				progress = (Float) a.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator a) {
				progress = 1f;
				invalidate();
				if (endAction != null) {
					endAction.run();
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = 0;
		float top = 0;
		for (LineSet set : sets) {
			count = Math.max(count, set.getPoints().size());
			for (Point p : set.getPoints()) {
				top = Math.max(top, p.getValue());
			}
		}
		if (count == 0) {
			return;
		}
		float max = maxValue > 0 ? maxValue : (top > 0 ? top : 1);
		float stepValue = step > 0 ? step : max / 5;
		float textHeight = labelPaint.getTextSize();
		float left = getPaddingLeft() + 4 * density;
		if (yLabels != YController.LabelPosition.NONE) {
			left += labelPaint.measureText(label(max)) + 4 * density;
		}
		float right = getWidth() - getPaddingRight() - 4 * density;
		float chartTop = getPaddingTop() + textHeight;
		float bottom = getHeight() - getPaddingBottom() - 4 * density;
		if (xLabels != XController.LabelPosition.NONE) {
			bottom -= textHeight + 4 * density;
		}
		float height = bottom - chartTop;
		float slot = (right - left) / count;

		labelPaint.setTextAlign(Paint.Align.RIGHT);
		for (float v = 0; v <= max + stepValue / 1000; v += stepValue) {
			float y = bottom - v / max * height;
			if (horizontalGrid != null && v > 0) {
				canvas.drawLine(left, y, right, y, horizontalGrid);
			}
			if (yLabels != YController.LabelPosition.NONE) {
				canvas.drawText(label(v), left - 4 * density, y + textHeight / 3, labelPaint);
			}
		}
		labelPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < count; i++) {
			float x = left + slot * (i + 0.5f);
			if (verticalGrid != null) {
				canvas.drawLine(x, chartTop, x, bottom, verticalGrid);
			}
			String text = xLabel(i);
			if (xLabels != XController.LabelPosition.NONE && text != null) {
				canvas.drawText(text, x, bottom + textHeight + 2 * density, labelPaint);
			}
		}
		if (xAxis) {
			canvas.drawLine(left, bottom, right, bottom, axisPaint);
		}
		if (yAxis) {
			canvas.drawLine(left, chartTop, left, bottom, axisPaint);
		}

		for (LineSet set : sets) {
			List<Point> points = set.getPoints();
			Path path = new Path();
			float lastX = 0;
			float lastY = 0;
			for (int i = 0; i < points.size(); i++) {
				float x = left + slot * (i + 0.5f);
				float y = bottom - points.get(i).getValue() / max * height * progress;
				if (i == 0) {
					path.moveTo(x, y);
				} else if (set.isSmooth()) {
					float midX = (lastX + x) / 2;
					path.cubicTo(midX, lastY, midX, y, x, y);
				} else {
					path.lineTo(x, y);
				}
				lastX = x;
				lastY = y;
			}
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(set.getLineColor());
			linePaint.setStrokeWidth(set.getLineThickness());
			linePaint.setPathEffect(set.isDashed()
					? new DashPathEffect(new float[] { 10 * density, 10 * density }, 0) : null);
			canvas.drawPath(path, linePaint);
			if (set.hasDots()) {
				linePaint.setStyle(Paint.Style.FILL);
				linePaint.setPathEffect(null);
				linePaint.setColor(set.getDotsColor());
				for (int i = 0; i < points.size(); i++) {
					float x = left + slot * (i + 0.5f);
					float y = bottom - points.get(i).getValue() / max * height * progress;
					canvas.drawCircle(x, y, set.getDotsRadius(), linePaint);
				}
			}
		}
	}

	/** The first non-empty label at this index among the sets. */
	private String xLabel(int index) {
		for (LineSet set : sets) {
			if (index < set.getPoints().size()) {
				String text = set.getPoints().get(index).getLabel();
				if (text != null && text.length() > 0) {
					return text;
				}
			}
		}
		return null;
	}

	private static String label(float value) {
		return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
	}
}
