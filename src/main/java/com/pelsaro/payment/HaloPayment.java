/*
 * Connects the game's order JSON to the MelsaVan payment SDK. init and pay are static entry
 * points, and pay forwards to a lazily created instance. Its doPay first defers to Payment.doPay,
 * builds a query string from the order, and starts the SDK payment on the UI thread. The SDK
 * callback turns result codes into success, cancel or failure events.
 */
package com.pelsaro.payment;

import android.util.Log;

import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.sdk.main.MelsaVan;

import java.net.URLEncoder;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class HaloPayment extends Payment
{
    public static final String TAG = "melsaVan";

    /**
     * SDK initialization is posted to the UI thread with the host activity and the given app id.
     */
    public static void init(final String app_id) {
        AppActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelsaVan.getInstance().init(AppActivity.activity,1,app_id);
            }
        });
    }

    public static void pay(String order) {
        HaloPayment.getInstance().doPay(order);
    }

    private static HaloPayment _instance = null;

    /**
     * Created on the first call and reused afterwards.
     */
    public static HaloPayment getInstance()
    {
        if(_instance == null)
        {
            _instance = new HaloPayment();
        }
        return _instance;
    }

    /**
     * Returns true once the payment is posted, not when it completes. It returns false when
     * Payment.doPay refuses or the order fails to parse; a parse failure also sends a failure
     * event.
     */
    @Override
    public boolean doPay(String order) {
        if(super.doPay(order))
        {
            try
            {
                JSONObject js = new JSONObject(order);
                final String cpOrder = genUrl(js);
                AppActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MelsaVan.getInstance().startPay(AppActivity.activity, cpOrder,
                                new IPayResultCallback() {
                                    @Override
                                    public void onPayResult(int resultCode, String signValue,
                                                            String resultInfo) {
                                        Log.i(TAG, "haloAppPay state:" + resultInfo);
                                        // Codes 0, 2, 3 and 999 map to success, cancel and
                                        // failure; any other code is only logged.
                                        switch (resultCode){
                                            case 0:
                                                sendEventSuccess("");
                                                break;
                                            case 2:
                                                sendEventCancel();
                                                break;
                                            case 3:
                                            case 999:
                                                sendEventFailure();
                                                break;
                                        }
                                    }
                                });
                    }
                });
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                sendEventFailure();
            }
        }
        return false;
    }

    /**
     * If reading a key throws, that value and any read after it stay empty instead of failing; for
     * example, transid "a b" and appid "x" give "transid=a+b&appid=x".
     */
    private String genUrl(JSONObject json_r)
    {
        String transid = "";
        String appid = "";
        try {
            transid = json_r.getString("transid");
            appid = json_r.getString("appid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  "transid=" + URLEncoder.encode(transid) + "&appid=" + URLEncoder.encode(appid);
    }
}
