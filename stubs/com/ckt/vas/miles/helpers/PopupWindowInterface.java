// Stand-in for the com.ckt.vas.miles helpers: what a CalenderPopupWindow reports to its activity.
package com.ckt.vas.miles.helpers;

import android.content.Context;

public interface PopupWindowInterface {
	Context getContext();

	/** A day was picked; dateFormat is yyyy-MM-dd. */
	void OnCalendarClick(int row, int col, String dateFormat);

	/** The calendar moved to another month (month 1 to 12). */
	void onCalendarDateChanged(int year, int month);

	void onCalenderDismiss();
}
