package com.melsavan;

import android.content.Context;
import android.text.TextUtils;

/**
 * Process-wide settings: application context, app id, login token and user name, and the one
 * server setting (system property "melsavan.server").
 */
public class AppConfig {

	public static final String SERVER_PROPERTY = "melsavan.server";

	private static AppConfig mInstance = new AppConfig();

	private Context mContext;
	private String mToken;
	private String mUsername;
	public String appId;

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		return mInstance;
	}

	public void init(Context context) {
		setContext(context);
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public void setUsername(String username) {
		mUsername = username;
	}

	public String getUsername() {
		return mUsername;
	}

	/**
	 * The server setting without a trailing slash, or null when unset.
	 */
	private static String getServer() {
		String server = System.getProperty(SERVER_PROPERTY);
		if (TextUtils.isEmpty(server)) {
			return null;
		}
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server;
	}

	/**
	 * With the server setting, replaces scheme, host and port of url by the setting (path, query
	 * kept); otherwise returns url unchanged.
	 */
	public static String resolveUrl(String url) {
		String server = getServer();
		if (server == null || url == null) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int path = url.indexOf('/', scheme + 3);
		int query = url.indexOf('?', scheme + 3);
		if (path < 0 || (query >= 0 && query < path)) {
			path = query;
		}
		return path < 0 ? server : server + url.substring(path);
	}
}
