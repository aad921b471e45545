package com.melsavan.interfaces.callback;

/**
 * Holds the payment result callback of the payment in progress for the SDK's screens.
 */
public class CallbackUtil {

	private static IPayResultCallback sCallback;

	public static void setCallback(IPayResultCallback callback) {
		sCallback = callback;
	}

	public static IPayResultCallback getCallback() {
		return sCallback;
	}
}
