// Stand-in for the com.chechezhi guide library: one guide page, a background picture or a fragment of its own.
package com.chechezhi.ui.guide;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

public class SinglePage {
	public Drawable mBackground;
	public Fragment mCustomFragment;
}
