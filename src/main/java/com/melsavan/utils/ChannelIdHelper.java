/*
 * Static helpers that read the channel id from application meta-data, the app version and package,
 * the device model and SDK level, and the active network state, plus a writer for boolean flags in
 * the SDK's shared preferences. The no-argument forms take their context from AppConfig, and fall
 * back to the default, or do nothing, when it is null.
 */
package com.melsavan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.melsavan.AppConfig;
import com.melsavan.interfaces.confighelper.PreferencesHelper;

/**
 * Channel id, device, app and network information.
 */
public class ChannelIdHelper {

	/**
	 * Channel id used when the app declares none.
	 */
	public static final String DEFAULT_CHANNEL = "999";

	/**
	 * Name of the application meta-data that holds the channel id.
	 */
	public static final String META_CHANNEL = "ACID";

	/**
	 * Uses AppConfig's context; when that is null the default channel comes back.
	 */
	public static String getChannelId() {
		return getChannelId(AppConfig.getInstance().getContext());
	}

	/**
	 * The channel id from the application's meta-data, or "999" when there is none.
	 */
	public static String getChannelId(Context context) {
		if (context == null) {
			return DEFAULT_CHANNEL;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// Any meta-data value type is accepted and turned into text, so a numeric manifest
			// entry 12 yields "12".
			if (meta != null && meta.get(META_CHANNEL) != null) {
				return String.valueOf(meta.get(META_CHANNEL));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("channel id: package not found");
		}
		return DEFAULT_CHANNEL;
	}

	/**
	 * Same id as DeviceIdHelper, which creates and stores it on first use.
	 */
	public static String getDeviceId() {
		return DeviceIdHelper.getDeviceId();
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * The app's versionName, "" when it cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is null when the manifest sets none, so it is mapped to empty text.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("app version: package not found");
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// No active network, or one that is not connected, counts as unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Gives the same answer as isNetworkAvailable.
	 */
	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Stores a flag in the SDK's preferences.
	 */
	public static void setPreferences(String key, boolean value) {
		Context context = AppConfig.getInstance().getContext();
		// Without a context there are no preferences to write to, so the flag is silently dropped.
		if (context == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PreferencesHelper.DEFAULT_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		// commit writes synchronously and blocks until the preferences are saved.
		editor.commit();
	}
}
