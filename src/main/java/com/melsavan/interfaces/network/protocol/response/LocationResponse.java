/*
 * Reads a location reply: it logs the raw message and its "Body", takes the country code from
 * "Loc", decodes the "Countries" array into Country_Schema objects, and reads the "LastM" value.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.Country_Schema;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationResponse extends Response {
	private final String TAG = LocationResponse.class.getSimpleName();
	public String locCountryCode;
	public long lastModifed;
	public Country_Schema[] countrys;

	@Override
	public void bodyReadFrom(JSONObject json) {
		if (null != json) {
			Logger.msg("json :" + json.toString());
		}
		try {
			if (null != json && json.has("Body")) {
				JSONObject body = json.getJSONObject("Body");
				Logger.msg("body :" + body.toString());
				if (body.has("Loc")) {
					locCountryCode = body.getString("Loc");
				}
				if (body.has("Countries")) {
					countrys = (Country_Schema[]) ABSIO.decodeSchemaArray(
							Country_Schema.class, "Countries", body);
				}
				// "LastM" is required, and getLong throws when it is absent. Because it is read
				// last, the country code and list parsed before it are kept when that happens.
				lastModifed = body.getLong("LastM");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
