package com.melsavan.interfaces.network.framwork;

import org.json.JSONException;
import org.json.JSONObject;

public interface IABSParaser {

	JSONObject paraser(String data) throws JSONException;
}
