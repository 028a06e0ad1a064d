package com.ixnono.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ixnono.custom.ImageUtil;

/**
 * A picture view that can be zoomed: the picture is fitted into the view, pinching zooms it
 * between 1x and 3x, a double tap toggles 2x at the tapped point, and a zoomed picture can be
 * dragged. While the picture can still move in the drag direction the parents (e.g. a pager)
 * do not take the gesture.
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private boolean edgeReached;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						if (scale * factor > MAX_SCALE) {
							factor = MAX_SCALE / scale;
						} else if (scale * factor < 1f) {
							factor = 1f / scale;
						}
						suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scaleDetector.isInProgress()) {
					return false;
				}
				suppMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				Drawable d = getDrawable();
				RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				drawMatrix.mapRect(r);
				if (Math.abs(dx) >= Math.abs(dy)) {
					edgeReached = dx > 0
							? Math.round(r.right) <= getWidth() - getPaddingLeft() - getPaddingRight()
							: Math.round(r.left) >= 0;
				} else {
					edgeReached = dy > 0
							? Math.round(r.bottom) <= getHeight() - getPaddingTop() - getPaddingBottom()
							: Math.round(r.top) >= 0;
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScale() > 1f) {
					suppMatrix.reset();
				} else {
					suppMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}
		});
	}

	/**
	 * Shows a daily picture of which only part is earned. status counts the health indicators
	 * reported that day: 4 shows the whole picture; 0 pixelates all of it, 1 the left three
	 * quarters, 2 the left half and 3 the top-left quarter.
	 */
	public void setMyBitmap(Bitmap bitmap, int status) {
		if (status >= 4) {
			setImageBitmap(bitmap);
			return;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Rect rect = new Rect();
		if (status == 0) {
			rect.set(0, 0, w, h);
		} else if (status == 1) {
			rect.set(0, 0, w * 3 / 4, h);
		} else if (status == 2) {
			rect.set(0, 0, w / 2, h);
		} else if (status == 3) {
			rect.set(0, 0, w / 2, h / 2);
		}
		setImageBitmap(ImageUtil.makeMosaic(bitmap, rect, 30));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (suppMatrix != null) {
			suppMatrix.reset();
			updateBaseMatrix();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		suppMatrix.reset();
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			edgeReached = false;
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getParent() != null) {
			// a zoomed picture keeps the gesture unless it is at its edge in the drag direction;
			// otherwise the pager may turn the page
			getParent().requestDisallowInterceptTouchEvent((getScale() > 1f && !edgeReached)
					|| event.getPointerCount() > 1);
		}
		return true;
	}

	/** The zoom on top of the fitted picture, 1 when not zoomed. */
	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Fits the picture into the view, centred, keeping its aspect ratio. */
	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
		baseMatrix.reset();
		if (d != null && viewW > 0 && viewH > 0 && d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/**
	 * Keeps the zoomed picture covering the view where it is larger than the view, and centred
	 * where it is smaller, then shows it.
	 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
			int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
			float dx = 0;
			float dy = 0;
			if (rect.width() <= viewW) {
				dx = (viewW - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewW) {
				dx = viewW - rect.right;
			}
			if (rect.height() <= viewH) {
				dy = (viewH - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewH) {
				dy = viewH - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
		} else {
			drawMatrix.reset();
		}
		setImageMatrix(drawMatrix);
	}
}
