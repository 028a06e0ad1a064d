package com.ixnono.mwaterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cell of the picture wall. It takes the width its parent gives it and a height that
 * keeps the ratio of the image size set with setImageWidth and setImageHeight.
 */
public class ScaleImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageWidth(int w) {
		imageWidth = w;
		requestLayout();
	}

	public void setImageHeight(int h) {
		imageHeight = h;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (imageWidth > 0 && imageHeight > 0) {
			int width = getMeasuredWidth();
			setMeasuredDimension(width, width * imageHeight / imageWidth);
		}
	}
}
