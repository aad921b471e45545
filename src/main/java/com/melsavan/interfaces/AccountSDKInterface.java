/*
 * Contract for looking up the modules held by an account identified by a token, with the result
 * delivered to the given HttpResponseCallback.
 */
package com.melsavan.interfaces;

import com.melsavan.http.HttpResponseCallback;

public interface AccountSDKInterface {

	/**
	 * 查询用户名下模块
	 * 
	 * @param onAuthenCallback
	 */
	public void queryAccountInfo(final String token, final HttpResponseCallback onAuthenCallback);

}
