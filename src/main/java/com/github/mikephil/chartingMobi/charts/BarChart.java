/*
 * Draws and hit-tests a bar chart by hand. Each onDraw works out both value-axis ranges from the
 * data and limit lines, shrinks the content rectangle by the label, x-axis and legend space it
 * needs, and clamps the scroll offset. It then paints the background, y axes, x labels and bars
 * (clipped to the content's width), limit lines, legend and description, in that order. Touch
 * handling reads the content rectangle left by the last draw, moves mTransX on a drag or sets
 * mHighlight on a tap, and redraws. Setters only store values for the next draw.
 */
package com.github.mikephil.chartingMobi.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.chartingMobi.components.Legend;
import com.github.mikephil.chartingMobi.components.LimitLine;
import com.github.mikephil.chartingMobi.components.XAxis;
import com.github.mikephil.chartingMobi.components.YAxis;
import com.github.mikephil.chartingMobi.data.BarData;
import com.github.mikephil.chartingMobi.data.BarDataSet;
import com.github.mikephil.chartingMobi.data.BarEntry;
import com.github.mikephil.chartingMobi.highlight.Highlight;
import com.github.mikephil.chartingMobi.listener.OnChartValueSelectedListener;
import com.github.mikephil.chartingMobi.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart: one group of bars per x label (one bar per series, stacked bars split by colour),
 * value axes with rounded steps and limit lines, x labels, a legend and a description. With the
 * x scale above 1 (setScaleMinima) only part of the bars fits and a drag scrolls them; a tap
 * selects the bar under it (highlighted, reported to the listener), a second tap clears it.
 */
public class BarChart extends View {

	private static final int COLOR_TEXT = Color.rgb(0x66, 0x66, 0x66);
	private static final int COLOR_GRID = Color.rgb(0xdd, 0xdd, 0xdd);

	/**
	 * Null until setData; hasData checks it before any drawing or touch handling reads it.
	 */
	private BarData mData;
	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
	private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
	private final Legend mLegend = new Legend();
	private OnChartValueSelectedListener mListener;

	private boolean mDrawBarShadow;
	private boolean mDrawValueAboveBar = true;
	private boolean mTouchEnabled = true;
	private boolean mDragEnabled = true;
	private boolean mDrawGridBackground = true;
	private String mDescription = "";
	private String mNoDataText = "No chart data available.";
	private String mNoDataTextDescription;
	private int mMaxVisibleValueCount = 100;

	/** Width of all bar groups in content widths, at least 1. */
	private float mScaleX = 1f;
	/** How far the bars are scrolled to the left, in px. */
	private float mTransX;
	/** An x index to centre once the size is known, or -1. */
	private int mCenterIndex = -1;
	/**
	 * The selected bar as x index, series index and stack level; null when nothing is selected.
	 */
	private Highlight mHighlight;

	/**
	 * Plot area in view px, recomputed at the start of each draw with data; groupWidth, maxTrans
	 * and selectAt read whatever the last draw left.
	 */
	private final RectF mContent = new RectF();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Groups thousands and keeps at most one decimal: 1234.56 prints as "1,234.6" with English
	 * symbols.
	 */
	private final DecimalFormat mDefaultFormat = new DecimalFormat("###,###,##0.#");
	private final float mDensity;
	private final float mScaledDensity;
	private final int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	public BarChart(Context context) {
		this(context, null);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	// ------------------------------------------------------------ settings

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		mListener = listener;
	}

	public void setDrawBarShadow(boolean enabled) {
		mDrawBarShadow = enabled;
	}

	public void setDrawValueAboveBar(boolean enabled) {
		mDrawValueAboveBar = enabled;
	}

	/** Drawn in the bottom right corner of the bars. */
	public void setDescription(String description) {
		mDescription = description;
	}

	/** Shown, with the description under it, while the chart has no data. */
	public void setNoDataText(String text) {
		mNoDataText = text;
	}

	public void setNoDataTextDescription(String text) {
		mNoDataTextDescription = text;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	/** Value labels are left out while more bars than this are in view. */
	public void setMaxVisibleValueCount(int count) {
		mMaxVisibleValueCount = count;
	}

	/** The chart does not zoom by gestures (its x scale is set by setScaleMinima), so this has no effect. */
	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public Legend getLegend() {
		return mLegend;
	}

	/** Spreads the bars over scaleX chart widths (at least one); the y scale always fits. */
	public void setScaleMinima(float scaleX, float scaleY) {
		// Clamping to 1 keeps maxTrans at zero or more; the current scroll is clamped to the new
		// width at the next draw.
		mScaleX = Math.max(1f, scaleX);
		invalidate();
	}

	/** Scrolls so the bars of xIndex are in the middle (applied when drawn, so before setData too). */
	public void centerViewTo(int xIndex, float yValue, YAxis.AxisDependency axis) {
		// Only the index is kept: turning it into a scroll needs the content width, so onDraw does
		// it once and resets mCenterIndex to -1.
		mCenterIndex = xIndex;
		invalidate();
	}

	/** Shows data from its first bar (or the one centerViewTo named), with nothing selected. */
	public void setData(BarData data) {
		mData = data;
		// Scroll and selection are reset because old indices may not exist in the new data; a
		// pending centre index is kept and still applies.
		mTransX = 0;
		mHighlight = null;
		invalidate();
	}

	// ------------------------------------------------------------ geometry

	private boolean hasData() {
		// No data, or only empty series, means the no-data text is drawn and touches go to the
		// base View.
		if (mData == null) {
			return false;
		}
		for (BarDataSet set : mData.getDataSets()) {
			if (!set.getEntries().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The group count is the larger of the label count and the highest entry index plus one, and
	 * at least 1 so groupWidth never divides by zero: 7 labels and an entry at index 9 give 10
	 * groups.
	 */
	private int xCount() {
		int count = mData.getXVals().size();
		for (BarDataSet set : mData.getDataSets()) {
			for (BarEntry e : set.getEntries()) {
				count = Math.max(count, e.getXIndex() + 1);
			}
		}
		return Math.max(count, 1);
	}

	private float groupWidth() {
		// A content 300px wide at scale 2 with 10 groups gives 60px per group.
		return mContent.width() * mScaleX / xCount();
	}

	private float maxTrans() {
		// The part of the widened bar area that does not fit: 300px at scale 2 can scroll by
		// 300px.
		return Math.max(0, mContent.width() * (mScaleX - 1));
	}

	/** {min, max, step} of an axis: its series and limit lines, room on top, rounded to nice steps. */
	private float[] axisRange(YAxis axis) {
		// Starting both ends at 0 keeps zero inside every range, so bars always grow from a zero
		// baseline.
		float min = 0, max = 0;
		for (BarDataSet set : mData.getDataSets()) {
			if (set.getAxisDependency() != axis.getAxisDependency()) {
				continue;
			}
			for (BarEntry e : set.getEntries()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		for (LimitLine line : axis.getLimitLines()) {
			min = Math.min(min, line.getLimit());
			max = Math.max(max, line.getLimit());
		}
		// An empty or all-equal range, such as all zeros, would give a zero span and a log of zero
		// below, so it is widened to one unit.
		if (max <= min) {
			max = min + 1;
		}
		// spaceTop is a percentage of the span: 0..80 with 10 becomes 0..88.
		max += (max - min) * axis.getSpaceTop() / 100f;
		double raw = (max - min) / axis.getLabelCount();
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double f = raw / magnitude;
		// Rounds the raw step up to 1, 2, 5 or 10 times a power of ten: 0..88 with 6 labels gives
		// raw 14.67, magnitude 10, f 1.467, step 20, and the returned range {0, 100, 20}.
		float step = (float) ((f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * magnitude);
		return new float[] { (float) Math.floor(min / step) * step, (float) Math.ceil(max / step) * step, step };
	}

	private float yPx(float value, float[] range) {
		// Maps range[0] to the content bottom and range[1] to its top: 50 in {0, 100, 20} on a
		// 200px height lies 100px above the bottom.
		return mContent.bottom - (value - range[0]) / (range[1] - range[0]) * mContent.height();
	}

	private String format(ValueFormatter formatter, float value) {
		return formatter != null ? formatter.getFormattedValue(value) : mDefaultFormat.format(value);
	}

	private float dp(float value) {
		return value * mDensity;
	}

	private float sp(float value) {
		return value * mScaledDensity;
	}

	private float labelWidth(YAxis axis, float[] range) {
		float width = 0;
		// The half-step slack makes the top value count despite float error piling up in v +=
		// step.
		for (float v = range[0]; v <= range[1] + range[2] / 2; v += range[2]) {
			width = Math.max(width, mTextPaint.measureText(format(axis.getValueFormatter(), v)));
		}
		return width;
	}

	/** Legend rows: {colour, text} per series, or per stack level where a series names them. */
	private List<Object[]> legendEntries() {
		List<Object[]> entries = new ArrayList<Object[]>();
		for (BarDataSet set : mData.getDataSets()) {
			String[] stacks = set.getStackLabels();
			// Stack labels give one row per level, coloured by level index just as drawBars
			// colours the stack pieces; a series with neither stack labels nor a label adds no
			// row.
			if (stacks != null) {
				for (int i = 0; i < stacks.length; i++) {
					entries.add(new Object[] { set.getColor(i), stacks[i] });
				}
			} else if (set.getLabel() != null && set.getLabel().length() > 0) {
				entries.add(new Object[] { set.getColor(0), set.getLabel() });
			}
		}
		return entries;
	}

	// ------------------------------------------------------------ drawing

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!hasData()) {
			mTextPaint.setColor(COLOR_TEXT);
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			mTextPaint.setTextSize(sp(12));
			if (mNoDataText != null) {
				canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
			}
			if (mNoDataTextDescription != null) {
				canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f + sp(16), mTextPaint);
			}
			return;
		}
		mTextPaint.setTextSize(sp(10));
		float textHeight = mTextPaint.descent() - mTextPaint.ascent();
		float[] left = axisRange(mAxisLeft);
		float[] right = axisRange(mAxisRight);
		// A disabled legend yields no rows, so no bottom space is taken and drawLegend draws
		// nothing.
		List<Object[]> legend = mLegend.isEnabled() ? legendEntries() : new ArrayList<Object[]>();
		float xLabelSpace = textHeight + dp(mXAxis.getXOffset());

		float pad = dp(8);
		mContent.set(pad, pad + textHeight, getWidth() - pad, getHeight() - pad);
		// Only labels outside the chart take width from the content; inside labels are drawn over
		// it.
		if (mAxisLeft.isEnabled() && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
			mContent.left += labelWidth(mAxisLeft, left) + dp(6);
		}
		if (mAxisRight.isEnabled() && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
			mContent.right -= labelWidth(mAxisRight, right) + dp(6);
		}
		if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
			mContent.top += xLabelSpace;
		} else {
			mContent.bottom -= xLabelSpace;
		}
		if (!legend.isEmpty()) {
			// The strip height matches the centre line drawLegend computes: the larger of form
			// size and text size, plus 8dp.
			mContent.bottom -= Math.max(dp(mLegend.getFormSize()), sp(11)) + dp(8);
		}

		if (mCenterIndex >= 0 && mContent.width() > 0) {
			// Puts the group's middle at the content's middle: index 4 with 60px groups in a 300px
			// content gives 4.5 * 60 - 150 = 120, which is then clamped below.
			mTransX = (mCenterIndex + 0.5f) * groupWidth() - mContent.width() / 2;
			mCenterIndex = -1;
		}
		mTransX = Math.max(0, Math.min(mTransX, maxTrans()));

		if (mDrawGridBackground) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(mContent, mPaint);
		}
		drawYAxis(canvas, mAxisLeft, left, true);
		drawYAxis(canvas, mAxisRight, right, false);

		canvas.save();
		// Clips only the left and right sides, so x labels above or below the content still show
		// while scrolled bars and labels are cut at the sides.
		canvas.clipRect(mContent.left, 0, mContent.right, getHeight());
		drawXLabels(canvas);
		drawBars(canvas, left, right);
		canvas.restore();

		drawLimitLines(canvas, mAxisLeft, left);
		drawLimitLines(canvas, mAxisRight, right);
		drawLegend(canvas, legend);

		if (mDescription != null && mDescription.length() > 0) {
			mTextPaint.setTextSize(sp(9));
			mTextPaint.setColor(COLOR_TEXT);
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription, mContent.right - dp(4), mContent.bottom - dp(4), mTextPaint);
		}
	}

	private void drawYAxis(Canvas canvas, YAxis axis, float[] range, boolean isLeft) {
		if (!axis.isEnabled()) {
			return;
		}
		boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
		float x = isLeft ? mContent.left : mContent.right;
		mTextPaint.setTextSize(sp(10));
		mTextPaint.setColor(COLOR_TEXT);
		// Labels sit on the far side of the axis line from the content when outside and on the
		// content side when inside, so left-outside and right-inside both align right.
		mTextPaint.setTextAlign(isLeft == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
		float labelX = x + (isLeft == outside ? -dp(4) : dp(4));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setPathEffect(null);
		mPaint.setStrokeWidth(dp(1));
		for (float v = range[0]; v <= range[1] + range[2] / 2; v += range[2]) {
			float y = yPx(v, range);
			if (axis.isDrawGridLinesEnabled()) {
				mPaint.setColor(COLOR_GRID);
				canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
			}
			canvas.drawText(format(axis.getValueFormatter(), v), labelX, y + mTextPaint.getTextSize() / 3, mTextPaint);
		}
		mPaint.setColor(Color.GRAY);
		canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
	}

	private void drawXLabels(Canvas canvas) {
		List<String> labels = mData.getXVals();
		float group = groupWidth();
		mTextPaint.setTextSize(sp(10));
		mTextPaint.setColor(COLOR_TEXT);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// The widest label sets the step below: 50px plus dp(4) = 8px at density 2, in 30px
		// groups, gives ceil(58 / 30) = 2, so with spaceBetweenLabels 0 every second label is
		// drawn.
		float widest = 0;
		for (String label : labels) {
			widest = Math.max(widest, mTextPaint.measureText(label));
		}
		// Every step-th label, so that labels never overlap.
		int step = Math.max(mXAxis.getSpaceBetweenLabels() + 1, (int) Math.ceil((widest + dp(4)) / group));
		boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		// Below the content the baseline sits an ascent under the offset so the text top touches
		// it; above the content, it sits a descent over it.
		float y = bottom ? mContent.bottom + dp(mXAxis.getXOffset()) - mTextPaint.ascent()
				: mContent.top - dp(mXAxis.getXOffset()) - mTextPaint.descent();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setPathEffect(null);
		mPaint.setStrokeWidth(dp(1));
		mPaint.setColor(COLOR_GRID);
		for (int i = 0; i < labels.size(); i += step) {
			float center = mContent.left - mTransX + (i + 0.5f) * group;
			// Labels farther out than one label width are skipped; the clip trims those that are
			// partly out.
			if (center < mContent.left - widest || center > mContent.right + widest) {
				continue;
			}
			if (mXAxis.isDrawGridLinesEnabled()) {
				canvas.drawLine(center, mContent.top, center, mContent.bottom, mPaint);
			}
			canvas.drawText(labels.get(i), center, y, mTextPaint);
		}
		mPaint.setColor(Color.GRAY);
		float axisY = bottom ? mContent.bottom : mContent.top;
		canvas.drawLine(mContent.left, axisY, mContent.right, axisY, mPaint);
	}

	private void drawBars(Canvas canvas, float[] left, float[] right) {
		List<BarDataSet> sets = mData.getDataSets();
		float group = groupWidth();
		// Counts the entries of all series whose group overlaps the content, the figure that
		// mMaxVisibleValueCount is checked against.
		int visible = 0;
		for (BarDataSet set : sets) {
			for (BarEntry e : set.getEntries()) {
				float x = mContent.left - mTransX + e.getXIndex() * group;
				if (x + group >= mContent.left && x <= mContent.right) {
					visible++;
				}
			}
		}
		mTextPaint.setTextSize(sp(mData.getValueTextSize()));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setStyle(Paint.Style.FILL);
		for (int d = 0; d < sets.size(); d++) {
			BarDataSet set = sets.get(d);
			float[] range = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
			// Each series gets an equal share of the group minus its barSpace fraction: 60px, 0.2
			// and 2 series give 24px bars, with series d starting 6 + d * 24px into the group.
			float barWidth = group * (1 - set.getBarSpace()) / sets.size();
			// axisRange keeps range[0] at or below zero, so this is the y of value 0.
			float zero = yPx(Math.max(range[0], 0), range);
			for (int i = 0; i < set.getEntries().size(); i++) {
				BarEntry e = set.getEntries().get(i);
				float x = mContent.left - mTransX + e.getXIndex() * group + group * set.getBarSpace() / 2 + d * barWidth;
				if (x + barWidth < mContent.left || x > mContent.right) {
					continue;
				}
				if (mDrawBarShadow) {
					mPaint.setColor(Color.argb(40, 150, 150, 150));
					canvas.drawRect(x, mContent.top, x + barWidth, mContent.bottom, mPaint);
				}
				float[] vals = e.getVals();
				if (vals == null) {
					mPaint.setColor(set.getColor(i));
					// min and max let negative values draw downward from the baseline.
					canvas.drawRect(x, Math.min(zero, yPx(e.getVal(), range)), x + barWidth,
							Math.max(zero, yPx(e.getVal(), range)), mPaint);
				} else {
					// Stack pieces are laid from 0 upward by running sum and coloured by level:
					// {3, 5} fills 0..3 in colour 0 and 3..8 in colour 1.
					float sum = 0;
					for (int k = 0; k < vals.length; k++) {
						mPaint.setColor(set.getColor(k));
						canvas.drawRect(x, yPx(sum + vals[k], range), x + barWidth, yPx(sum, range), mPaint);
						sum += vals[k];
					}
				}
				float top = yPx(e.getVal(), range);
				if (mHighlight != null && mHighlight.getDataSetIndex() == d && mHighlight.getXIndex() == e.getXIndex()) {
					mPaint.setColor(set.getHighLightColor());
					// Alpha 120 lets the bar show through; it is set back to 255 so later fills
					// are opaque.
					mPaint.setAlpha(120);
					canvas.drawRect(x, top, x + barWidth, zero, mPaint);
					mPaint.setAlpha(255);
				}
				if (set.isDrawValuesEnabled() && visible <= mMaxVisibleValueCount) {
					ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter()
							: mData.getValueFormatter();
					mTextPaint.setColor(COLOR_TEXT);
					// Above the bar the baseline sits 4dp over the bar end; otherwise it sits one
					// text size plus 2dp below it, inside the bar for positive values.
					float y = mDrawValueAboveBar ? top - dp(4) : top + mTextPaint.getTextSize() + dp(2);
					canvas.drawText(format(formatter, e.getVal()), x + barWidth / 2, y, mTextPaint);
				}
			}
		}
	}

	private void drawLimitLines(Canvas canvas, YAxis axis, float[] range) {
		for (LimitLine line : axis.getLimitLines()) {
			float y = yPx(line.getLimit(), range);
			float[] dash = line.getDash();
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(line.getLineColor());
			mPaint.setStrokeWidth(dp(line.getLineWidth()));
			mPaint.setPathEffect(dash == null ? null
					: new DashPathEffect(new float[] { dp(dash[0]), dp(dash[1]) }, dp(dash[2])));
			canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
			mPaint.setPathEffect(null);
			if (line.getLabel() == null || line.getLabel().length() == 0) {
				continue;
			}
			mTextPaint.setTextSize(sp(line.getTextSize()));
			mTextPaint.setColor(line.getLineColor());
			LimitLine.LimitLabelPosition position = line.getLabelPosition();
			boolean isLeft = position == LimitLine.LimitLabelPosition.LEFT_TOP
					|| position == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
			boolean isTop = position == LimitLine.LimitLabelPosition.LEFT_TOP
					|| position == LimitLine.LimitLabelPosition.RIGHT_TOP;
			mTextPaint.setTextAlign(isLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
			float gap = dp(line.getLineWidth()) + dp(2);
			canvas.drawText(line.getLabel(), isLeft ? mContent.left + dp(4) : mContent.right - dp(4),
					isTop ? y - gap : y + gap + mTextPaint.getTextSize(), mTextPaint);
		}
	}

	private void drawLegend(Canvas canvas, List<Object[]> entries) {
		if (entries.isEmpty()) {
			return;
		}
		mTextPaint.setTextSize(sp(11));
		mTextPaint.setColor(COLOR_TEXT);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		float form = dp(mLegend.getFormSize());
		float total = 0;
		for (Object[] entry : entries) {
			total += form + dp(mLegend.getFormToTextSpace()) + mTextPaint.measureText((String) entry[1])
					+ dp(mLegend.getXEntrySpace());
		}
		total -= dp(mLegend.getXEntrySpace());
		float x;
		switch (mLegend.getPosition()) {
		case BELOW_CHART_RIGHT:
			x = mContent.right - total;
			break;
		case BELOW_CHART_CENTER:
			x = (getWidth() - total) / 2;
			break;
		default:
			x = mContent.left;
			break;
		}
		float centerY = getHeight() - dp(8) - Math.max(form, sp(11)) / 2;
		mPaint.setStyle(Paint.Style.FILL);
		for (Object[] entry : entries) {
			mPaint.setColor((Integer) entry[0]);
			canvas.drawCircle(x + form / 2, centerY, form / 2, mPaint);
			x += form + dp(mLegend.getFormToTextSpace());
			String text = (String) entry[1];
			canvas.drawText(text, x, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
			x += mTextPaint.measureText(text) + dp(mLegend.getXEntrySpace());
		}
	}

	// ------------------------------------------------------------ touch

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled || !hasData()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			mDragging = false;
			// Keeps a scrolling parent from taking over the gesture until up or cancel.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Once past the slop the touch stays a drag until the next down, and a drag never
			// selects.
			if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging && mDragEnabled) {
				// A finger moving 20px left raises mTransX by 20, which shows bars farther right,
				// clamped to 0..maxTrans.
				mTransX = Math.max(0, Math.min(mTransX - (event.getX() - mLastX), maxTrans()));
				invalidate();
			}
			mLastX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				selectAt(event.getX(), event.getY());
			}
			getParent().requestDisallowInterceptTouchEvent(false);
			return true;
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Selects the bar at x, y (the stack level under y for stacked bars); a repeated tap clears it. */
	private void selectAt(float x, float y) {
		List<BarDataSet> sets = mData.getDataSets();
		float group = groupWidth();
		// Tap position in the scrolled bar area: 50px into the content with mTransX 120 is 170,
		// which with 60px groups is group 2.
		float pos = x - mContent.left + mTransX;
		int xIndex = (int) Math.floor(pos / group);
		BarEntry entry = null;
		int setIndex = 0;
		if (x >= mContent.left && x <= mContent.right && group > 0) {
			// The first series' barSpace stands for all series when locating the series: with 0.2
			// and 2 series, 170 - 120 - 6 = 44 over 24px bars gives series 1; taps in the gaps are
			// clamped to the nearest series.
			float barSpace = sets.get(0).getBarSpace();
			float barWidth = group * (1 - barSpace) / sets.size();
			setIndex = (int) Math.floor((pos - xIndex * group - group * barSpace / 2) / barWidth);
			setIndex = Math.max(0, Math.min(setIndex, sets.size() - 1));
			entry = sets.get(setIndex).getEntryForXIndex(xIndex);
		}
		// A tap outside the content, on a slot that series has no entry for, or on the bar already
		// selected clears the selection.
		if (entry == null || (mHighlight != null && mHighlight.getXIndex() == xIndex
				&& mHighlight.getDataSetIndex() == setIndex)) {
			mHighlight = null;
			invalidate();
			if (mListener != null) {
				mListener.onNothingSelected();
			}
			return;
		}
		int stackIndex = -1;
		float[] vals = entry.getVals();
		if (vals != null) {
			BarDataSet set = sets.get(setIndex);
			// The range is recomputed because onDraw keeps no copy; it matches the drawn one while
			// the data and limit lines are unchanged.
			float[] range = axisRange(set.getAxisDependency() == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight);
			float sum = 0;
			// Walks the running sums upward and stops at the first piece whose top is at or above
			// the tap, since screen y grows down: {3, 5} tapped at value 4 passes 3 and stops at
			// 8, level 1, while a tap above the bar keeps the last level.
			for (int k = 0; k < vals.length; k++) {
				sum += vals[k];
				stackIndex = k;
				if (y >= yPx(sum, range)) {
					break;
				}
			}
		}
		mHighlight = new Highlight(xIndex, setIndex, stackIndex);
		invalidate();
		if (mListener != null) {
			mListener.onValueSelected(entry, setIndex, mHighlight);
		}
	}
}
