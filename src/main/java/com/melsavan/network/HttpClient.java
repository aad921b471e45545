package com.melsavan.network;

import android.text.TextUtils;

import com.melsavan.AppConfig;
import com.melsavan.interfaces.network.HttpReqTask;
import com.melsavan.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Gateway transport: POSTs the request envelope to the pay host + cmd, or to the server setting
 * + cmd when it is set. post also carries the plain JSON requests of HttpUtil.
 */
public class HttpClient {

	private static final String PAY_HOST = "pay.paygateway.example";
	private static final int TIMEOUT = 15000;

	public HttpClient() {
	}

	/**
	 * @param cmd     path, e.g. "/beg"
	 * @param sendMsg the envelope text (may be null)
	 * @param prop    extra request headers (may be null)
	 * @param proxy   proxy to go through, null for a direct connection
	 * @return the reply body, or null when the request fails or the reply is empty
	 */
	public String send(String cmd, String sendMsg, Hashtable prop, Proxy proxy)
			throws IOException {
		return post(HttpReqTask.PROTOCOL_PREFIX + PAY_HOST + cmd, sendMsg, prop, proxy);
	}

	/**
	 * POSTs sendMsg as JSON to url, through the server setting (AppConfig.resolveUrl); the reply
	 * body (an error status's body too), or null when the request fails or the reply is empty.
	 */
	public String post(String url, String sendMsg, Hashtable prop, Proxy proxy) {
		url = AppConfig.resolveUrl(url);
		HttpURLConnection conn = null;
		try {
			URL u = new URL(url);
			conn = (HttpURLConnection) (proxy == null ? u.openConnection() : u
					.openConnection(proxy));
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (prop != null) {
				Enumeration keys = prop.keys();
				while (keys.hasMoreElements()) {
					Object key = keys.nextElement();
					conn.setRequestProperty(String.valueOf(key), String.valueOf(prop.get(key)));
				}
			}
			byte[] body = (sendMsg == null ? "" : sendMsg).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				Logger.error("HttpClient", "post", url + " answered " + code);
				return null;
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			String result = buf.toString("UTF-8");
			if (code != HttpURLConnection.HTTP_OK) {
				Logger.error("HttpClient", "post", url + " answered " + code + ": " + result);
			}
			return TextUtils.isEmpty(result) ? null : result;
		} catch (IOException e) {
			Logger.error("HttpClient", "post", url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
