package com.melsavan.interfaces.network.framwork;

import com.melsavan.utils.Logger;

import org.json.JSONObject;

/**
 * Base of protocol replies. The header keys are read from the top level, the body by each
 * subclass from "Body" of the same object.
 */
public abstract class Response {

	protected ABSHeader mHeader = new ABSHeader();

	public ABSHeader getmHeader() {
		return mHeader;
	}

	public abstract void bodyReadFrom(JSONObject json);

	/**
	 * Null only for a null json or when cls cannot be instantiated. A header-only error JSON
	 * gives an instance with RetCode and ErrMsg set.
	 */
	public static <T extends Response> T decodeJson(Class<T> cls, JSONObject json) {
		if (json == null) {
			return null;
		}
		T rsp = null;
		try {
			rsp = cls.newInstance();
		} catch (Exception e) {
			Logger.error("decodeJson " + cls.getName() + ": " + e.toString());
			return null;
		}
		try {
			rsp.mHeader.readFrom(json);
		} catch (Exception e) {
			Logger.error("decodeJson header: " + e.toString());
		}
		rsp.bodyReadFrom(json);
		return rsp;
	}
}
