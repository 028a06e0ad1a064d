// Stand-in for the old MPAndroidChart API: the legend under a chart, a mark and the label per line.
package com.github.mikephil.charting.utils;

public class Legend extends ComponentBase {
	public enum LegendForm {
		SQUARE, CIRCLE
	}

	private LegendForm form = LegendForm.SQUARE;
	private float formSize = 8f;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public LegendForm getForm() {
		return form;
	}

	/** Size of the mark, in dp. */
	public void setFormSize(float size) {
		formSize = size;
	}

	public float getFormSize() {
		return formSize;
	}
}
