package com.melsavan.interfaces.Cryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melsavan.app.AppContext;

/**
 * Server public key and its number. A key pushed by the server (stored by ABSAesParser in
 * PUBLIC_KEY_FILE) takes the place of the built-in one.
 */
public class RSAConfig {

	public static final String PUBLIC_KEY_FILE = "melsavan_rsa";
	public static final String PUBLIC_KEY_abs = "PublicKey";
	public static final String PUBLIC_KEY_NUM = "PublicKeyNum";

	private static final String PROTOCOL_VER = "01";
	private static final int REPEAT_TIMES = 2;

	/** X.509 (DER, Base64) */
	private static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZLk8F1p4aDQuTC2hbYFOFjQP/C0nRL1abTakafzRqy/kBAFMhVFLM/voM4kJ1jQAunZrg1mE+PE8jkylAPSVIcfm+66HzGIk5uoPAF9kRrRP9Uv588MMS0iu020AvQbFCOp10s5VptxyDv21O6+d+PpafLWW34Kt+L2cQ92xUuQIDAQAB";
	private static final String DEFAULT_PUBLIC_KEY_NUM = "00001";

	private static RSAConfig mInstance = new RSAConfig();

	private RSAConfig() {
	}

	public static RSAConfig instance() {
		return mInstance;
	}

	public int getRepeatTimes() {
		return REPEAT_TIMES;
	}

	public String getProtocolVer() {
		return PROTOCOL_VER;
	}

	private SharedPreferences prefs() {
		Context context = AppContext.get();
		if (context == null) {
			return null;
		}
		return context.getSharedPreferences(PUBLIC_KEY_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * The current public key (Base64 X.509): the stored one, else the built-in one.
	 */
	public String getPublicKey() {
		SharedPreferences sp = prefs();
		String key = sp == null ? null : sp.getString(PUBLIC_KEY_abs, null);
		return TextUtils.isEmpty(key) ? DEFAULT_PUBLIC_KEY : key;
	}

	/**
	 * The number of the current public key, left-padded with '0' to len characters.
	 */
	public String getPublicKeyNum(int len) {
		SharedPreferences sp = prefs();
		String key = sp == null ? null : sp.getString(PUBLIC_KEY_abs, null);
		String num = sp == null ? null : sp.getString(PUBLIC_KEY_NUM, null);
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(num)) {
			num = DEFAULT_PUBLIC_KEY_NUM;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = num.length(); i < len; i++) {
			sb.append('0');
		}
		return sb.append(num).toString();
	}
}
