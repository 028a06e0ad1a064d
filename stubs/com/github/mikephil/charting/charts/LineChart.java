// Stand-in for the old MPAndroidChart API: draws the lines of a LineData over a value axis with
// grid, labels, values, legend and description; animateX reveals the lines from left to right.
// Touch gestures (drag, scale, pinch) are not offered: their switches are only kept.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.List;

/**
 * The view never overrides onTouchEvent, so a tap highlights no value and the drag, scale and
 * pinch switches have no effect, whereas the library highlights a tapped value and can drag and
 * zoom.
 */
public class LineChart extends View {
	private final Legend legend = new Legend();
	private final XLabels xLabels = new XLabels();
	private final YLabels yLabels = new YLabels();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private LineData data;
	private boolean startAtZero = true;
	private boolean drawYValues = true;
	private boolean drawBorder;
	private boolean drawVerticalGrid = true;
	private boolean drawGridBackground = true;
	private String description = "";
	private String noDataText = "";
	private String noDataTextDescription;
	private int gridColor = Color.LTGRAY;
	private float gridWidth = 1f;
	private boolean touchEnabled = true;
	private boolean dragEnabled = true;
	private boolean scaleEnabled = true;
	private boolean pinchZoom;
	private Typeface valueTypeface;
	private boolean fixedRange;
	private float yMin;
	private float yMax;
	private float phaseX = 1f;

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	public void setDrawYValues(boolean draw) {
		drawYValues = draw;
	}

	public void setDrawBorder(boolean draw) {
		drawBorder = draw;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public void setDrawVerticalGrid(boolean draw) {
		drawVerticalGrid = draw;
	}

	public void setDrawGridBackground(boolean draw) {
		drawGridBackground = draw;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	/** Grid line width, in dp. */
	public void setGridWidth(float width) {
		gridWidth = width;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	public void setValueTypeface(Typeface typeface) {
		valueTypeface = typeface;
	}

	/** Fixes the value axis to min..max instead of following the data. */
	public void setYRange(float min, float max, boolean invalidate) {
		fixedRange = true;
		yMin = min;
		yMax = max;
		if (invalidate) {
			invalidate();
		}
	}

	public void setData(LineData data) {
		this.data = data;
		phaseX = 1f;
		invalidate();
	}

	public void clear() {
		data = null;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public void animateX(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phaseX = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float textSize = 10 * density;
		paint.setTextSize(textSize);
		paint.setTypeface(null);
		paint.setPathEffect(null);
		if (data == null || data.getDataSets() == null || data.getDataSets().isEmpty()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(247, 170, 51));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			if (noDataTextDescription != null) {
				canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + textSize * 1.5f, paint);
			}
			return;
		}
		List<LineDataSet> sets = data.getDataSets();
		List<String> xVals = data.getXVals();
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (LineDataSet set : sets) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		if (fixedRange) {
			min = yMin;
			max = yMax;
		} else {
			if (min == Float.MAX_VALUE) {
				min = 0;
				max = 1;
			}
			if (startAtZero) {
				min = Math.min(0, min);
			}
			if (max <= min) {
				max = min + 1;
			}
		}
		int labelCount = Math.max(2, yLabels.getLabelCount());

		// Legend row height at the bottom, x label row above it.
		float legendHeight = textSize * 2;
		float left = getPaddingLeft() + 6 * density;
		paint.setTypeface(yLabels.getTypeface());
		for (int i = 0; i < labelCount; i++) {
			left = Math.max(left, getPaddingLeft() + 6 * density + paint.measureText(yLabel(min, max, i, labelCount)));
		}
		left += 4 * density;
		float right = getWidth() - getPaddingRight() - 8 * density;
		float top = getPaddingTop() + 8 * density;
		float bottom = getHeight() - getPaddingBottom() - legendHeight - textSize - 6 * density;
		float height = bottom - top;
		int count = xVals == null ? 0 : xVals.size();
		for (LineDataSet set : sets) {
			for (Entry e : set.getYVals()) {
				count = Math.max(count, e.getXIndex() + 1);
			}
		}
		float slot = count > 1 ? (right - left) / (count - 1) : 0;

		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(left, top, right, bottom, paint);
		}
		paint.setStrokeWidth(gridWidth * density);
		paint.setColor(gridColor);
		for (int i = 0; i < labelCount; i++) {
			float y = bottom - height * i / (labelCount - 1);
			canvas.drawLine(left, y, right, y, paint);
		}
		if (drawVerticalGrid) {
			for (int i = 0; i < count; i++) {
				canvas.drawLine(left + slot * i, top, left + slot * i, bottom, paint);
			}
		}
		if (drawBorder) {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(left, top, right, bottom, paint);
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(yLabels.getTextColor());
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < labelCount; i++) {
			float y = bottom - height * i / (labelCount - 1);
			canvas.drawText(yLabel(min, max, i, labelCount), left - 4 * density, y + textSize / 3, paint);
		}
		paint.setColor(xLabels.getTextColor());
		paint.setTypeface(xLabels.getTypeface());
		paint.setTextAlign(Paint.Align.CENTER);
		if (xVals != null && !xVals.isEmpty()) {
			float widest = 0;
			for (String x : xVals) {
				widest = Math.max(widest, paint.measureText(x));
			}
			int every = slot > 0 ? (int) Math.ceil((widest + 4 * density) / slot) : 1;
			for (int i = 0; i < xVals.size(); i += Math.max(1, every)) {
				canvas.drawText(xVals.get(i), left + slot * i, bottom + textSize + 4 * density, paint);
			}
		}

		int shown = (int) Math.ceil(count * phaseX);
		for (LineDataSet set : sets) {
			Path path = new Path();
			boolean first = true;
			for (Entry e : set.getYVals()) {
				if (e.getXIndex() >= shown) {
					continue;
				}
				float x = left + slot * e.getXIndex();
				float y = bottom - (e.getVal() - min) / (max - min) * height;
				if (first) {
					path.moveTo(x, y);
					first = false;
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(set.getLineWidth() * density);
			paint.setColor(set.getColor());
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setTypeface(valueTypeface);
			for (Entry e : set.getYVals()) {
				if (e.getXIndex() >= shown) {
					continue;
				}
				float x = left + slot * e.getXIndex();
				float y = bottom - (e.getVal() - min) / (max - min) * height;
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(x, y, set.getCircleSize() * density, paint);
				if (drawYValues) {
					paint.setColor(set.getColor());
					canvas.drawText(yLabel(e.getVal()), x, y - set.getCircleSize() * density - 2 * density, paint);
				}
			}
		}

		// Legend: one mark and label per line, left to right.
		float formSize = legend.getFormSize() * density;
		float lx = left;
		float ly = getHeight() - getPaddingBottom() - legendHeight / 2;
		paint.setTypeface(legend.getTypeface());
		paint.setTextAlign(Paint.Align.LEFT);
		for (LineDataSet set : sets) {
			paint.setColor(set.getColor());
			if (legend.getForm() == Legend.LegendForm.CIRCLE) {
				canvas.drawCircle(lx + formSize / 2, ly, formSize / 2, paint);
			} else {
				canvas.drawRect(lx, ly - formSize / 2, lx + formSize, ly + formSize / 2, paint);
			}
			lx += formSize + 4 * density;
			paint.setColor(legend.getTextColor());
			String label = set.getLabel() == null ? "" : set.getLabel();
			canvas.drawText(label, lx, ly + textSize / 3, paint);
			lx += paint.measureText(label) + 12 * density;
		}
		if (description != null && description.length() > 0) {
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setColor(Color.DKGRAY);
			canvas.drawText(description, right, ly + textSize / 3, paint);
		}
	}

	private static String yLabel(float min, float max, int i, int count) {
		return yLabel(min + (max - min) * i / (count - 1));
	}

	private static String yLabel(float value) {
		return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
	}
}
