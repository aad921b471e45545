/*
 * Starts MyCard payments for a transaction id and turns the returned activity result into success,
 * failure or cancel events. A single instance holds the SDK, created by initSDK or on the first
 * pay. The host activity must forward results to the static onActivityResult. On a successful
 * payment the result JSON is appended to a callback URL and requested before success is reported.
 */
package com.pelsaro.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.mycard.paymentsdk.MyCardSDK;
import tw.com.mycard.paymentsdk.baseLib.Config;

public class MyCardPayment extends Payment
{
    /**
     * Passed to the SDK on every pay; false as set here.
     */
    private boolean SandBoxMode = false;
    /**
     * Prefix that the result JSON is appended to; empty as set here.
     */
    private String MyCardCallBackUrl="";
    private MyCardSDK sdk=null;

    private static MyCardPayment _instance = null;

    public static MyCardPayment getInstance()
    {
        if(_instance == null)
        {
            _instance = new MyCardPayment();
        }
        return _instance;
    }

    public static void initSDK() {
        MyCardPayment.getInstance().init();
    }

    public void init()
    {
        sdk = new MyCardSDK(AppActivity.activity);
    }

    public static void pay(String transid) {
        Log.i("MyCard",transid);
        MyCardPayment.getInstance().dopay(transid);
    }

    /**
     * Creates the SDK here if initSDK was never called.
     */
    public void dopay(String transid)
    {
        if(sdk == null)
        {
            sdk = new MyCardSDK(AppActivity.activity);
        }

        sdk.StartPayActivityForResult(SandBoxMode,transid);
    }

    public void onActivity(int requestCode, int resultCode , Intent data)
    {
        // 一定要檢查Request Code
        if (requestCode == 9999)
        {
            // Results with any other request code are ignored without sending an event.
            if (Activity.RESULT_OK == resultCode)
            {
                try
                {
                    JSONObject js = new JSONObject(data.getStringExtra(Config.PaySDK_Result));
                    // Success needs returnCode "1" and payResult "3" as strings; any other pair
                    // after an OK result counts as a failure.
                    if("1".equals(js.optString("returnCode")) &&
                            "3".equals(js.optString("payResult"))) {
                        try {
                            // The result JSON is appended without encoding, and any error in this
                            // request is swallowed, so it never stops the success event.
                            URL urlNew =  new URL(MyCardCallBackUrl+js.toString());
                            HttpURLConnection connection = (HttpURLConnection) urlNew.openConnection();
                            connection.setDoOutput(true);
                            connection.setDoInput(true);
                            connection.setRequestMethod("GET");
                            connection.setUseCaches(false);
                            connection.setConnectTimeout(5 * 1000);
                            connection.setInstanceFollowRedirects(true);
                            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                            connection.connect();
                            // Opening the input stream sends the request; the response body is not
                            // read.
                            connection.getInputStream();
                        }
                        catch(Exception e) {
                        }

                        sendEventSuccess("");
                    }
                    else
                    {
                        sendEventFailure();
                    }
                }
                catch (JSONException e)
                {
                    // A result that is not valid JSON sends no event at all.
                    e.printStackTrace();
                }

            }
            else
            {
                // Any result code other than OK counts as a cancel.
                sendEventCancel();
            }
        }
    }

    public static void onActivityResult(int requestCode, int resultCode , Intent data)
    {
        MyCardPayment.getInstance().onActivity(requestCode,resultCode,data);
    }
}
