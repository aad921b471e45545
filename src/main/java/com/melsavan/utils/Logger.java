/*
 * Thin static wrappers over android.util.Log that always log under the one TAG. Several names
 * share a level: log and debug write at debug level, while info, msg and logMessage write at info
 * level. A null message is printed as the text "null".
 */
package com.melsavan.utils;

import android.util.Log;

/**
 * SDK log output over android.util.Log. The one-argument forms log under TAG; the three-argument
 * forms put the caller's tag and method in front of the message.
 */
public class Logger {

	public static final String TAG = "melsavan";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void msg(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void logMessage(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void verbose(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String method, String msg) {
		Log.d(TAG, format(tag, method, msg));
	}

	public static void logMessage(String tag, String method, String msg) {
		Log.i(TAG, format(tag, method, msg));
	}

	public static void error(String tag, String method, String msg) {
		Log.e(TAG, format(tag, method, msg));
	}

	public static void trace(String tag, String method, String msg) {
		Log.v(TAG, format(tag, method, msg));
	}

	/**
	 * For example tag "Pay", method "init" and msg "ok" give "[Pay.init] ok".
	 */
	private static String format(String tag, String method, String msg) {
		return "[" + tag + "." + method + "] " + msg;
	}
}
