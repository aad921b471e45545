/*
 * Wraps one SharedPreferences file with typed getters and setters for payment settings: country,
 * language, currency, supported countries, a last-modified time and per-country, per-language
 * question settings. The constructors choose the file (DEFAULT_NAME, a name from the caller, or an
 * instance passed in), and setSharedPreferences keeps a single Editor for all writes. Every setter
 * writes through that editor and commits at once, so each call is a synchronous disk write.
 * Getters fall back to an empty string, 0 or the caller's default when a key is absent.
 */
package com.melsavan.interfaces.confighelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melsavan.AppConfig;
import com.melsavan.interfaces.network.protocol.schemas.Param_Schema;
import com.melsavan.utils.StringChecker;

import java.util.Map;
import java.util.Set;

public class PreferencesHelper {
    public static final String Key_Last_Modified = "modified";
    public static final String DEFAULT_NAME = "pay_default";
    public static final String FEE_FILE = "pay_feefile";
    public static final String key_SUPPORTED_COUNTRY = "supported_country";
    /**
     * 首次运行
     */
    public static final String IF_FIRST_BOOT = "if_first_boot";
    public static final String key_Country = "Country";
    public static final String key_Lang = "Lang";
    public static final String key_Currency = "Currency";
    public static final String key_Country_Local_Name = "Country_Loc_Name";
    // key问答设置
    public static final String KEY_QUESTION_SHOW = "USER_QUESTION_SHOW";
    public static final String KEY_QUESTION_CFGVERSION = "KEY_QUESTION_CFGVERSION"; // 保存问答配置版本号

    public static final String KEY_QUESTION_ONOFF = "KEY_QUESTION_ONOFF"; // 保存问答开关

    public static final String KEY_QUESTION_RESPONE = "KEY_QUESTION_RESPONE";


    public static final int INT_DEFAULT = 0;

    public static final float FLOAT_DEFAULT = 0.000000f;

    public static final boolean BOOLEAN_DEFAULT = false;


    /**
     * SharedPreferences 接口
     */
    private SharedPreferences mSharedPreferences;
    private Context mContext;
    /**
     * Editor 接口
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Constructor for Read&Write
     *
     * @param mShared
     */
    public PreferencesHelper(SharedPreferences mShared) {
        this.setSharedPreferences(mShared);
    }

    /**
     * Uses the application context held by AppConfig and opens the DEFAULT_NAME file.
     */
    public PreferencesHelper() {
        initialData(AppConfig.getInstance().getContext());
    }

    public PreferencesHelper(Context context) {
        initialData(context);
    }

    /**
     * Opens a private preferences file under the name the caller gives instead of DEFAULT_NAME; a
     * null context returns without opening any file.
     */
    public PreferencesHelper(Context context, String name) {
        if (context == null) {
            return;
        }

        mContext = context;

        setSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * 初始化配置表参数
     *
     * @param mContext
     */
    private void initialData(Context mContext) {
        if (mContext == null) {
            return;
        }
        this.mContext = mContext;
        setSharedPreferences(mContext.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE));
    }


    /**
     * 清空
     */
    public void clear() {
        // Removes every key in this file and commits, not only the keys this class defines.
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * 获取配置表数据
     */
    public Map getAll() {
        return mSharedPreferences.getAll();
    }

    /**
     * 获取Boolean
     */
    public boolean getBoolean(String key, boolean def) {
        return mSharedPreferences.getBoolean(key, def);
    }

    /**
     * 获取当前保存的国家
     */
    public String getCountry() {
        // Returns an empty string when no country is stored, as the language, currency and
        // supported-country getters also do.
        return mSharedPreferences.getString(key_Country, "");
    }


    public String getCountryLocName() {
        return mSharedPreferences.getString(key_Country_Local_Name, "");
    }

    /**
     * 获取币种
     */
    public String getCurrency() {
        return mSharedPreferences.getString(key_Currency, "");
    }

    /**
     * 获取Int
     */
    public int getInt(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    /**
     * 获取当前设置的系统语言
     */
    public String getLang() {
        return mSharedPreferences.getString(key_Lang, "");
    }

    /**
     * 获取本地保存时间
     */
    public long getLastModified() {
        // Returns 0 when no time has been stored yet.
        return mSharedPreferences.getLong(Key_Last_Modified, 0);
    }

    /**
     * 获取key问答的版本号
     */
    public long getQuestionCfgVersion(String country, String lang) {
        // Keys are built as prefix_country_lang, so for country "TH" and lang "th" the version is
        // read from "KEY_QUESTION_CFGVERSION_TH_th"; returns 0 when unset.
        return mSharedPreferences.getLong(KEY_QUESTION_CFGVERSION + "_" + country + "_" + lang, 0);
    }

    /**
     * Uses the same key scheme as getQuestionCfgVersion and returns INT_DEFAULT (0) when unset.
     */
    public int getQuestionOnOff(String country, String lang) {
        return mSharedPreferences.getInt(KEY_QUESTION_ONOFF + "_" + country + "_" + lang, INT_DEFAULT);
    }

    public String getQuestionResponse(String country, String lang) {
        return mSharedPreferences.getString(KEY_QUESTION_RESPONE + "_" + country + "_" + lang, "");
    }

    /**
     * 获取未加密的数据
     */
    public String getString(String key, String def) {
        return mSharedPreferences.getString(key, def);
    }

    /**
     * 对数据进行解密
     */
    public String getString_doDes(String key, String def) {
        String KEY = doEnc(key);
        String result = "";

        try {
            result = mSharedPreferences.getString(KEY, "");
        } catch (Exception e) {
        }

        if (!StringChecker.isValid(result)) {
            if (mSharedPreferences.contains(KEY)) {
                result = doDec(result);
            }

            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        return def;
    }

    /**
     * 获取可以支持的国家
     */
    public String getSupportCountry() {
        return mSharedPreferences.getString(key_SUPPORTED_COUNTRY, "");
    }

    /**
     * 判断当前是否已经设置了,语言,国家和币种 如果有其中一个没有就返回false
     */
    public boolean isSetAppLanguage() {
        // A missing key reads as an empty string, so an absent value and an empty value both make
        // this return false.
        String lang = mSharedPreferences.getString(key_Lang, "");
        String country = mSharedPreferences.getString(key_Country, "");
        String cy = mSharedPreferences.getString(key_Currency, "");

        if (TextUtils.isEmpty(lang) || TextUtils.isEmpty(country) || TextUtils.isEmpty(cy)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 存入Int
     */
    public void put(String key, int value) {
        // Reuses the editor shared by every setter; commit writes to disk before returning.
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    /**
     * 存入String
     */
    public void put(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * 存入Boolean
     */
    public void put(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * 把一些数据整体放入
     */
    public void put(Param_Schema[] cd) {
        // All pairs go into the editor before a single commit; if a ParamName repeats, its last
        // value is kept.
        for (int i = 0; i < cd.length; i++) {
            mEditor.putString(cd[i].ParamName, cd[i].ParamValue);
        }

        mEditor.commit();
    }

    /**
     * 把Map中的值存进去 仅保存String类型的数据
     */
    @SuppressWarnings("unchecked")
    public void putMap(Map map) {
        // Each entry is cast to a String key and value; a non-String value makes the generic cast
        // throw ClassCastException, and the commit is skipped.
        Set es = map.entrySet();
        for (Object e : es) {
            Map.Entry<String, String> temp = (Map.Entry<String, String>) e;
            mEditor.putString(temp.getKey(), temp.getValue());
        }
        mEditor.commit();
    }

    /**
     * 先加密再存入
     */
    public void put_doEnc(String key, String value) {
        String KEY = doEnc(key);
        String VALUE = doEnc(value);
        mEditor.putString(KEY, VALUE);
        mEditor.commit();
    }

    /**
     * 删除配置变量
     */
    public void remove(String key, boolean encryUrl) {
        // When encryUrl is true, the key is first passed through doEnc so it matches the key form
        // that put_doEnc stores under.
        if (encryUrl) {
            key = doEnc(key);
        }
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * 储存当前国家到配置表中
     */
    public void setCountry(String country) {
        mEditor.putString(key_Country, country);
        mEditor.commit();
    }

    /**
     * 保存国家的本地名称
     */
    public void setCountryLocName(String countryName) {
        mEditor.putString(key_Country_Local_Name, countryName);
        mEditor.commit();
    }

    /**
     * 保存币种到配置表
     */
    public void setCurrency(String cy) {
        mEditor.putString(key_Currency, cy);
        mEditor.commit();
    }

    /**
     * 保存语言到配置表
     */
    public void setLang(String lang) {
        mEditor.putString(key_Lang, lang);
        mEditor.commit();
    }

    /**
     * 存入本地时间
     */
    public void setLastModified(long modifyTime) {
        mEditor.putLong(Key_Last_Modified, modifyTime);
        mEditor.commit();
    }

    /**
     * 记录key问答的版本号
     */
    public void setQuestionCfgVersion(long version, String country, String lang) {
        // Writes under the same key that getQuestionCfgVersion reads.
        mEditor.putLong(KEY_QUESTION_CFGVERSION + "_" + country + "_" + lang, version);
        mEditor.commit();
    }

    public void setQuestionOnOff(int value, String country, String lang) {
        mEditor.putInt(KEY_QUESTION_ONOFF + "_" + country + "_" + lang, value);
        mEditor.commit();
    }

    public void setQuestionResponse(String response, String country, String lang) {
        mEditor.putString(KEY_QUESTION_RESPONE + "_" + country + "_" + lang, response);
        mEditor.commit();
    }

    /**
     * Called by the constructors; the editor created here is the one that every setter and clear
     * use, so replacing the preferences also replaces the editor.
     */
    public final void setSharedPreferences(SharedPreferences mShared) {
        this.mSharedPreferences = mShared;
        this.mEditor = mSharedPreferences.edit();
    }

    /**
     * 把支持的国家放到配置表中
     */
    public void setSupportedCountry(String list) {
        mEditor.putString(key_SUPPORTED_COUNTRY, list);
        mEditor.commit();
    }

    private String doDec(String resultStr) {
        return "";
    }

    private String doEnc(String str) {
        return "";
    }
}
