/*
 * Holds the device identifiers and the brand, model and OS version, fixed at construction. toJson
 * writes them as the "device" block of each StatisticsAgent upload.
 */
package com.melsavan.statistics.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device data sent with every statistics upload.
 */
public class DeviceInfo {

	private String imei;
	private String imsi;
	private String mac;
	private String brand;
	private String model;
	private String osVersion;

	public DeviceInfo(String imei, String imsi, String mac, String brand, String model, String osVersion) {
		this.imei = imei;
		this.imsi = imsi;
		this.mac = mac;
		this.brand = brand;
		this.model = model;
		this.osVersion = osVersion;
	}

	/**
	 * A new object is built on each call, and string fields that are null are left out of it.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("imei", imei);
		json.put("imsi", imsi);
		json.put("mac", mac);
		json.put("brand", brand);
		json.put("model", model);
		json.put("osVersion", osVersion);
		return json;
	}
}
