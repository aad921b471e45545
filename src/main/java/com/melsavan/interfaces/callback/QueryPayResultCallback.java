/*
 * Callback for a payment query: one method reports a failure with a code, a message and optional
 * channel arguments, and the other hands over the decoded QueryRsp.
 */
package com.melsavan.interfaces.callback;

import com.melsavan.interfaces.network.protocol.response.QueryRsp;

/**
 * Result of a payment query.
 */
public interface QueryPayResultCallback {

	public void onQueryPayResultFail(int errorCode, String errorMsg, Object... payChannel);

	public void onQueryPayResultSuccess(QueryRsp queryRsp);
}
