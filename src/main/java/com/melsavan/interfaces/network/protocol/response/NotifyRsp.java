/*
 * Accepts a notification reply without keeping any data: bodyReadFrom only checks that "Body" can
 * be read as a JSON object and logs any failure.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.utils.Logger;

import org.json.JSONObject;

public class NotifyRsp extends Response {

	@Override
	public void bodyReadFrom(JSONObject json) {
		try {
			if (null != json && json.has("Body")) {
				json.getJSONObject("Body");
			}
		} catch (Exception e) {
			Logger.log("","",e.toString());
		}
	}
}
