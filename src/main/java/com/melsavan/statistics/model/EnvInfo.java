/*
 * Holds the SDK version, app and device identity, scene and platform id, fixed at construction.
 * toJson writes them as the "env" block of each StatisticsAgent upload.
 */
package com.melsavan.statistics.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK and app identity sent with every statistics upload.
 */
public class EnvInfo {

	private String version;
	private String versionSdk;
	private String deviceId;
	private String appId;
	private String scene;
	private int platId;

	public EnvInfo(String version, String versionSdk, String deviceId, String appId, String scene, int platId) {
		this.version = version;
		this.versionSdk = versionSdk;
		this.deviceId = deviceId;
		this.appId = appId;
		this.scene = scene;
		this.platId = platId;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("version", version);
		json.put("versionSdk", versionSdk);
		json.put("deviceId", deviceId);
		json.put("appId", appId);
		json.put("scene", scene);
		// platId is an int, so this key is always present, even as 0. The string keys are left out
		// when their value is null.
		json.put("platId", platId);
		return json;
	}
}
