package com.melsavan.utils;

import com.melsavan.network.HttpClient;

/**
 * Blocking JSON POST for the plain (unencrypted) survey and statistics requests. Run it off the
 * UI thread.
 */
public class HttpUtil {

	private static HttpUtil instance;

	private HttpUtil() {
	}

	public static synchronized HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	/**
	 * POSTs jsonBody to url (through the server setting) and returns the reply body, or "" when the
	 * request fails or the reply is empty.
	 */
	public String post(String url, String jsonBody) {
		String result = new HttpClient().post(url, jsonBody, null, null);
		return result == null ? "" : result;
	}
}
