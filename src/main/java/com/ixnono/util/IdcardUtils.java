package com.ixnono.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks resident identity card numbers: 18 characters (17 digits and a check character) or the
 * older 15 digits.
 */
public class IdcardUtils {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * True when the number has a valid length, a province code, a real birth date not in the
	 * future and, for 18 characters, the right check character (x and X both accepted).
	 */
	public static boolean validateCard(String card) {
		if (card == null) {
			return false;
		}
		card = card.trim().toUpperCase();
		if (card.matches("\\d{17}[\\dX]")) {
			if (!validBirth(card.substring(6, 14))) {
				return false;
			}
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (card.charAt(i) - '0') * WEIGHTS[i];
			}
			return validProvince(card) && CHECK_CODES[sum % 11] == card.charAt(17);
		}
		if (card.matches("\\d{15}")) {
			return validProvince(card) && validBirth("19" + card.substring(6, 12));
		}
		return false;
	}

	private static boolean validProvince(String card) {
		int province = Integer.parseInt(card.substring(0, 2));
		return province >= 11 && province <= 91;
	}

	private static boolean validBirth(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birth = format.parse(yyyyMMdd);
			return birth.before(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
		} catch (ParseException e) {
			return false;
		}
	}
}
