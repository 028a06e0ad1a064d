// Stand-in for the com.ckt.vas.miles helpers: a grid cell with an image and a caption that can be checked.
package com.ckt.vas.miles.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

public class GridItem extends LinearLayout {
	private final ImageView imageView;
	private final TextView textView;

	public GridItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.choose_griditem, this);
		imageView = (ImageView) findViewById(R.id.img);
		textView = (TextView) findViewById(R.id.text);
	}

	public void setImgResId(int resId) {
		imageView.setImageResource(resId);
	}

	/** A checked cell shows the activated colour of its background. */
	public void setChecked(boolean checked) {
		getChildAt(0).setActivated(checked);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
