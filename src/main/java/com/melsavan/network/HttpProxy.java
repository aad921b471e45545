package com.melsavan.network;

import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * How gateway requests reach the server: not yet tried, directly, or through the carrier's
 * (WAP) proxy.
 */
public class HttpProxy {

	public enum ProxyMode {
		NeverTry, Direct, ViaProxy
	}

	/**
	 * The system default proxy, NO_PROXY when none is set.
	 */
	public static class ProxyHolder {
		public static final Proxy DEFAULT = defaultProxy();

		private static Proxy defaultProxy() {
			String host = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			if (TextUtils.isEmpty(host) || port <= 0) {
				return Proxy.NO_PROXY;
			}
			return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
		}
	}
}
