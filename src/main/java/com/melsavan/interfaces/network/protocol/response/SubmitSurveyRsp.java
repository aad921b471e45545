/*
 * Parses a survey submission reply from the top-level "msg" and "code" keys, with no "Body"
 * wrapper; absent keys leave msg as an empty string and code as 0.
 */
package com.melsavan.interfaces.network.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitSurveyRsp {
    public String msg = "";
    public int code;

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {

                if (jsonObject.has("msg"))   msg = jsonObject.getString("msg");
                if (jsonObject.has("code"))  code = jsonObject.getInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
