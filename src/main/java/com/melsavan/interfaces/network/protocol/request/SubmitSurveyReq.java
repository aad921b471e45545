package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a survey submission and serialises it with bodyToString into a flat JSON string with a
 * nested mobileAttrs object. bodyWriteTo adds nothing, so execute on this request yields only the
 * header and Auth. The survey text has to come from bodyToString.
 */
public class SubmitSurveyReq extends Request {
	private String choice;		//选项
	private String feedback;	//反馈文字
	private String email;		//邮箱
	private String phone;		//手机号
	private String tid;
	private String uid;			//用户id
	private String aid;		//appid
	private int	   submitType;	//提交类型
	private String clientType = "1";	//客户端类型
	private String clientVersion;//客户端版本号
	private String osType = "Android";		//平台
	private String osVersion;	//操作系统版本号
	private String model;		//手机型号
	private String telco;		//运营商
	private String netType;		//网络类型
	private String region;          //国家
    private String ip;       //用户IP

    /**
     * Parameters map by position: support becomes osVersion, version becomes tid, code becomes
     * choice, msg becomes feedback, mobile becomes phone and mail becomes email.
     */
    public SubmitSurveyReq(String id, String adID, int type, String country,String clientVersion,
                           String ip,String smodel,String netType, String os, String support, String carrier, String version,String code,String msg,String mobile,String mail
    )
    {
        uid = id;
        aid = adID;
        submitType = type;
        region = country;
		this.clientVersion = clientVersion;
        this.ip = ip;
		this.model = smodel;
		this.netType = netType;
		// The "Android" default is always replaced by os; an empty os then drops osType from
		// mobileAttrs.
		this.osType = os;
		this.osVersion = support;
		this.telco = carrier;
        tid = version;
		choice = code;
		feedback = msg;
		phone = mobile;
		email = mail;
    }

    /**
     * Only non-empty strings are written. Returns "" if a JSONException occurs.
     */
    public String bodyToString() {
        JSONObject para = new JSONObject();
        String strParams = "";
        try {
            if(!TextUtils.isEmpty(uid))
                para.put("uid", uid);
            if(!TextUtils.isEmpty(aid))
                para.put("aid", aid);
            if(!TextUtils.isEmpty(region))
                para.put("region", region);
            if(!TextUtils.isEmpty(ip))
                para.put("ip", ip);
            if(!TextUtils.isEmpty(tid))
                para.put("tid", tid);
			if(!TextUtils.isEmpty(choice))
                para.put("choice", choice);
			if(!TextUtils.isEmpty(feedback))
                para.put("feedback", feedback);
            if(!TextUtils.isEmpty(phone))
                para.put("phone", phone);
            if(!TextUtils.isEmpty(email))
                para.put("email", email);
            // submitType is always written, so 0 is sent as well.
            para.put("submitType", submitType);
            if(!TextUtils.isEmpty(clientType))
                para.put("clientType", clientType);
            if(!TextUtils.isEmpty(clientVersion))
                para.put("clientVersion", clientVersion);
            JSONObject mobileAttrs = new JSONObject();
            if(!TextUtils.isEmpty(model))
                mobileAttrs.put("model", model);
            if(!TextUtils.isEmpty(netType))
                mobileAttrs.put("netType", netType);
            if(!TextUtils.isEmpty(osType))
                mobileAttrs.put("osType", osType);
            if(!TextUtils.isEmpty(osVersion))
                mobileAttrs.put("osVersion", osVersion);
            if(!TextUtils.isEmpty(telco))
                mobileAttrs.put("telco", telco);
            // mobileAttrs is always present, as {} when every attribute is empty.
            para.put("mobileAttrs", mobileAttrs);

            strParams = para.toString();
            Logger.logMessage("SubmitSurveyReq:"+strParams);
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
