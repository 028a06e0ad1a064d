/*
 * Holds JSON key names for card data; the values match DataPer20Min.JSONColumn, minus its
 * sleep_state key.
 */
package com.fentalix.ring.db.model;

public class CardInfoData {

	public static final class JSONColumn {
		public static final String JC_START_TIME = "start_time";
		public static final String JC_STEPS = "steps";
		public static final String JC_CALORY = "calorie";
		public static final String JC_USER_ID = "user_id";


	}
}
