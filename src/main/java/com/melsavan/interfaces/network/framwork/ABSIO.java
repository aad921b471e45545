package com.melsavan.interfaces.network.framwork;

import com.melsavan.utils.Logger;

import java.io.Serializable;
import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every protocol structure. Serializable, so schemas can travel in intents.
 */
public abstract class ABSIO implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract void readFrom(JSONObject json) throws JSONException;

	public abstract JSONObject writeTo(JSONObject json) throws JSONException;

	/**
	 * A new instance of cls filled from json; null when cls cannot be instantiated.
	 */
	public static <T extends ABSIO> T decodeSchema(Class<T> cls, JSONObject json)
			throws JSONException {
		T schema = null;
		try {
			schema = cls.newInstance();
		} catch (Exception e) {
			Logger.error("decodeSchema " + cls.getName() + ": " + e.toString());
			return null;
		}
		schema.readFrom(json);
		return schema;
	}

	/**
	 * Decodes the array under key of parent into a cls[] (one element per array item).
	 */
	@SuppressWarnings("unchecked")
	public static <T extends ABSIO> T[] decodeSchemaArray(Class<T> cls, String key,
			JSONObject parent) throws JSONException {
		JSONArray array = parent.getJSONArray(key);
		int size = array.length();
		T[] result = (T[]) Array.newInstance(cls, size);
		for (int i = 0; i < size; i++) {
			result[i] = decodeSchema(cls, array.getJSONObject(i));
		}
		return result;
	}
}
