package com.ixnono.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the login password for the server, which holds the matching private key.
 */
public class RSACoder {

	/** X.509 (SubjectPublicKeyInfo) encoding of the 1024-bit server key, Base64. */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGlVB2psP9OAd5YNyg0E3Ilychl9EhzmZtmqOstZ/3HMDyg9ac49q2PMKhqa8H4kqSsRPIGzkD6FtEx7VYZxki7D9Py2lgUfvbSPcUC7DI/F47iAwcbLs6wQxen/Bscdgbdxsr1uI0EMObLgEB4WPNCGmF2NpGfLMnTVfLueJPhwIDAQAB";

	/**
	 * RSA/ECB/PKCS1Padding with the public key above; the cipher text is returned as Base64
	 * without line breaks.
	 */
	public static String encryptByPublicKey(String data) throws Exception {
		byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
