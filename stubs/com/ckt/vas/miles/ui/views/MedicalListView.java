// Stand-in for the com.ckt.vas.miles views: the list of the medical examination steps.
package com.ckt.vas.miles.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MedicalListView extends ListView {

	public MedicalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
