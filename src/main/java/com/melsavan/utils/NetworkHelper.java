package com.melsavan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.melsavan.AppConfig;

/**
 * Holds the check whether the connection is a carrier WAP APN that needs the HTTP proxy.
 */
public class NetworkHelper {

	public static final Wap wap = new Wap();

	public static class Wap {

		/**
		 * True on a mobile connection with a default proxy host set.
		 */
		public boolean isWap() {
			Context context = AppConfig.getInstance().getContext();
			if (context == null) {
				return false;
			}
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
				return false;
			}
			return !TextUtils.isEmpty(android.net.Proxy.getDefaultHost());
		}
	}
}
