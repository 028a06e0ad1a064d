/*
 * Orders doctor records by name using a Collator for Locale.CHINA, reducing the collator's result
 * to -1, 0 or 1, with equal names giving 0.
 */
package com.ixnono.custom;

import com.ixnono.entity.DoctorInfoWithSort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SortChineseName implements Comparator<DoctorInfoWithSort> {
	Collator cmp = Collator.getInstance(Locale.CHINA);
	@Override
	public int compare(DoctorInfoWithSort arg0, DoctorInfoWithSort arg1) {
		if (cmp.compare(arg0.getDoctorInfoName(), arg1.getDoctorInfoName())>0) {
			return 1; 
		} else if (cmp.compare(arg0.getDoctorInfoName(), arg1.getDoctorInfoName())<0) {
		   return -1;
		} else {
			return 0;
		}
	}


}
