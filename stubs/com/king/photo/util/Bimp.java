// Stand-in for the com.king.photo picker: the pictures picked so far, shared by the pages.
package com.king.photo.util;

import java.util.ArrayList;

public class Bimp {
	/** How many of the picked pictures the caller's grid has taken in. */
	public static int max = 0;
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
