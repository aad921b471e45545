/*
 * Contract for turning a raw reply string into a JSON object.
 */
package com.melsavan.interfaces.network.framwork;

import org.json.JSONException;
import org.json.JSONObject;

public interface IABSParser {

	JSONObject parse(String data) throws JSONException;
}
