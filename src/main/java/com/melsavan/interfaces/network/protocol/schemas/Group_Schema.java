/*
 * Reads a group name and an int array of pay types, each only when its key is present; writeTo
 * returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付/充值方式分组: 组名和组内的支付方式
 */
public class Group_Schema extends ABSIO {
	public String groupName;// 组名
	public int[] PayTypes;// 组内支付方式

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("GroupName"))
				groupName = json.getString("GroupName");
			if (json.has("PayTypes")) {
				JSONArray array = json.getJSONArray("PayTypes");
				// The array is sized to the JSON array, so an empty list gives a zero-length array
				// rather than null. A non-numeric element makes getInt throw.
				PayTypes = new int[array.length()];
				for (int i = 0; i < PayTypes.length; i++) {
					PayTypes[i] = array.getInt(i);
				}
			}
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}
}
