/*
 * Fetches survey settings for the current app, country, language and user, and caches them in
 * preferences keyed by country and language. onHandleIntent runs on the IntentService worker
 * thread, so the blocking HTTP post is allowed there. The cached response is replaced only when
 * the server sends a newer config version. The on/off flag is updated on every parsed reply.
 */
package com.melsavan.interfaces;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.melsavan.AppConfig;
import com.melsavan.interfaces.authentactor.AccountBean;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.framwork.ABSHeader;
import com.melsavan.interfaces.network.protocol.request.SurveyOptionReq;
import com.melsavan.interfaces.network.protocol.response.SurveyOptionRsp;
import com.melsavan.utils.HttpUtil;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyService extends IntentService {
    private final String TAG = SurveyService.class.getSimpleName();

    public SurveyService() {
        super("com.melsavan.interfaces.SurveyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferencesHelper preferencesHelper = new PreferencesHelper();


        // An empty user id is sent when no account is cached.
        String userId = "";
        AccountBean aBean = AccountCacheHelper.getInstance().getCurAccount();
        if (aBean != null) {
            userId = aBean.getUserID();
        }

        // The request includes the config version already stored for the current country and
        // language.
        SurveyOptionReq req = new SurveyOptionReq(AppConfig.getInstance().appId, preferencesHelper.getCountry(), preferencesHelper.getLang(), userId, preferencesHelper.getQuestionCfgVersion(preferencesHelper.getCountry(), preferencesHelper.getLang()), ABSHeader.Version_SDK);

        Logger.info("获取问卷的请求信息---appid:" + AppConfig.getInstance().appId + ",country:" + preferencesHelper.getCountry() + "language:" + preferencesHelper.getLang() + ",preQustiongVersion:" + preferencesHelper.getQuestionCfgVersion(preferencesHelper.getCountry(), preferencesHelper.getLang()));

        String response = HttpUtil.getInstance().post(UrlConstants.MODULE_GET_SURVEY_OPTIONS, req.bodyToString());
        Logger.info("获取调查问卷结果：" + response);

        // An empty or whitespace-only reply leaves every stored value, including the on/off flag,
        // untouched.
        if (TextUtils.isEmpty(response.trim())) return;

        JSONObject jsonObject = null;
        try {
            // On a parse failure, jsonObject stays null and nothing is stored.
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.info("获取调查问卷结果,Json解析失败");
        }

        if (jsonObject != null) {
            SurveyOptionRsp rsp = new SurveyOptionRsp();
            rsp.parseJson(jsonObject);

            // With code 0 and onoff 1, a stored version 3 and a reply version 4 replace the cached
            // response, while a reply version 3 keeps the old one. Any non-zero code switches
            // surveys off.
            if (rsp.code == 0) {
                if (rsp.onoff == 1) {
                    if (rsp.cfgVersion > preferencesHelper.getQuestionCfgVersion(preferencesHelper.getCountry(), preferencesHelper.getLang())) {
                        preferencesHelper.setQuestionCfgVersion(rsp.cfgVersion, preferencesHelper.getCountry(), preferencesHelper.getLang());
                        preferencesHelper.setQuestionResponse(response, preferencesHelper.getCountry(), preferencesHelper.getLang());
                    }
                }
                preferencesHelper.setQuestionOnOff(rsp.onoff, preferencesHelper.getCountry(), preferencesHelper.getLang());
            } else {
                preferencesHelper.setQuestionOnOff(0, preferencesHelper.getCountry(), preferencesHelper.getLang());
            }
        }
    }
}
