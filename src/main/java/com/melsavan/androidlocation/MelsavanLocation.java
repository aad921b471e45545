/*
 * Copies latitude and longitude out of an Android Location when built, so later changes to that
 * Location do not reach it.
 */
package com.melsavan.androidlocation;

import android.location.Location;

/**
 * A location fix.
 */
public class MelsavanLocation {

	private double latitude;
	private double longitude;

	public MelsavanLocation(Location location) {
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
