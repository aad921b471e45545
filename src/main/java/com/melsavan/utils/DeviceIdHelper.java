/*
 * Keeps one terminal id per install: the cached static value, else the value in shared
 * preferences, else a new random UUID without dashes that is stored there. Each public method is
 * synchronized on the class, so concurrent callers cannot create two ids.
 */
package com.melsavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsavan.AppConfig;
import com.melsavan.interfaces.confighelper.PreferencesHelper;

import java.util.UUID;

/**
 * The terminal id sent with every request: generated once, kept in the SDK's preferences, and
 * replaced by reset().
 */
public class DeviceIdHelper {

	private static final String KEY_TERMINAL_ID = "TerminalID";

	private static String sDeviceId;

	public static synchronized String getDeviceId() {
		if (sDeviceId != null) {
			return sDeviceId;
		}
		SharedPreferences prefs = prefs();
		if (prefs != null) {
			sDeviceId = prefs.getString(KEY_TERMINAL_ID, null);
		}
		// With no context yet, newId cannot save the id either, so it lives only in memory and a
		// later process may make another.
		if (sDeviceId == null) {
			sDeviceId = newId();
		}
		return sDeviceId;
	}

	/**
	 * Gives the device a new terminal id.
	 */
	public static synchronized void reset() {
		sDeviceId = null;
		SharedPreferences prefs = prefs();
		if (prefs != null) {
			prefs.edit().remove(KEY_TERMINAL_ID).commit();
		}
		// Creates and stores the replacement right away.
		getDeviceId();
	}

	private static String newId() {
		String id = UUID.randomUUID().toString().replace("-", "");
		SharedPreferences prefs = prefs();
		if (prefs != null) {
			prefs.edit().putString(KEY_TERMINAL_ID, id).commit();
		}
		return id;
	}

	private static SharedPreferences prefs() {
		Context context = AppConfig.getInstance().getContext();
		if (context == null) {
			return null;
		}
		return context.getSharedPreferences(PreferencesHelper.DEFAULT_NAME, Context.MODE_PRIVATE);
	}
}
