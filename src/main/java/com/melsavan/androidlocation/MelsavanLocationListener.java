package com.melsavan.androidlocation;

import android.os.Bundle;

/**
 * Receives the location updates that LocationAPI asks for.
 */
public interface MelsavanLocationListener {

	public void onStatusChanged(String provider, int status, Bundle extras);

	public void onProviderEnabled(String provider);

	public void onProviderDisabled(String provider);

	/**
	 * No provider could be asked for updates.
	 */
	public void onLocationFail(String msg);

	public void onLocationChanged(MelsavanLocation location);
}
