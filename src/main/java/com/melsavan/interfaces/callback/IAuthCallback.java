package com.melsavan.interfaces.callback;

import com.melsavan.interfaces.network.framwork.Response;

/**
 * Result of a sign-in or registration by the ID plugin.
 */
public interface IAuthCallback {

	public void onDismiss();

	/**
	 * @param retCode 0 success, 1 failure, 2 other
	 */
	public void onCallBack(int retCode, Response response);
}
