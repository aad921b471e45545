/*
 * Implements the MelsaVan payment entry points and keeps all session state in static fields shared
 * by every call. init must run first: it checks its arguments, saves the screen orientation,
 * starts a location listener, records the app id in AppConfig and starts statistics. setLang
 * stores country, currency and language into preferences only once. startPay accepts one payment
 * at a time and hands the order number to SDKMain. It then either continues with cached language
 * settings or asks for a location, opening the country and currency selection screen if that
 * fails.
 */
package com.melsavan.sdk.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melsavan.AppConfig;
import com.melsavan.androidlocation.MelsavanLocation;
import com.melsavan.androidlocation.MelsavanLocationListener;
import com.melsavan.androidlocation.LocationAPI;
import com.melsavan.http.HttpResponseCallback;
import com.melsavan.statistics.agent.StatisticsAgent;
import com.melsavan.statistics.model.AppInfo;
import com.melsavan.statistics.model.DeviceInfo;
import com.melsavan.statistics.model.EnvInfo;
import com.melsavan.interfaces.AppLanguageEntity;
import com.melsavan.interfaces.UrlConstants;
import com.melsavan.interfaces.callback.CallbackUtil;
import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.framwork.ABSHeader;
import com.melsavan.interfaces.network.protocol.response.LocationResponse;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.ChannelIdHelper;
import com.melsavan.utils.DeviceHelper;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;
import com.melsavan.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 本类实现 网关支付sdk功能.
 * 
 */
public class MelsaVanFactory extends MelsaVan {

	/**
	 * Also used as the intent extra key when the settings screen is opened after a failed
	 * location.
	 */
	public static final String TAG = MelsaVanFactory.class.getSimpleName();

	/**
	 * 应用注册的appID
	 */
	public static String mAppID = "";
	

	/**
	 * 业务系统单号
	 */
	public static String mCpOrderID = "";

	/**
	 * Overwritten by each accepted startPay call and used there to build the preferences helper.
	 */
	public static Activity mActivity;

	/**
	 * SDK交互接口
	 */
	public static SDKMain mSDKMain;
	
	/**
	 * 存储国家，货币，语言的SharePreferences方法类
	 */
	
	static PreferencesHelper mHelper;

	/**
	 * 支付结果回调接口
	 */
	public static IPayResultCallback mPayResultCallback;

	/**
	 * Replaced by each successful init call.
	 */
	public static LocationAPI locationAPI;

	/**
	 * 初始化统计数据
	 * 
	 * @param context
	 * @param appId
	 */
	private static void initStat(Activity context, String appId, int screenOrientation) {
		// StatisticsAgent.init is given the environment before event 10000 is tracked and the
		// agent is started.
		statisticsInit(context, appId);
		
		EventTracker.initialize();
		EventTracker.trackEvent("10000", null);
		StatisticsAgent.start();
	}

	/**
	 * 新数据统计
	 * 
	 * @param context
	 * @param appId
	 */
	private static void statisticsInit(Activity context, String appId) {

		EnvInfo ei = new EnvInfo(ABSHeader.Version, ABSHeader.Version_SDK,
				DeviceHelper.getDeviceId(context), appId, "gameinit", ABSHeader.PlatID);
		PackageManager pm = context.getPackageManager();
		AppInfo appInfo = null;
		try {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(
					context.getPackageName(), 0);
			PackageInfo packageInfo = pm.getPackageInfo(
					context.getPackageName(), 0);
			// PackageInfo.firstInstallTime only exists from API level 9, so older devices send an
			// empty install time.
			String firstSetupTime = "";
			if (Build.VERSION.SDK_INT > 8) {
				firstSetupTime = packageInfo.firstInstallTime + "";
			}
			appInfo = new AppInfo(applicationInfo.name,
					applicationInfo.packageName, packageInfo.versionCode + "",
					firstSetupTime, "");
		} catch (PackageManager.NameNotFoundException e) {
			// When the package is not found, appInfo stays null and is still passed to
			// StatisticsAgent.init.
			e.printStackTrace();
			Logger.error("statistics package name not found");
		}

		DeviceInfo di = new DeviceInfo("N/A", "N/A", "N/A", "N/A", "N/A", "N/A");

		StatisticsAgent.init(context, ei, appInfo, di, UrlConstants.DEBUG_SERVER);
	
	}
	


	@Override
	public String getAcid() {
		String acid = ChannelIdHelper.getChannelId();

		// A blank channel id or the value "999" both yield the fixed message. For example, "999"
		// returns "No channel identification", while "1234" is returned as is.
		if (TextUtils.isEmpty(acid) || acid.equals("999")) {
			return "No channel identification";
		}
		return acid;
	}

	@Override
	public void init(Activity activity, int screenType, String appId) {

		Logger.info("开始调用应用init接口!!");
		Logger.info("init:screenType=" + screenType);
		Logger.info("init:appId=" + appId);
		// Each failed check returns before any state changes, so if init never succeeds mAppID
		// stays empty and startPay refuses to run.
		if (activity == null) {
			Logger.info("init:activity=" + activity);
			Log.e(TAG, "init:activity=" + activity);
			return;
		}

		// Only LANDSCAPE (0) and PORTRAIT (1) pass; 2 or -1 shows a toast and stops init.
		if (screenType > PORTRAIT || screenType < LANDSCAPE) {
			Toast.makeText(activity, "please sure param screenType is 0 or 1",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(appId)) {
			Toast.makeText(activity, "please sure appId is not empty",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The orientation is stored under mark_landscape. A storage error is only logged, and init
		// carries on.
		try {
			SharedPreferences settings = activity.getSharedPreferences(
					"iapppay_config", activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("mark_landscape", screenType);
			editor.commit();
		} catch (Exception e) {
			Logger.error("screenType saved to sharedPrefences failed");
		}

		locationAPI = new LocationAPI(activity.getApplicationContext());
		
		// The listener only logs latitude and longitude; the other callbacks ignore their events.
		locationAPI.getChangeCurLocation(new MelsavanLocationListener() {
			
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			
			@Override
			public void onProviderEnabled(String provider) {
			}
			
			@Override
			public void onProviderDisabled(String provider) {
			}
			
			@Override
			public void onLocationFail(String msg) {
			}
			
			@Override
			public void onLocationChanged(MelsavanLocation melsavanLoc) {
				Logger.info("纬度:" + melsavanLoc.getLatitude());
				Logger.info("经度:" + melsavanLoc.getLongitude());
			}
		});
		
		// mAppID is set only after every check has passed, and startPay reads an empty value as
		// init not having run. AppConfig is initialised before its appId is assigned.
		mAppID = appId;
		AppConfig.getInstance().init(activity.getApplicationContext());
		AppConfig.getInstance().appId = mAppID;
		initStat(activity, appId, screenType);

	}



    @Override
    public void setLang(Activity activity,final String Country, final String currency, final String language){

		Logger.debug("商户传入 country ： " + Country);
		Logger.debug("商户传入 currency ： " + currency);
   		Logger.debug("商户传入 language ： " + language);
		
   		if (activity == null) {
			Logger.info("setLang:activity=" + activity);
			Log.e(TAG, "setLang:activity=" + activity);
			return;
		}
		
   		// Created lazily and kept in a static field, so startPay reuses the same helper.
   		if (mHelper == null) {
   			mHelper = new PreferencesHelper(activity);
		}
   		
   		// 已保存过国家或货币时不覆盖
   		if ( !(TextUtils.isEmpty(mHelper.getCountry())) || !(TextUtils.isEmpty(mHelper.getCurrency()) )) {
   			return;
		}
   		
   		// Nothing is stored unless both country and currency are non-empty and AppLanguageEntity
   		// knows both. The language is not checked.
   		if ( TextUtils.isEmpty(Country) || TextUtils.isEmpty(currency)){
   			return;
		}
   	    else if(!(AppLanguageEntity.isExistCountry(Country)) || !(AppLanguageEntity.isExistCurrency(currency)))
   		{
   			return;
		}
   		
   		// Example: with nothing stored and both codes accepted by AppLanguageEntity, setLang(a,
   		// "IN", "EUR", null) stores IN, EUR, the country's local name and the default language
   		// "EN". A later call returns early because a country is already stored.
   		mHelper.setCountry(Country);
   		mHelper.setCurrency(currency);
   		mHelper.setCountryLocName(AppLanguageEntity.getCountryLocName(Country));
   		String lang = TextUtils.isEmpty(language) ? "EN" : language;
   		mHelper.setLang(lang);
    
   	}
	
    @Override
    public void setappUserId(String Logid){
    	// No check is made here; the value goes straight to AppConfig.
    	AppConfig.getInstance().setUsername(Logid);
    }
   
	@Override
	public void startPay(final Activity activity, final String params,
			final IPayResultCallback callback) {
		 
		// The checks run in the order activity, init, callback, order number, and each failure
		// returns without calling the callback.
		if (activity == null) {
			Logger.debug("startPay -- activity is null ");
			Log.e(TAG, "startPay:activity=" + activity);
			return;
		}

		if (TextUtils.isEmpty(mAppID)) {
			Toast.makeText(activity, "Please first init", Toast.LENGTH_SHORT)
					.show();
			Logger.debug("appid is null ");
			return;
		}

		if (callback == null) {
			Toast.makeText(activity,
					"startPay -- IPayResultCallback is null ",
					Toast.LENGTH_SHORT).show();
			Logger.debug("startPay 回调地址不能为空");
			return;
		}

		Logger.debug("startPay params=" + params);
		if (StringUtils.isEmpty(params)) {
			Toast.makeText(activity, "startPay -- params is null ", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Logger.debug("CpOrder :" + params);
		
		// A non-null stored callback means a payment is in progress. A second call is dropped
		// silently until the wrapper below or the catch block clears it.
		if (mPayResultCallback != null) {
			Logger.debug("请勿重复提交");
			return;
		}

		try {
			Logger.info("开始提交");
			// State is stored before SDKMain is fetched, so the wrapper and the later steps see
			// this order's activity and number.
			mPayResultCallback = callback;
			mCpOrderID = params;
			mActivity = activity;
			mSDKMain = SDKMain.getInstance(activity);
			mSDKMain.setStrPayInfo(mCpOrderID);
			EventTracker.beginPay();
			// The wrapper forwards the result to the caller's callback and then clears
			// mPayResultCallback, which lets startPay accept the next payment.
			CallbackUtil.setCallback(new IPayResultCallback() {

				@Override
				public void onPayResult(int RetCode, String TransID,
						String ResultInfo) {
					callback.onPayResult(RetCode, TransID, ResultInfo);
					mPayResultCallback = null;
					Logger.info("支付完成 RetCode :" + RetCode + "  ResultInfo :"
							+ ResultInfo);
				}
			});
			
			// Event 11001 carries the submit time in milliseconds. The map is cleared afterwards,
			// so each 11004 event carries only LocateResult.
			Map<String, String> bodyParams = new HashMap<String, String>();
			bodyParams.put("time", System.currentTimeMillis() + "");
			EventTracker.trackEvent("11001", bodyParams);
			
			if (mHelper == null) {
				mHelper = new PreferencesHelper(mActivity);
			}
			
			bodyParams.clear();
			// With saved language settings, SDKMain is initialised from them and LocateResult 3 is
			// tracked, then the payment proceeds without a location request.
			if( mHelper.isSetAppLanguage() ){
				mSDKMain.init(mAppID, mHelper.getLang(), mHelper.getCountry(), mHelper.getCurrency(), "", mHelper.getLastModified() );
				
				Logger.debug("有缓存，缓存的国家：" + mHelper.getCountry() + ",币种：" +mHelper.getCurrency() + ",语言：" +mHelper.getLang() );
				
				bodyParams.put("LocateResult", "3");
				EventTracker.trackEvent("11004", bodyParams);
				
				mSDKMain.onPreCallPayHub(mSDKMain.getTransID(),mActivity);
				
				
			}
			else {
			
				Logger.debug("定位信息没有缓存...");
			
				// Without saved settings a location request is made, and the result is tracked as
				// LocateResult 1 for success or 2 for failure.
				mSDKMain.location(new HttpResponseCallback() {
				
					public void dismissPD() {
						mSDKMain.progressBarDismiss();
					}

					@Override
					public void onPostExecute(JSONObject json) {
						mSDKMain.progressBarDismiss();
						Logger.debug("获取到了定位接口数据,location_json" + json);
						LocationResponse response = LocationResponse.decodeJson(LocationResponse.class,
							json);
						
						// A missing or undecodable response, or any non-zero RetCode, is a location
						// failure: nothing is cached and the settings screen opens as in onError.
						if (response == null || response.getmHeader().RetCode != 0){
							onError(json);
							return;
						}
						
						// The whole response JSON is kept as the supported-country data before
						// SDKMain caches the located position with the helper and app id.
						mHelper.setSupportedCountry(json.toString());
						mSDKMain.cacheLocationPosition(response, mHelper, mAppID);
					
						bodyParams.put("LocateResult", "1");
						EventTracker.trackEvent("11004", bodyParams);
					}
				
					public void onPreExecute() {
						Logger.debug("开始定位...");
					}
				
					@Override
					public void onError(JSONObject json) {
					
						// Runs both for request errors and, through onPostExecute, for bad
						// responses. It closes the progress bar, tracks the failure and opens the
						// selection screen.
						mSDKMain.progressBarDismiss();
						Logger.debug("定位失败,调起选择国家币种界面");
					
						bodyParams.put("LocateResult", "2");
						EventTracker.trackEvent("11004", bodyParams);
						
						try {
							Class<?> clazz = null;
							// The settings activity is looked up by name. If it is absent the
							// error is only logged, and mPayResultCallback stays set.
							clazz = Class.forName("com.melsavan.ui.activity.SelectSettingsActivity");
							Intent locationIntent = new Intent(activity, clazz);
							locationIntent.setFlags(locationIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							locationIntent.putExtra(TAG, false);
							activity.startActivity(locationIntent);
							
						} catch (ClassNotFoundException e) {
								e.printStackTrace();
								Logger.error(e.getMessage());
					    } 		
					
					}
				
				}, false, 0);
			}
			
		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException is handled here. The caller gets PAY_FAIL_DEFAULT
			// (999), an empty transaction id and a localized system error text, and the guard is
			// cleared so that a new payment can start.
			e.printStackTrace();
			mSDKMain.progressBarDismiss();
			Logger.info("开始支付异常：参数异常");
			callback.onPayResult(MelsaVanFactory.PAY_FAIL_DEFAULT, "",
					ResourceHelper.getString(activity, "melsavan_ui_callback_system_error"));
			mPayResultCallback = null;
		}
	}

}
