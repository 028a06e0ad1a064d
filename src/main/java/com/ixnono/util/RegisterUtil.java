package com.ixnono.util;

import java.util.regex.Pattern;

/**
 * Input checks of the registration and account forms.
 */
public class RegisterUtil {

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneLength(String phone) {
		return phone != null && Pattern.matches("1\\d{10}", phone.trim());
	}

	public static boolean isEmail(String email) {
		return email != null
				&& Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email.trim());
	}
}
