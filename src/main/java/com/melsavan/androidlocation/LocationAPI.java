package com.melsavan.androidlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.melsavan.utils.Logger;

import java.util.List;

/**
 * Location over android.location.LocationManager. The latest fix (a provider's last known one, or
 * the latest update) is kept statically for the requests that carry it.
 */
public class LocationAPI {

	private static final long MIN_TIME = 60 * 1000;
	private static final float MIN_DISTANCE = 100;

	private static MelsavanLocation sLastLocation;

	private LocationManager mLocationManager;

	public LocationAPI(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The latest fix, or null when there is none yet.
	 */
	public static MelsavanLocation getLastKnownLocation() {
		return sLastLocation;
	}

	/**
	 * Asks every enabled provider for updates and hands them to listener; onLocationFail when no
	 * provider is enabled or location access is not allowed.
	 */
	public void getChangeCurLocation(final MelsavanLocationListener listener) {
		if (mLocationManager == null) {
			listener.onLocationFail("no location service");
			return;
		}
		LocationListener androidListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				MelsavanLocation loc = new MelsavanLocation(location);
				sLastLocation = loc;
				listener.onLocationChanged(loc);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}
		};
		int requested = 0;
		try {
			List<String> providers = mLocationManager.getProviders(true);
			for (String provider : providers) {
				Location last = mLocationManager.getLastKnownLocation(provider);
				if (last != null && sLastLocation == null) {
					sLastLocation = new MelsavanLocation(last);
				}
				mLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE,
						androidListener, Looper.getMainLooper());
				requested++;
			}
		} catch (SecurityException e) {
			Logger.error("location not allowed: " + e.getMessage());
			listener.onLocationFail("location not allowed");
			return;
		}
		if (requested == 0) {
			listener.onLocationFail("no location provider enabled");
		}
	}
}
