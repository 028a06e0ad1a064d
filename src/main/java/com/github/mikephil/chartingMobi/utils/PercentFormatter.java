package com.github.mikephil.chartingMobi.utils;

import java.text.DecimalFormat;

/**
 * This ValueFormatter just uses a format float "###,###,##0.0"
 * for every number that is displayed, and an additional percentage sign.
 * 
 */
public class PercentFormatter implements ValueFormatter {

	protected DecimalFormat mFormat;
	
	public PercentFormatter() {
		
		// Groups thousands and keeps one decimal, so 12345.67 becomes "12,345.7"; separators
		// follow the default locale.
		mFormat = new DecimalFormat("###,###,##0.0");
	}
	
	@Override
	public String getFormattedValue(float value) {
		// A space is put before the percent sign, so 0.5 shows as "0.5 %".
		return mFormat.format(value) + " %";
	}

}
