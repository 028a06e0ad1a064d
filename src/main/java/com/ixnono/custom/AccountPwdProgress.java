package com.ixnono.custom;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Account and password rules of the register and login forms, and the password digest the
 * server stores.
 */
public class AccountPwdProgress {

	/** MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 3 to 18 letters or digits. */
	public static boolean accountCheck(String account) {
		return account != null && account.matches("[A-Za-z0-9]{3,18}");
	}

	/** 6 to 18 letters or digits. */
	public static boolean pwdCheck(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,18}");
	}
}
