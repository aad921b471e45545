package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the query for survey options and serialises it with bodyToString; bodyWriteTo adds
 * nothing, so the payload is sent separately from execute's header and Auth.
 */
public class SurveyOptionReq extends Request {
	private String aid;		//appid
    private String region;        //地区
    private String language;    //反馈页面的语言
    private int     clientType = 1;   //客户端类型
    private long     cfgVersion;   //配置版本
    private String     clientVersion;//客户端版本号
    private String uid;

    /**
     * The positions differ from the field order: id becomes aid and ui becomes uid.
     */
    public SurveyOptionReq(String id, String country, String lang, String ui, long version,
                           String clientVer){
        aid = id;
        region = country;
        this.language = lang;
        cfgVersion = version;
        clientVersion = clientVer;
        uid = ui;
    }

    /**
     * Empty strings are left out. Returns "" if a JSONException occurs.
     */
    public String bodyToString() {
        JSONObject para = new JSONObject();
        String strParams = "";
       try {
            if(!TextUtils.isEmpty(aid))
                para.put("aid", aid);
            if(!TextUtils.isEmpty(region))
                para.put("region", region);
           if(!TextUtils.isEmpty(language))
               para.put("language", language);
            if(!TextUtils.isEmpty(uid))
                para.put("uid", uid);
           // clientType and cfgVersion are primitives and always written; a cfgVersion of 0 is
           // sent as 0.
           para.put("clientType", clientType);
           para.put("cfgVersion", cfgVersion);
           if(!TextUtils.isEmpty(clientVersion))
                para.put("clientVersion", this.clientVersion);

            strParams = para.toString();
            Logger.logMessage("SurveyOptionReq:"+strParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strParams;

    }
	
	@Override
	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
		
		return jsonObj;
	}
}
