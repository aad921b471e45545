/*
 * Reads a survey option's int id and its text from the lower-case keys id and content. writeTo
 * returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷选项
 */
public class SurveyOption_Schema extends ABSIO {
	public int id;
	public String content;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("id"))
				id = json.getInt("id");
			if (json.has("content"))
				content = json.getString("content");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
