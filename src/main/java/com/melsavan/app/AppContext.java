package com.melsavan.app;

import android.content.Context;

import com.melsavan.AppConfig;

public class AppContext {

	/**
	 * The application context of the context AppConfig holds; null before AppConfig has one.
	 */
	public static Context get() {
		Context context = AppConfig.getInstance().getContext();
		if (context == null) {
			return null;
		}
		Context app = context.getApplicationContext();
		return app != null ? app : context;
	}
}
