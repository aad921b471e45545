/*
 * Builds a location Body only when the four-argument constructor was used. In that mode IMSI is
 * skipped when empty, the coordinates are skipped unless both are present, and LastM is always
 * written.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位请求. 无参构造只发送头和 Auth (Body 为空).
 */
public class LocationRequest extends Request {
	String IMSI;
	Double Lat;
	Double Lng;
	long LastM;
	/**
	 * Set only by the four-argument constructor; it gates every Body key.
	 */
	boolean withDevice = false;

	public LocationRequest() {
	}

	public LocationRequest(String imsi, Double latitude, Double longitude, long lastModified) {
		this.IMSI = imsi;
		this.Lat = latitude;
		this.Lng = longitude;
		this.LastM = lastModified;
		this.withDevice = true;
	}

	@Override
	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
		if (jsonObj != null) {
			JSONObject para = new JSONObject();
			try {
				if (withDevice) {
					if (!TextUtils.isEmpty(IMSI)) {
						para.put("IMSI", IMSI);
					}
					// Both coordinates must be non-null. For example, Lat 1.5 with Lng null writes
					// neither Lat nor Lng.
					if (Lat != null && Lng != null) {
						para.put("Lat", Lat.doubleValue());
						para.put("Lng", Lng.doubleValue());
					}
					// Written even when zero.
					para.put("LastM", LastM);
				}
				// The Body object is attached even when it has no keys.
				jsonObj.put(BODY, para);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	@Override
	public String toString() {
		return "LocationRequest [IMSI=" + IMSI + ", Lat=" + Lat + ", Lng=" + Lng
				+ ", LastM=" + LastM + "]";
	}
}
