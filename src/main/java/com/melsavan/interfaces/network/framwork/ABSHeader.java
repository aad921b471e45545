/*
 * Holds the common header fields of each JSON request and copies them into or out of a JSONObject.
 * readFrom fills fields only from keys that are present. writeTo adds platform, device, terminal,
 * channel, token, locale, version and app identity keys to the object it is given. PlatID,
 * DeviceType and Version are static, so a readFrom on any one header changes what every header
 * writes afterwards.
 */
package com.melsavan.interfaces.network.framwork;

import android.text.TextUtils;

import com.melsavan.AppConfig;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.utils.ChannelIdHelper;
import com.melsavan.utils.DeviceIdHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ABSHeader extends ABSIO {

    // 网络异常
    public static final int RETCODE_NETWORK_EXCEPTION = -1;
    /**
     * Equals the RetCode value that readFrom stores when the response reports success.
     */
    public static final int SUCCESS = 0;
    /**
     * Static, so every ABSHeader shares it, and readFrom overwrites it for all of them.
     */
    public static int PlatID = 11000;
    public static int DeviceType = 100;

    /**
     * Static and sent by every header; a Version key read by readFrom replaces it process-wide.
     */
    public static String Version = "3.1.5";
    public static String Version_SDK = "3.1.5_global";

    /**
     * These are JSON key names shared by readFrom and writeTo; they are static but not final.
     */
    public static String Plat_ID = "PlatID";
    public static String Cmd_ID = "CmdID";
    public static String Device_Type = "DeviceType";
    public static String Os_Type = "OsType";
    public static String Terminal_ID = "TerminalID";
    public static String AC_ID = "ACID";
    public static String VERSION = "Version";
    public static String VERSION_SDK = "Version_SDK";
    public static String Token_ID = "TokenID";
    public static String Ret_Code = "RetCode";
    public static String Err_Msg = "ErrMsg";

    public static String Country = "Country";
    public static String Lang = "Lang";
    public static String Currency = "Currency";
    public static String APP_ID = "AppID";

    public static String SDKType_key = "SDKType";
    /**
     * An instance value, written under SDKType_key on every writeTo.
     */
    public String SDKType_values = "11001";

    public int OsType = 1;//系统类型
    /**
     * Only readFrom sets this; writeTo sends DeviceIdHelper's id under TerminalID instead.
     */
    public String TerminalID = null;
    public String ACID = "999"; //渠道id
    public String TokenID = "";//用户登录成功后的Token
    /**
     * Starts at -1, the same as RETCODE_NETWORK_EXCEPTION, until a response supplies RetCode.
     */
    public int RetCode = -1;//0:成功；非0：失败
    public String ErrMsg = "";//返回的错误描述
    /**
     * These three fields are sent as they are unless all three are empty, in which case writeTo
     * uses the saved preferences.
     */
    public String mCountry = "";
    public String mLang = "";
    public String mCurrency = "";

    /**
     * Created lazily, on the first writeTo that needs the saved locale.
     */
    private PreferencesHelper mHelper;

    @Override
    public void readFrom(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {

            if (jsonObj.has(Plat_ID)) {
                PlatID = (Integer) jsonObj.get(Plat_ID);
            }

            if (jsonObj.has(Device_Type)) {
                DeviceType = (Integer) jsonObj.get(Device_Type);
            }

            if (jsonObj.has(Os_Type)) {
                OsType = (Integer) jsonObj.get(Os_Type);
            }

            if (jsonObj.has(Terminal_ID)) {
                TerminalID = (String) jsonObj.get(Terminal_ID);
            }

            if (jsonObj.has(AC_ID)) {
                ACID = (String) jsonObj.get(AC_ID);
            }


            if (jsonObj.has(VERSION)) {
                Version = (String) jsonObj.get(VERSION);
            }


            if (jsonObj.has(Ret_Code)) {
                RetCode = (Integer) jsonObj.get(Ret_Code);
            }


            if (jsonObj.has(Err_Msg)) {
                ErrMsg = (String) jsonObj.get(Err_Msg);
            }
        }
    }

    @Override
    public JSONObject writeTo(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            jsonObj.put(Plat_ID, PlatID);
            jsonObj.put(Device_Type, DeviceType);
            jsonObj.put(Os_Type, OsType);
            jsonObj.put(Terminal_ID, DeviceIdHelper.getDeviceId());
            // The channel comes from ChannelIdHelper, not from the ACID field.
            jsonObj.put(AC_ID, ChannelIdHelper.getChannelId());

            if (!TextUtils.isEmpty(TokenID)) {
                jsonObj.put(Token_ID, TokenID);
            }

            // For example, mCountry "US" with an empty lang and currency takes the else branch and
            // sends "US", "" and "", with no fallback per field.
            if ("".equals(mCountry) && "".equals(mCurrency) && "".equals(mLang)) {
                // 未指定时使用本地保存的设置，缺省为 CN / zh / CNY
                if (null == mHelper) {
                    mHelper = new PreferencesHelper();
                }
                // Each preference is read twice: once for the emptiness test and once for the
                // value.
                jsonObj.put(Country, TextUtils.isEmpty(mHelper.getCountry()) ? "CN" : mHelper.getCountry());
                jsonObj.put(Lang, TextUtils.isEmpty(mHelper.getLang()) ? "zh" : mHelper.getLang());
                jsonObj.put(Currency, TextUtils.isEmpty(mHelper.getCurrency()) ? "CNY" : mHelper.getCurrency());

            } else {
                jsonObj.put(Country, mCountry);
                jsonObj.put(Lang, mLang);
                jsonObj.put(Currency, mCurrency);
            }

            jsonObj.put(VERSION, Version);
            jsonObj.put(VERSION_SDK, Version_SDK);
            jsonObj.put(SDKType_key, SDKType_values);
            jsonObj.put(APP_ID, AppConfig.getInstance().appId);
            // AppUserID is added only when a username is set.
            if (!TextUtils.isEmpty(AppConfig.getInstance().getUsername()))
                jsonObj.put("AppUserID", AppConfig.getInstance().getUsername());
            return jsonObj;
        }
        return null;
    }

}
