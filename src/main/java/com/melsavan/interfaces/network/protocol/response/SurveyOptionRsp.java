/*
 * Parses survey options from the "data" object of a reply: the status fields onoff, code, msg and
 * cfgVersion, plus a "list" array that is turned element by element into SurveyOption_Schema
 * objects.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.protocol.schemas.SurveyOption_Schema;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyOptionRsp {
    public int code;
    public int onoff;
    public String msg = "";
    public SurveyOption_Schema[] optionList;
    public long cfgVersion;


    public void parseJson(JSONObject jsonObject) {
        if (jsonObject != null  && jsonObject.has("data")) {

            try {
                // The parameter is rebound to the nested "data" object, so every later lookup is
                // relative to it.
                jsonObject = jsonObject.getJSONObject("data");
                if (jsonObject.has("onoff")) onoff = jsonObject.getInt("onoff");
                if (jsonObject.has("code")) code = jsonObject.getInt("code");
                if (jsonObject.has("msg"))  msg = jsonObject.getString("msg");
                if (jsonObject.has("cfgVersion")) cfgVersion = jsonObject.getLong("cfgVersion");
                if (jsonObject.has("list")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    int size = jsonArray.length();
                    // The array is sized before the loop, so a failure partway through leaves
                    // trailing nulls. For a three-element list whose second entry is not an
                    // object, optionList ends as [option, null, null].
                    optionList = new SurveyOption_Schema[size];
                    for (int i = 0; i < size; i++) {
                        SurveyOption_Schema option = new SurveyOption_Schema();
                        option.readFrom(jsonArray.getJSONObject(i));
                        optionList[i] = option;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
