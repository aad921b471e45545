/*
 * Holds one activity entry with a title, detail and URL, each copied from its same-named JSON key
 * only when present; writeTo returns null instead of building JSON.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Schema extends ABSIO {

	public String Title;
	public String Detail;
	public String Url;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("Title"))
				Title = json.getString("Title");
			if (json.has("Detail"))
				Detail = json.getString("Detail");
			if (json.has("Url"))
				Url = json.getString("Url");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
