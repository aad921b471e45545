package com.melsavan.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Reply signature: lowercase hex SHA-256 of the UTF-8 bytes of the reply JSON text.
 */
public class SignUtils {

	public static String sign(String json) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] digest = md.digest(json.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Logger.error("sign: " + e.toString());
			return "";
		}
	}
}
