/*
 * Holds three view references, left, middle and right, as plain public fields.
 */
package com.ixnono.timeline;

import android.view.View;

public class TimeViewInfo {
	public View leftView;
	public View middleView;
	public View rightView;
}
