package com.melsavan.http;

import org.json.JSONObject;

/**
 * Result of one gateway request. onPostExecute gets the decrypted reply, onError the error JSON
 * {"RetCode":..,"ErrMsg":..}.
 */
public interface HttpResponseCallback {

	void onPostExecute(JSONObject json);

	void onError(JSONObject json);
}
