/*
 * Holds the host app's name, package, version code, first install time and an extra string, all
 * fixed at construction. toJson writes them as the "app" block of each StatisticsAgent upload.
 */
package com.melsavan.statistics.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host app's package data sent with every statistics upload.
 */
public class AppInfo {

	private String appName;
	private String packageName;
	private String versionCode;
	private String firstInstallTime;
	private String extra;

	public AppInfo(String appName, String packageName, String versionCode, String firstInstallTime, String extra) {
		this.appName = appName;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.firstInstallTime = firstInstallTime;
		this.extra = extra;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("appName", appName);
		json.put("packageName", packageName);
		json.put("versionCode", versionCode);
		json.put("firstInstallTime", firstInstallTime);
		// A null field is left out of the object, because put with a null value removes the key
		// rather than storing it.
		json.put("extra", extra);
		return json;
	}
}
