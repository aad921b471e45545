package com.melsavan.utils;

import android.content.Context;

/**
 * Device information for the statistics set-up.
 */
public class DeviceHelper {

	/**
	 * The terminal id (see DeviceIdHelper).
	 */
	public static String getDeviceId(Context context) {
		return DeviceIdHelper.getDeviceId();
	}
}
