package com.melsavan.http;

import org.json.JSONObject;

/**
 * Result of one gateway request. onPostExeute gets the decrypted reply, onError the error JSON
 * {"RetCode":..,"ErrMsg":..}.
 */
public interface HttpResponseCallback {

	void onPostExeute(JSONObject json);

	void onError(JSONObject json);
}
