/*
 * Runs one payment session for the host app through a single shared SDKMain. A location answer
 * picks the country, currency and language and stores them with init. begSession then fetches the
 * session data, loads it into the Cashier and the view and ad caches, and opens a pay hub
 * activity. startPay and startCharge hand an OrderBean to a channel built by HubFactory, and
 * OrderPayCallback follows up with an OrderQuery or ChargeOrderQuery result check. Every outcome
 * goes to the UI as a Message on the Handler from setHandler, so setHandler and init (which sets
 * cashier) must run before any request or payment.
 */
package com.melsavan.sdk.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.melsavan.AppConfig;
import com.melsavan.androidlocation.LocationAPI;
import com.melsavan.http.HttpResponseCallback;
import com.melsavan.interfaces.AppLanguage;
import com.melsavan.interfaces.AppLanguageEntity;
import com.melsavan.interfaces.IDSDKInterface;
import com.melsavan.interfaces.ISurveySubmitCallback;
import com.melsavan.interfaces.PayChannelInterface;
import com.melsavan.interfaces.activity.ActivityManager;
import com.melsavan.interfaces.authentactor.AccountBean;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.bean.ADCache;
import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.bean.PayConfigHelper;
import com.melsavan.interfaces.bean.ViewInfoCache;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.callback.IAuthCallback;
import com.melsavan.interfaces.callback.PayCallback;
import com.melsavan.interfaces.callback.QueryPayResultCallback;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.HttpReqTask;
import com.melsavan.interfaces.network.framwork.ABSHeader;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.request.BegSessionCardPayReq;
import com.melsavan.interfaces.network.protocol.request.LocationRequest;
import com.melsavan.interfaces.network.protocol.request.SubmitSurveyReq;
import com.melsavan.interfaces.network.protocol.response.AccountChangeRsp;
import com.melsavan.interfaces.network.protocol.response.BegSessionCardPayRsp;
import com.melsavan.interfaces.network.protocol.response.LocationResponse;
import com.melsavan.interfaces.network.protocol.response.QueryRsp;
import com.melsavan.interfaces.network.protocol.response.SubmitSurveyRsp;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Country_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Info_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Rate_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Feeinfo_Schema;
import com.melsavan.interfaces.network.protocol.schemas.IDSDKScheme;
import com.melsavan.interfaces.network.protocol.schemas.Language_Info_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Notify_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;
import com.melsavan.interfaces.task.QueryPayResult;
import com.melsavan.openid.channel.response.AutoLoginResp;
import com.melsavan.openid.channel.response.LoginResp;
import com.melsavan.openid.channel.response.RegisResp;
import com.melsavan.openid.channel.ui.WebActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.ui.widget.IPayLoadingDialog;
import com.melsavan.utils.AsyncHttpHelper;
import com.melsavan.utils.DeviceIdHelper;
import com.melsavan.utils.ChannelIdHelper;
import com.melsavan.utils.Logger;
import com.melsavan.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the identity entry (userAuth, userRegister, clearUserDC go to a channel from
 * HubFactory) and the pay entry (startPay goes to a pay channel from HubFactory); the private
 * constructor leaves getInstance as the only way to get an instance.
 */
public class SDKMain implements IDSDKInterface, PayChannelInterface {
    public static final int OPER_NULL = 0;

    public static final String STATE_T = "T";
    public static final String STATE_R = "R";
    public static final String STATE_Q = "Q";
    /**
     * Static and shared by every caller: getInstance, begSession's first extra argument and the
     * three-argument startPay each replace it, and dialogs, toasts, startActivity calls and
     * QueryPayResult all use whichever Activity was set last.
     */
    private static Activity activity;
    private static SDKMain instance;
    /**
     * Copied into each OrderBean through setIgnoreLast just before paying; the pay and query
     * callbacks set it to 0 or 1 by error code, update(reg) sets it to reg, and the startPay and
     * startCharge overloads that take Ignore store that value.
     */
    int IgnoreLast;
    private final String TAG = SDKMain.class.getSimpleName();
    /**
     * 是否属于三方第三方登录
     */
    private boolean ThirdLogin;
    /**
     * @see 充值的金额
     */
    private String chargeValue;
    private Handler mHandler;
    private String strPayInfo = "";
    /**
     * Raw lists filled only by cacheLocationPosition: mCountries gets every country in the
     * location response, and mLocCurrencies and mLocLanguages get the entries of the located
     * country only.
     */
    private List mCountries = new ArrayList<Country_Schema>();
    private List mLocCurrencies = new ArrayList<Currency_Info_Schema>();
    private List mLocLanguages = new ArrayList<Language_Info_Schema>();
    /**
     * These five fields change only through init; begSession sends mCountry, mCurrency and mLang,
     * and a non-empty mLocCountry makes a successful begSession write all five to preferences.
     */
    private String mLang = "";
    private String mCountry = "";
    private String mCurrency = "";
    private String mLocCountry = "";
    private long mLastM;
    /**
     * Set by OrderQuery's success handler from the query response and read through getAppRespSign;
     * it stays null until a pay query succeeds.
     */
    private String mAppRespSign;

    private HubFactory mHubFactory;
    /**
     * Built again on each callSubPay from the order's channel name and entry; it stays null when
     * HubFactory has no channel for them.
     */
    private PayChannelInterface payChannel;
    /**
     * Set by userAuth and userRegister; clearUserDC calls it directly, so one of those two must
     * run first.
     */
    private IDSDKInterface idsdks;
    private PayCallback payCallback;
    /**
     * Assigned only in init, yet most getters, the build methods and the callbacks dereference it,
     * so init has to run before any of them.
     */
    public Cashier cashier;
    /**
     * These four fields keep the previous order reported through onQueryPrev, so that order can be
     * queried or shown again.
     */
    Paytype_Schema prevOrderPayChannel;
    String prevOrderID = "";
    private String curOrderID = "";
    String preTransID = "";
    String preChannelReturn = "";
    /**
     * 是否为充值
     */
    boolean isCharge;
    /**
     * Holds the bean from the latest build method or startPay call, replacing the earlier one each
     * time.
     */
    OrderBean orderBean;
    private ProgressDialog progressDialog;
    private String appid = "";

    private SDKMain() {

        mHubFactory = HubFactory.getInstance();
    }

    /**
     * 当前Activity由调用方每次调用getInstance()时传入
     */
    public static synchronized SDKMain getInstance(Activity context) {
        if (instance == null) {
            instance = new SDKMain();
        }
        activity = context;
        AppConfig.getInstance().setContext(activity);
        return instance;
    }

    /**
     * Shows the loading dialog, then asks HubFactory for a channel by the order's channel name and
     * entry. If one exists, the channel takes the order and callback and the dialog stays open
     * until a callback closes it. If none exists, message 10091 is posted with arg1 20001 and the
     * dialog is closed here.
     */
    private void callSubPay(OrderBean payInfo, PayCallback callback, Activity act) {
        showProgressBar(act, "Loading...");
        payChannel = mHubFactory.createPayChannel(payInfo.getPayChannelName(),
                payInfo.getPayChannelEntry());
        if (payChannel != null) {
            payChannel.startPay(payInfo, callback, act);
        } else {
            Message msg = MessageCreator.createMessage(10091, "", 20001, -1, "");
            mHandler.sendMessage(msg);
            progressBarDismiss();
        }

    }

    /**
     * 失败支付UI弹框
     */
    private void onBegSessionError(final int code, final String msg) {
        CommonDialog.Builder cb = new CommonDialog.Builder(activity);
        cb.setMessage(msg).setTitle(ResourceHelper.getString2(activity, "halo_common_dialog_title"))
                .setCancelable(false)
                .setPositiveButton(ResourceHelper.getString2(activity, "melsavan_ui_dialog_positive"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (MelsaVanFactory.mPayResultCallback != null) {
                                    MelsaVanFactory.mPayResultCallback.onPayResult(code, "", msg);
                                    MelsaVanFactory.mPayResultCallback = null;
                                }
                            }
                        }).show();
        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("msg", code + "");

    }

    /**
     * Pushes each part of a query response that is present (account, fee and pay types, view) into
     * the cashier or ViewInfoCache; a null part is skipped, so the earlier data for that part
     * remains.
     */
    private void refreshData(QueryRsp rsp) {
        Account_Schema as = rsp.getAccountInfo();
        Order_Schema os = rsp.getOrderInfo();
        View_Schema view = rsp.getViewSchema();
        if (as != null) {
            cashier.notifyAccountChanged(as);
        }
        if (os != null) {
            cashier.notifyFeeInfo(os);
            cashier.notifyPayTypeInfo(os);
        }
        if (view != null) {
            ViewInfoCache.getInstance().notifyInitOrUpdate(view);
        }

    }

    /**
     * Short toast centred on the screen; begSession failures and some query failures use it to
     * show the server message.
     */
    private void showToastCenter(Context context, String content) {
        Toast mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * 发送获取支付方式的请求
     */
    public void begSession(String payInfo, String device, Object... extra) {

        Logger.debug("---this is BegSession---");
        // 传入activity
        if (extra != null && extra.length > 0) {
            // Only the first extra is read, and it is cast to Activity, so a caller passing
            // anything else gets a ClassCastException.
            activity = (Activity) extra[0];
        }

        showProgressBar(activity, "Loading...");
        String cfgver = PayConfigHelper.getInstance().getCfgVersion();
        Logger.debug("CpOrder :" + payInfo);
        BegSessionCardPayReq request = new BegSessionCardPayReq(payInfo, cfgver, device, mCountry,
                mCurrency, mLang);
        Logger.debug("begSession request :" + request.toString());
        HttpReqTask.getInstance().begSession(request, new BegSessionListener());
    }

    /**
     * Builds the bean for a top-up. The selection goes to the cashier first, then balance and
     * current fee info are read back from it. When the wallet isn't supported, empty message 1 is
     * posted but the bean is still built and returned. chargeValue is stored both here and as the
     * final pay price.
     */
    public OrderBean buildChargeInfo(Recharge_Schema chargeSchema, String chargeValue) {
        if (!isSupportWallet()) {
            mHandler.sendEmptyMessage(1);
        }
        this.chargeValue = chargeValue; /* 充值总金额 */
        cashier.notifyPayTypeSelChanged(chargeSchema);
        OrderBean orderBean = new OrderBean();
        // Only an exact empty string is skipped; a null payinfo fails the check and is passed on
        // as null, and the same holds for currency_third_party below.
        if (!"".equals(chargeSchema.payinfo)) {
            orderBean.setPayInfo(chargeSchema.payinfo);
        }
        if (!"".equals(chargeSchema.currency_third_party)) {
            orderBean.setCurrency(chargeSchema.currency_third_party);
        }
        orderBean.setChargeChannel(chargeSchema);
        orderBean.setFinalPayPrice(chargeValue);
        orderBean.setCharge(true);
        orderBean.setSupportWallet(isSupportWallet());
        orderBean.setBalance(getBalance());
        orderBean.setFeeInfo(getCurFeeInfo());
        this.orderBean = orderBean;
        return orderBean;
    }

    /**
     * Discount and split flag come from the cashier's current pay type, read after
     * notifyPayTypeSelChanged, and getFinalPay supplies both the original and the final price.
     */
    public OrderBean buildBindCardInfo(Paytype_Schema paytypeSchema) {
        cashier.notifyPayTypeSelChanged(paytypeSchema);
        OrderBean orderBean = new OrderBean();
        orderBean.setPayChannel(paytypeSchema);
        orderBean.setOriginalPrice(getFinalPay());
        orderBean.setDiscount(getmCurrPayType().Discount);
        orderBean.setIfSplit(getmCurrPayType().IfSplit);
        orderBean.setFinalPayPrice(getFinalPay());
        orderBean.setSupportWallet(isSupportWallet());
        orderBean.setBalance(getBalance());
        orderBean.setFeeInfo(getCurFeeInfo());
        orderBean.setTransID(Cashier.instance().getTransID());
        orderBean.setCharge(false);
        this.orderBean = orderBean;
        return orderBean;
    }

    public OrderBean buildPayInfo(Paytype_Schema paytypeSchema) {
        // Same order as buildBindCardInfo. This variant also copies a non-empty payinfo, and it
        // does not set a final pay price.
        cashier.notifyPayTypeSelChanged(paytypeSchema);
        OrderBean orderBean = new OrderBean();
        if (!"".equals(paytypeSchema.payinfo)) {
            orderBean.setPayInfo(paytypeSchema.payinfo);
        }
        orderBean.setPayChannel(paytypeSchema);
        orderBean.setOriginalPrice(getFinalPay());
        orderBean.setDiscount(getmCurrPayType().Discount);
        orderBean.setIfSplit(getmCurrPayType().IfSplit);
        orderBean.setSupportWallet(isSupportWallet());
        orderBean.setBalance(getBalance());
        orderBean.setFeeInfo(getCurFeeInfo());
        orderBean.setTransID(Cashier.instance().getTransID());
        orderBean.setCharge(false);
        this.orderBean = orderBean;
        return orderBean;
    }

    /**
     * Turns a location answer into session settings. locCountryCode is a JSON array text whose
     * first element is the country id. When the id matches entries whose currencies exist, the id,
     * name, language and first currency are saved and passed to init, and then a session starts.
     * Otherwise the settings activity opens. A null response does nothing, and a JSONException
     * only prints the stack trace, so neither screen opens.
     */
    public void cacheLocationPosition(LocationResponse response, PreferencesHelper helper,
                                      String appId) {
        try {
            if (response != null) {
                String countryId = "";
                JSONArray earray;
                if (!TextUtils.isEmpty(response.locCountryCode)) {
                    // For example, a locCountryCode holding a one-element array with id X gives
                    // countryId X; an empty array takes the settings branch below.
                    earray = new JSONArray(response.locCountryCode);
                    if (earray.length() > 0) {
                        countryId = earray.getString(0);
                        Logger.debug("定位到了国家，国家码为:" + countryId);
                        String cname = "";
                        if (response != null) {
                            // Clearing first keeps repeated calls from adding to the lists from
                            // the previous answer.
                            mCountries.clear();
                            mLocCurrencies.clear();
                            mLocLanguages.clear();
                        }
                        if (response.countrys != null) {
                            // countrys is copied whole; only the matching entries below fill the
                            // located lists.
                            for (int n = 0; n < response.countrys.length; n++) {
                                Country_Schema country = response.countrys[n];
                                mCountries.add(country);
                            }
                        }
                        for (Country_Schema country : (List<Country_Schema>) mCountries) {
                            // Each entry whose code equals countryId adds its currencies and
                            // languages; with duplicate codes, each match appends and cname ends
                            // as the last match's name.
                            if (country.country_code.equals(countryId)) {
                                cname = country.country_name_loc;
                                for (Currency_Info_Schema csc : country.currencyInfos) {
                                    mLocCurrencies.add(csc);
                                }
                                for (Language_Info_Schema lang : country.langInfos) {
                                    mLocLanguages.add(lang);
                                }
                            }
                        }
                        if (mLocCurrencies.isEmpty()) {
                            // The located country is not in the list: as with no located country,
                            // the settings screen opens.
                            response.locCountryCode = "";
                            // The second call sees an empty code, takes the outer else branch,
                            // closes the dialog and opens settings, so it recurses only once.
                            cacheLocationPosition(response, helper, appId);
                            return;
                        }
                        helper.setCountry(countryId);
                        helper.setLastModified(response.lastModifed);
                        helper.setCountryLocName(cname);
                        // AppLanguageEntity picks one language out of those listed for the located
                        // country, and that choice is stored and passed to init.
                        String tempLang = AppLanguageEntity.getExistLanguage(mLocLanguages);
                        helper.setLang(tempLang);
                        // The first currency of the located country becomes the default: it goes
                        // to preferences and to init.
                        helper.setCurrency(((Currency_Info_Schema) mLocCurrencies.get(0)).code);
                        // init must come before onPreCallPayHub, because begSession reads the
                        // country, currency and language that init sets, and getTransID needs the
                        // cashier that init assigns.
                        init(appId, tempLang, countryId,
                                ((Currency_Info_Schema) mLocCurrencies.get(0)).code, cname,
                                response.lastModifed);
                        onPreCallPayHub(getTransID(), activity);

                    } else {
                        Logger.debug("没有定位到覆盖国家方式的国家,开启选择国家界面.");
                        // The dialog opened for the location request is closed before the settings
                        // screen starts.
                        progressBarDismiss();
                        try {
                            Intent intent;
                            // Looked up by name at run time; if the class isn't there, the error
                            // is logged and the method returns without opening anything.
                            Class<?> hub = Class
                                    .forName("com.melsavan.ui.activity.SelectSettingsActivity");
                            intent = new Intent(activity, hub);
                            // The extra keyed by MelsaVanFactory.TAG is set to false here.
                            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            intent.putExtra(MelsaVanFactory.TAG, false);
                            activity.startActivity(intent);
                            return;

                        } catch (ClassNotFoundException e1) {
                            e1.printStackTrace();
                            Logger.error(e1.getMessage());
                            return;
                        }
                    }
                } else {
                    // Same settings flow as above, taken when the response has no locCountryCode
                    // at all.
                    Logger.debug("没有定位到覆盖国家方式的国家,开启选择国家界面.");
                    progressBarDismiss();
                    try {
                        Intent intent;
                        Class<?> hub = Class.forName("com.melsavan.ui.activity.SelectSettingsActivity");
                        intent = new Intent(activity, hub);
                        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        intent.putExtra(MelsaVanFactory.TAG, false);
                        activity.startActivity(intent);
                        return;

                    } catch (ClassNotFoundException e1) {
                        e1.printStackTrace();
                        Logger.error(e1.getMessage());
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards to the identity channel from the last userAuth or userRegister call.
     */
    @Override
    public void clearUserDC(Activity activity) {
        idsdks.clearUserDC(activity);
    }

    /**
     * Builds a Message from what, obj, arg1 and arg2; url goes into the data Bundle under the key
     * url, and only when it isn't empty, so receivers may find no Bundle data.
     */
    private static class MessageCreator {

        public static Message createMessage(int what, String obj, int arg1, int arg2, String url) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                msg.setData(bundle);
            }
            return msg;
        }

    }

    /**
     * Handles the account-switch response: success posts 10081, and every failure posts 10082 with
     * the message as obj.
     */
    class AccountChangeListener implements HttpResponseCallback {

        @Override
        public void onError(JSONObject object) {
            String message = "";
            try {
                // A missing ErrMsg key throws, leaving message empty, so the network-unavailable
                // string below is used instead.
                message = object.getString("ErrMsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(message)) {
                message = ResourceHelper.getString2(AppConfig.getInstance().getContext(), "halo_network_unconnent");
            }
            Logger.info("切换账户失败" + object.toString());
            Message msg = new Message();
            msg.what = 10082;
            msg.arg1 = -1;
            msg.obj = message;
            // arg1 is fixed at -1 here because no RetCode is read on this path.
            mHandler.sendMessage(msg);
        }

        public void onPreExecute() {

        }

        @Override
        public void onPostExecute(JSONObject object) {
            AccountChangeRsp rsp = AccountChangeRsp.decodeJson(
                    AccountChangeRsp.class, object);
            // Success needs both a decoded response and RetCode 0; the account, and the charge
            // types when present, go to the cashier before 10081 is posted.
            if (rsp != null && rsp.getmHeader().RetCode == 0) {

                Cashier.instance().notifyAccountChanged(rsp.getAccountInfo());
                if (rsp.RechrTypeList != null) {
                    cashier.notifyChargeTypeInfo(rsp.RechrTypeList, rsp.RechrGroupList);
                }
                // DeviceIdHelper is reset on success and on a decoded failure, but not when
                // decoding returned null.
                DeviceIdHelper.reset();
                mHandler.sendEmptyMessage(10081);
            } else {
                if (rsp != null) {
                    DeviceIdHelper.reset();
                    // Failure from the server: obj holds the header ErrMsg and arg1 holds its
                    // RetCode.
                    Message msg = MessageCreator.createMessage(
                            10082, rsp.getmHeader().ErrMsg, rsp
                                    .getmHeader().RetCode, -1, "");
                    mHandler.sendMessage(msg);
                } else {
                    // Decoding failed: the network-unavailable text and -1 are posted instead.
                    Message msg = MessageCreator.createMessage(
                            10082,
                            ResourceHelper.getString2(AppConfig.getInstance().getContext(), "halo_network_unconnent"),
                            -1, -1, "");
                    mHandler.sendMessage(msg);
                }
            }

        }

        public void dismissPD() {

        }

    }

    /**
     * Handles the session response: it fills the cashier and caches and opens the pay hub, or
     * reports the failure to the app's result callback.
     */
    class BegSessionListener implements HttpResponseCallback {

        @Override
        public void onError(JSONObject object) {
            // Closes the dialog begSession opened, then shows the error dialog whose button
            // reports code and message.
            progressBarDismiss();
            String message = "";
            int code = -1;
            try {
                message = object.getString("ErrMsg");
                // Read after ErrMsg, so a body missing ErrMsg also leaves code at -1, because the
                // exception skips this line.
                code = object.getInt("RetCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(message)) {
                message = ResourceHelper.getString2(AppConfig.getInstance().getContext(), "halo_network_unconnent");
            }
            Logger.info("BegSession失败" + object.toString());
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("code", "" + code);
            // Event 11003 carries the code; the success path below sends 11002 with time and
            // transaction id.
            EventTracker.trackEvent("11003", eventParams);
            onBegSessionError(code, message);
        }

        public void onPreExecute() {

        }

        @Override
        public void onPostExecute(JSONObject object) {
            Logger.info("---this is BegSession finish---");
            progressBarDismiss();
            BegSessionCardPayRsp rsp = BegSessionCardPayRsp.decodeJson(
                    BegSessionCardPayRsp.class, object);
            // The success branch needs a decoded response with RetCode 0; any other result goes to
            // the else branch.
            if (rsp != null && rsp.getmHeader().RetCode == 0) {

                // cashier.init() runs before the parts are pushed in, and each later part is
                // skipped when null.
                cashier.init();
                if (rsp.clientCfg != null) {
                    PayConfigHelper.getInstance().updateClientCfg(rsp.clientCfg);
                }
                if (rsp.exRateList != null) {
                    cashier.notifyRateInfo(rsp.exRateList);
                }
                if (rsp.cardsList != null) {
                    cashier.notifyCardsInfo(rsp.cardsList);
                }
                if (rsp.getOrderInfo() != null) {
                    cashier.notifyFeeInfo(rsp.getOrderInfo());
                    cashier.notifyPayTypeInfo(rsp.getOrderInfo());
                }
                if (rsp.userInfo != null) {
                    AccountCacheHelper.getInstance().addOrUpdateAccount(activity, rsp.userInfo);
                    // The session's user token becomes the AppConfig token, and the account is
                    // added to or updated in the account cache for the current activity.
                    AppConfig.getInstance().setToken(rsp.userInfo.token);
                }
                if (rsp.viewInfo != null) {
                    ViewInfoCache.getInstance().notifyInitOrUpdate(rsp.viewInfo);
                }
                if (rsp.adInfo != null) {
                    ADCache.getInstance().notifyInitOrUpdate(rsp.adInfo);
                }
                if (rsp.RechrTypeList != null) {
                    cashier.notifyChargeTypeInfo(rsp.RechrTypeList, rsp.RechrGroupList);
                }
                if (rsp.AccountInfo != null) {
                    cashier.notifyAccountChanged(rsp.AccountInfo);
                }
                // Runs after the exchange rate list is loaded and uses the currency from init to
                // pick the current rate.
                cashier.notifyCurrencyRate(mCurrency);

                cashier.notifyActivityInfo(rsp);
                // 更新设置节点中的国家和使用的币种。
                if (!"".equals(mLocCountry)) {
                    PreferencesHelper helper = new PreferencesHelper();
                    helper.setCountry(mCountry);
                    helper.setCountryLocName(mLocCountry);
                    helper.setLang(mLang);
                    helper.setCurrency(mCurrency);
                    helper.setLastModified(mLastM);

                }
                // The lead flag from the view info just cached decides which hub activity opens.
                onCallPayHub(ViewInfoCache.getInstance().getPayHubLeadFlag());
                Logger.info("BegSession成功" + object.toString());
                Map<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("time", System.currentTimeMillis() + "");
                eventParams.put("transid", getTransID());
                EventTracker.trackEvent("11002", eventParams);
            } else {
                progressBarDismiss();
                String message = "";
                int code = -1;
                if (rsp != null) {
                    message = rsp.getmHeader().ErrMsg;
                    code = rsp.getmHeader().RetCode;
                } else {
                    message = ResourceHelper.getString2(AppConfig.getInstance().getContext(),
                            "halo_network_unconnent");
                    code = -1;
                }
                // Reported once and then cleared, so the error dialog path above finds null and
                // skips its report.
                MelsaVanFactory.mPayResultCallback.onPayResult(code, "", message);
                MelsaVanFactory.mPayResultCallback = null;
                showToastCenter(activity, message);
                Logger.info("BegSession失败" + object.toString());
                Map<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("code", "" + code);
                EventTracker.trackEvent("11003", eventParams);
            }
        }

        public void dismissPD() {
            progressBarDismiss();

        }

    }

    /**
     * Every result in this class is posted to this Handler; it must be set before the first
     * request or callback that posts, or sendMessage hits null.
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Stores the session settings and takes the shared Cashier; begSession, submitSurveyOptions
     * and the cashier-backed getters depend on this having run.
     */
    public void init(String appid, String mLang, String mCountry, String mCurrency,
                     String mLocCountry, long mLastM) {
        this.appid = appid;
        this.mLang = mLang;
        this.mCountry = mCountry;
        this.mCurrency = mCurrency;
        this.mLocCountry = mLocCountry;
        this.mLastM = mLastM;
        cashier = Cashier.instance();
    }

    public String getApp_Id() {
        return appid;
    }

    public String getLang() {
        return mLang;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public boolean isThirdLogin() {
        return ThirdLogin;
    }

    public void setThirdLogin(boolean thirdLogin) {
        ThirdLogin = thirdLogin;
    }

    /**
     * @return 应用名称
     */
    public String getAppName() {
        return cashier.getAppName();
    }

    /**
     * @return 商品名称
     */
    public String getWaresName() {
        return cashier.getWaresName();
    }

    /**
     * @return 交易流水号
     */
    public String getTransID() {
        return cashier.getTransID();
    }

    /**
     * @return the payinfo
     */
    public String getStrPayInfo() {
        return strPayInfo;
    }

    /**
     * @param strPayInfo the payinfo
     */
    public void setStrPayInfo(String strPayInfo) {
        this.strPayInfo = strPayInfo;

    }

    /**
     * @return the accountinfo 当前用户的用户名
     */
    public String getUserName() {
        return cashier.getLoginName();
    }

    /**
     * @return 获取当前用户的usertype
     */
    public String getUserStatus() {
        return cashier.getUserType();
    }

    /**
     * @return 获取当前用户的balance
     */
    public long getBalance() {
        return cashier.getBalance();
    }

    public int getNoPwdLimit() {
        return cashier.getNoPwdLimit();
    }

    /**
     * @return list 获取当前的支付方式列表
     */
    public List getmPayType() {
        return cashier.getmPaytypeSchema();
    }

    /**
     * @return the getmFilterPayType
     */
    public List getmFilterPayType() {
        return cashier.getmFilterPaytypeSchema();
    }

    /**
     * @return the 当前选中的Paytype_Schema
     */
    public Paytype_Schema getmCurrPayType() {
        return cashier.getmCurrPaytypeSchema();
    }

    public Paytype_Schema getVirtualSchema() {
        return cashier.getVirtualSchema();
    }

    /**
     * @return 获取当前选中的手续费
     */
    public Feeinfo_Schema getCurFeeInfo() {
        return cashier.getmCurrFeeinfoSchema();
    }

    public Feeinfo_Schema getmCurrFeeInfo() {
        return cashier.getmCurrFeeinfoSchema();
    }

    /**
     * @return 获取当前选中的平台的手续费(vc)
     */
    public Feeinfo_Schema getCurVcFeeinfo() {
        return cashier.getmCurrVcFeeinfoSchema();
    }

    /**
     * @return 获取当前的实际支付金额
     */
    public String getFinalPay() {
        return cashier.getFinalPay() + "";
    }

    /**
     * @return 获取当前的实际充值金额
     */
    public int getFinalChargePay(int is_relus) {
        return cashier.getFinalChargePrice(is_relus);
    }

    /**
     * @return 通过选择的PayType查找实际的支付金额
     */
    public String getFinalPay(Paytype_Schema payType_Schema) {
        return cashier.getFinalPay(payType_Schema);
    }

    /**
     * 获取手续费信息列表
     *
     * @return
     */
    public List getFeeType() {
        return cashier.getmFeeinfoSchema();
    }

    /**
     * @return 获取分组之后的支付方式
     */
    public List getPaytypeGroupList() {
        return cashier.getmPaytypeGroupList();
    }

    public List getRechargeGroupList() {
        return cashier.getmRechargeGroupList();
    }

    public List getChargeType() {
        return cashier.getmChargetypeSchema();
    }

    /**
     * 当前选中的充值金额
     *
     * @return
     */
    public String getChargeValue() {
        return chargeValue;
    }

    public void setChargeValue(String chargeValue) {
        this.chargeValue = chargeValue;
    }

    /**
     * 获取查询到的卡list
     *
     * @return
     */
    public List getCurCardInfo() {
        return cashier.getmCards_Schema();
    }

    /**
     * Returns the first fee entry, or null when the cashier's list is null or empty.
     */
    public Feeinfo_Schema getFeeInfo() {
        List feeList = cashier.getmFeeinfoSchema();
        if (feeList == null || feeList.size() == 0) {
            return null;
        } else {
            return (Feeinfo_Schema) feeList.get(0);
        }
    }

    public String getPrevOrderID() {
        return prevOrderID;
    }

    public void setPrevOrderID(String prevOrderID) {
        this.prevOrderID = prevOrderID;
    }

    public String getCurOrderID() {
        return curOrderID;
    }

    public void setCurOrderID(String curOrderID) {
        this.curOrderID = curOrderID;
    }

    public Paytype_Schema getPrevPayChannel() {
        return prevOrderPayChannel;
    }

    public void setPrevPayChannel(Paytype_Schema prevOrderPayChannel) {
        this.prevOrderPayChannel = prevOrderPayChannel;
    }

    public boolean isSupportWallet() {
        return cashier.isSupportWallet();
    }

    /**
     * Reads the cashier's public rate fields directly; the values come from notifyRateInfo and
     * notifyCurrencyRate during begSession.
     */
    public Currency_Rate_Schema getCurrencyRate() {
        return cashier.amount_currency_rate;
    }

    public Currency_Rate_Schema getVCRate() {
        return cashier.vc_currency_rate;
    }

    /**
     * 定位请求，skipDeviceInfo为true时不携带IMSI和经纬度
     */
    public void location(HttpResponseCallback callback, boolean skipDeviceInfo, long lastModified) {
        Double longitude = null;
        showProgressBar(activity, "Loading...");
        Logger.debug("---this is Location----");
        LocationRequest request;
        if (skipDeviceInfo) {
            request = new LocationRequest();
        } else {
            String imsi = "";
            TelephonyManager telephonyManager = (TelephonyManager) activity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                imsi = telephonyManager.getSubscriberId();
            }
            Double latitude;
            // getLastKnownLocation is called once for the test and again for each coordinate.
            if (LocationAPI.getLastKnownLocation() != null) {
                latitude = LocationAPI.getLastKnownLocation().getLatitude();
                longitude = LocationAPI.getLastKnownLocation().getLongitude();
            } else {
                latitude = null;
            }
            request = new LocationRequest(imsi, latitude, longitude, lastModified);
            Logger.info("IMSI:" + imsi + ",lan :" + latitude + ", lng:" + longitude);
        }
        Logger.debug("location request:" + request.toString());
        HttpReqTask.getInstance().location(request, callback);
    }

    /**
     * Passing null makes the three-argument form use a new UserRegisterListener.
     */
    public void userAuth(Activity context, LoginEntity loginEntity) {
        userAuth(context, loginEntity, null);
    }

    @Override
    public void userAuth(Activity context, LoginEntity loginEntity, IAuthCallback authCallback) {
        idsdks = mHubFactory.createIDInterface(IDSDKScheme.IAPPPAY.getIdSDKName(),
                IDSDKScheme.IAPPPAY.getIdSDKEntry());

        if (authCallback == null) {
            authCallback = new UserRegisterListener();
        }
        if (idsdks == null) {
            Message msg = new Message();
            msg.what = 10099;
            msg.arg1 = 1000;
            mHandler.sendMessage(msg);
        } else {
            idsdks.userAuth(context, loginEntity, authCallback);
        }

    }

    public void userRegister(Activity context, LoginEntity loginEntity) {
        userRegister(context, loginEntity, null);
    }

    @Override
    public void userRegister(Activity context, LoginEntity loginEntity, IAuthCallback authCallback) {
        idsdks = mHubFactory.createIDInterface(IDSDKScheme.IAPPPAY.getIdSDKName(),
                IDSDKScheme.IAPPPAY.getIdSDKEntry());

        if (authCallback == null) {
            authCallback = new UserRegisterListener();
        }
        if (idsdks == null) {
            Message msg = new Message();
            msg.what = 10099;
            msg.arg1 = 1000;
            mHandler.sendMessage(msg);
        } else {
            idsdks.userRegister(context, loginEntity, authCallback);
        }
    }

    /**
     * Keeps the current IgnoreLast and leaves isCharge unchanged.
     */
    public void startPay(OrderBean orderBean, Activity context) {
        startPay(orderBean, context, IgnoreLast);
    }

    /**
     * Marks a normal payment, stores Ignore as the new IgnoreLast and writes it into the bean,
     * then pays with the default callback.
     */
    public void startPay(OrderBean orderBean, Activity context, int Ignore) {
        isCharge = false;
        IgnoreLast = Ignore;
        orderBean.setIgnoreLast(IgnoreLast);
        startPay(orderBean, null, context);
    }

    @Override
    public void startPay(OrderBean orderBean, PayCallback callback, Activity context) {
        Logger.info("---this is start pay---");
        this.orderBean = orderBean;
        activity = context;
        if (callback == null) {
            payCallback = new OrderPayCallback();
        } else {
            this.payCallback = callback;
        }
        callSubPay(orderBean, payCallback, activity);
    }

    /**
     * The isCharge parameter hides the field here: it chooses ChargeOrderQuery or OrderQuery and
     * goes on to QueryPayResult.
     */
    public void query(boolean isCharge, String TransID, String token, String channelReturn,
                      int PayType) {
        query(isCharge, TransID, token, channelReturn, PayType, isCharge ? new ChargeOrderQuery()
                : new OrderQuery());
    }

    public void query(boolean isCharge, String TransID, String token, String channelReturn,
                      int PayType, QueryPayResultCallback queryPayResultCallback) {
        // A new QueryPayResult is made for each query with the current shared activity.
        new QueryPayResult(activity).queryPayResult(isCharge, TransID, token, channelReturn,
                PayType, queryPayResultCallback);
    }

    public OrderBean getOrderBean() {
        return orderBean;
    }

    public void setOrderBean(OrderBean orderBean) {
        this.orderBean = orderBean;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean isCharge) {
        this.isCharge = isCharge;
    }

    /**
     * Sets isCharge and reuses the current IgnoreLast; a null callback again means the default
     * OrderPayCallback.
     */
    public void startCharge(OrderBean orderBean, Activity context, PayCallback callback) {
        isCharge = true;
        orderBean.setIgnoreLast(IgnoreLast);
        startPay(orderBean, callback, context);
    }

    public void startCharge(OrderBean orderBean, Activity context) {
        startCharge(orderBean, context, IgnoreLast);
    }

    /**
     * Charge version of the Ignore overload: it stores Ignore, copies it into the bean and pays
     * with the default callback.
     */
    public void startCharge(OrderBean orderBean, Activity context, int Ignore) {
        isCharge = true;
        IgnoreLast = Ignore;
        orderBean.setIgnoreLast(IgnoreLast);
        startPay(orderBean, null, context);
    }

    /**
     * @see 进度条相关
     */
    public void showProgressBar(Activity context, String info) {
        Logger.info("---this is show prograss---");
        // The field holds only the latest dialog, so progressBarDismiss closes only that one.
        progressDialog = new IPayLoadingDialog(context);
        progressDialog.setMessage(info);
        progressDialog.show();
    }

    /**
     * The field is cleared only when its dialog was showing; a dialog that wasn't showing stays
     * referenced.
     */
    public void progressBarDismiss() {
        Logger.info("---this is dismiss prograss---");
        if (progressDialog == null) {
            return;
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Flag 1 opens the IAppPayHub activity with PAY_TYPE_MARK 3000; any other value opens
     * PayHubActivity with 0. The language is applied to the plugin and to ResourceHelper, and the
     * tracked activities are finished, before the hub starts. Any exception, a missing class
     * included, is only printed.
     */
    public void onCallPayHub(int payhubLeadFlag) {
        try {
            Intent intent;
            Class<?> hub;

            int payType = 0;
            if (payhubLeadFlag == 1) {
                hub = Class.forName("com.melsavan.ui.activity.iapppay.IAppPayHubActivity");
                payType = 3000;
            } else {
                hub = Class.forName("com.melsavan.ui.activity.normalpay.PayHubActivity");
            }
            AppLanguage.setPluginLang(activity, mLang, mCountry);
            ResourceHelper.language = mLang;
            Logger.info("设置过的语言:" + mLang);
            ActivityManager.getInstance().finishAllActivity();
            intent = new Intent(activity, hub);
            intent.putExtra("PAY_TYPE_MARK", payType);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.startActivity(intent);// 开启支付界面

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Loads the cached account list, then starts a session with the stored pay info; transID goes
     * in as begSession's device argument, and mcontext becomes the activity.
     */
    public void onPreCallPayHub(String transID, Activity mcontext) {
        AccountCacheHelper.getInstance().getAccountList(activity);
        begSession(strPayInfo, transID, mcontext);
    }

    /**
     * Default IAuthCallback for userAuth and userRegister: retCode 0 pushes the login, register or
     * auto-login data into the cashier and ViewInfoCache, then posts 10096; 1 posts 10097 with the
     * header's ErrMsg and RetCode; 2 posts 10098; other codes post nothing.
     */
    class UserRegisterListener implements IAuthCallback {

        @Override
        public void onDismiss() {
        }

        @Override
        public void onCallBack(int retCode, Response response) {
            Logger.info("---this is user Regist---");
            Message msg;
            switch (retCode) {
                case 0:
                    if (response instanceof LoginResp) {
                        LoginResp loginResp = (LoginResp) response;
                        if (loginResp.accountInfo != null) {
                            cashier.notifyAccountChanged(loginResp.getAccountInfo());
                        }
                        if (loginResp.orderInfo != null) {
                            cashier.notifyPayTypeInfo(loginResp.getOrderInfo());
                        }

                        if (loginResp.viewInfo != null) {
                            ViewInfoCache.getInstance().notifyInitOrUpdate(loginResp.viewInfo);
                        }
                        if (loginResp.rechrTypeList != null) {
                            cashier.notifyChargeTypeInfo(loginResp.rechrTypeList, loginResp.rechrGroupList);
                        }
                    } else if (response instanceof RegisResp) {
                        RegisResp registResp = (RegisResp) response;
                        if (registResp.accountInfo != null) {
                            cashier.notifyAccountChanged(registResp.getAccountInfo());
                        }
                        if (registResp.rechrTypeList != null) {
                            cashier.notifyChargeTypeInfo(registResp.rechrTypeList, registResp.rechrGroupList);
                        }
                        if (registResp.orderInfo != null) {
                            cashier.notifyPayTypeInfo(registResp.getOrderInfo());
                        }
                        if (registResp.viewInfo != null) {
                            ViewInfoCache.getInstance().notifyInitOrUpdate(registResp.viewInfo);
                        }
                    } else if (response instanceof AutoLoginResp) {
                        AutoLoginResp autoLoginResp = (AutoLoginResp) response;
                        if (autoLoginResp.accountInfo != null) {
                            cashier.notifyAccountChanged(autoLoginResp.getAccountInfo());
                        }
                        if (autoLoginResp.rechrTypeList != null) {
                            cashier.notifyChargeTypeInfo(autoLoginResp.rechrTypeList, autoLoginResp.rechrGroupList);
                        }
                        if (autoLoginResp.orderInfo != null) {
                            cashier.notifyPayTypeInfo(autoLoginResp.getOrderInfo());
                        }
                        if (autoLoginResp.viewInfo != null) {
                            ViewInfoCache.getInstance().notifyInitOrUpdate(autoLoginResp.viewInfo);
                        }
                    }
                    // Posted for every retCode 0, even when the response is none of the three
                    // types and no data was stored.
                    mHandler.sendEmptyMessage(10096);
                    break;

                case 1:

                    msg = MessageCreator.createMessage(10097,
                            response.getmHeader().ErrMsg, response.getmHeader().RetCode, -1, "");
                    mHandler.sendMessage(msg);
                    break;

                case 2:
                    mHandler.sendEmptyMessage(10098);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Shows orderId as the message of a dialog that can't be cancelled; the positive button
     * reopens the pay hub and finishes the given activity, and the negative button only closes the
     * dialog.
     */
    public void on512Call(final Activity activity, String orderId) {
        CommonDialog.Builder cb = new CommonDialog.Builder(activity);
        cb.setTitle(ResourceHelper.getString2(activity, "halo_common_dialog_title"))
                .setCancelable(false)
                .setMessage(orderId)
                .setPositiveButton(
                        ResourceHelper.getString2(activity, "melsavan_ui_dialog_msg_to_pay_again"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onCallPayHub(ViewInfoCache.getInstance().getPayHubLeadFlag());
                                activity.finish();
                            }
                        })
                .setNegativeButton(
                        ResourceHelper.getString2(activity, "melsavan_ui_dialog_msg_to_continue_query"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Sorts the survey post result into one onSuccess or onFailed call on the given callback.
     */
    class MyAsyncCallBack implements AsyncHttpHelper.AsyncCallBack {

        private ISurveySubmitCallback mCallback;

        public MyAsyncCallBack(ISurveySubmitCallback mCallback) {
            super();
            this.mCallback = mCallback;
        }

        @Override
        public void postResult(String result) {
            Logger.debug("提交 结果:" + result);
            // An empty result or unparsable JSON both report onFailed to the caller.
            if (!TextUtils.isEmpty(result.trim())) {
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    SubmitSurveyRsp rsp = new SubmitSurveyRsp();
                    rsp.parseJson(jsonObject);
                    // Code 0 in the parsed body counts as success; any other code logs the server
                    // msg and reports failure.
                    if (rsp.code == 0) {
                        mCallback.onSuccess();
                        Logger.debug("提交问卷调查成功");
                    } else {
                        String msg = rsp.msg;
                        mCallback.onFailed();
                        Logger.debug(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mCallback.onFailed();
                }

            } else {
                Logger.debug("提交问卷调查失败");
                mCallback.onFailed();
            }
        }
    }

    /**
     * 提交调查选项
     *
     * @param submitType
     */
    public void submitSurveyOptions(int submitType, String senderID, String senderName,
                                    String replayMsgID, final ISurveySubmitCallback mCallback) {
        Logger.debug("提交问卷的类型--submitType=" + submitType);
        String userId = "";
        AccountBean mAccountBean = AccountCacheHelper.getInstance().getCurAccount();
        if (null != mAccountBean) {
            userId = mAccountBean.getUserID();
        }
        String deviceID = ChannelIdHelper.getDeviceId();
        String deviceInfo = ChannelIdHelper.getDeviceModel();
        String channelId = ChannelIdHelper.getChannelId(activity);
        String appVersion = ChannelIdHelper.getAppVersion(activity);
        String packageName = ChannelIdHelper.getPackageName(activity);
        SubmitSurveyReq req = new SubmitSurveyReq(userId, appid, submitType, mCountry,
                ABSHeader.Version_SDK, "", deviceInfo, "", "Android",
                android.os.Build.VERSION.RELEASE, "", getTransID(), senderID, senderName, "", replayMsgID);
        Logger.debug("提交SubmitSurveyReq:" + req.bodyToString());

        AsyncHttpHelper.getInstance().post(com.melsavan.interfaces.UrlConstants.MODULE_SUBMIT_SURVEY,
                req.bodyToString(), new MyAsyncCallBack(mCallback));
    }

    /**
     * Default PayCallback: it closes the dialog, records order ids and IgnoreLast, posts results
     * to mHandler and checks each payment through a query.
     */
    class OrderPayCallback implements PayCallback {

        @Override
        public void onOrderFail(String cpTransID, String TransID, String PreTransID, int errCode,
                                String errMsg, Object... obj) {
            Logger.info("---this is orderFail---");
            progressBarDismiss();
            int reg = 0;

            if (obj != null) {
                if (obj.length > 1 && obj[1] != null) {
                    reg = ((View_Schema) obj[1]).getLeadRegFlag();
                }
                if (errCode == 6420
                        || errCode == 6421) {
                    String bindId = "";

                    try {
                        JSONObject bindJso = new JSONObject((String) obj[0]);
                        if (bindJso.has("bindid")) {
                            bindId = (String) bindJso.get("bindid");
                        }
                    } catch (JSONException e1) {
                        // A parse failure leaves bindId empty, so the cashier still gets a
                        // one-element array holding an empty string.
                        Logger.error("320 errorcode, parse bindid's json error. json = " + obj[0]);
                        bindId = "";
                    }
                    Cashier.instance().notifyAccountChangedCardBind(new String[]{bindId});
                    // IgnoreLast changes only for normal payments; a charge keeps it.
                    if (!isCharge) {
                        IgnoreLast = 1;
                    }
                    Logger.info("下单失败：订单号 " + cpTransID + " errCode " + errCode + " errMsg "
                            + errMsg);
                }
            }

            if (errCode == 6903) {
                if (isCharge) {
                    query(isCharge, cpTransID, TransID, PreTransID, cashier.getmCurrPaytypeSchema().PayType, new ChargeOrderQuery());
                } else {
                    query(isCharge, cpTransID, TransID, PreTransID, cashier.getmCurrPaytypeSchema().PayType, new OrderQuery());
                }

            } else {
                Message msg = MessageCreator.createMessage(10101,
                        errMsg, errCode, reg, "");
                mHandler.sendMessage(msg);
                if (!isCharge) {
                    // For a normal payment: -1010 sets IgnoreLast to 0, -1 leaves it as it was,
                    // and any other code (500, say) sets it to 1.
                    if (errCode == -1010) {
                        IgnoreLast = 0;
                    } else if (errCode != -1) {
                        IgnoreLast = 1;
                    }
                }

            }

        }

        @Override
        public void onPayFail(String cpTransID, String TransID, String PreTransID, int errCode,
                              String errMsg, View_Schema view_Schema) {
            Logger.info("---this is pay fail---");
            setCurOrderID(cpTransID);
            progressBarDismiss();
            mHandler.sendEmptyMessage(10091);
            if (errCode == -1010 || errCode == -101) {
                return;
            } else {
                if (isCharge) {
                    query(isCharge, cpTransID, TransID, PreTransID, cashier.getmCurrPaytypeSchema().PayType, new ChargeOrderQuery());
                } else {
                    query(isCharge, cpTransID, TransID, PreTransID, cashier.getmCurrPaytypeSchema().PayType, new OrderQuery());
                }
                Logger.info("支付完成：失败" + "  订单号："  + cpTransID+ " errCode " + errCode + " errMsg " + errMsg);
            }
        }

        @Override
        public void onQueryPrev(String preCpTransID, String preTransID, String preChannelReturn,
                                Paytype_Schema curOrderPayChannel, int errCode, String errMsg) {
            Logger.info("---this is pay queryPrev---");
            progressBarDismiss();
            prevOrderID = preCpTransID;
            prevOrderPayChannel = curOrderPayChannel;
            SDKMain.this.preTransID = preTransID;
            SDKMain.this.preChannelReturn = preChannelReturn;
            setCurOrderID(preCpTransID);

            switch (errCode) {
                case 6110:
                    if (!isCharge) {
                        query(isCharge, preCpTransID, preTransID, preChannelReturn,
                                cashier.getmCurrPaytypeSchema().PayType, new OrderQuery());
                    }
                    break;
                case 6111:
                    if (!isCharge) {
                        Message msg = MessageCreator.createMessage(
                                10093, errMsg,
                                curOrderPayChannel.PayType, -1, "");
                        mHandler.sendMessage(msg);
                    }
                    break;
                default:
                    break;
            }

            Logger.info("下单失败：errCode " + errCode);
        }

        @Override
        public void onPaySuccess(String cpTransID, String TransID, String PreTransID, View_Schema view_Schema) {
            Logger.info("---this is pay succ---");
            setCurOrderID(cpTransID);
            progressBarDismiss();

            mHandler.sendEmptyMessage(10090);
            if (isCharge) {
                query(isCharge, cpTransID, TransID, PreTransID, cashier.getmCurrPaytypeSchema().PayType, new ChargeOrderQuery());
            } else {
                query(isCharge, cpTransID, TransID, PreTransID, cashier.getmCurrPaytypeSchema().PayType, new OrderQuery());
            }
            Logger.info("支付完成：成功 订单号:" + cpTransID);
        }

        @Override
        public void onPaying(String cpTransID, View_Schema view_Schema) {

        }

        @Override
        public void onPayCancel(int reg) {
            Logger.info("---this is pay cancel---");
            progressBarDismiss();
            if (reg != -1010 && !isCharge) {
                IgnoreLast = 1;
            }
            if (-105 != reg) {
                mHandler.sendEmptyMessage(10092);
            }
            Logger.info("支付取消");
        }

        @Override
        public void update(int reg) {
            IgnoreLast = reg;
            mHandler.sendEmptyMessage(13000);

        }

        @Override
        public void OnorderSuccess() {
            progressBarDismiss();

        }

        @Override
        public void updateOrderID(String transID) {
            // Only updates the current order id; no message is posted.
            setCurOrderID(transID);

        }

    }

    /**
     * Result handler for queries on normal payments; every path closes the dialog and most post
     * 10095 with the code in arg1.
     */
    class OrderQuery implements QueryPayResultCallback {

        @Override
        public void onQueryPayResultFail(int errCode, String message, Object... object) {
            Logger.info("onQueryPayResultFail(retCode:[" + errCode + "],errMsg:[" + message + "])");
            progressBarDismiss();
            if (errCode == 6904) {
                if (!isCharge()) {
                    IgnoreLast = 1;
                }
                showToastCenter(activity, message);
            } else if (errCode == 6903) {
                if (object != null && object.length > 0 && object[0] != null) {
                    QueryRsp rsp = (QueryRsp) object[0];
                    refreshData(rsp);
                }
                // In this handler 6903 sets IgnoreLast to 1 whatever isCharge is.
                IgnoreLast = 1;
                Message msg = MessageCreator.createMessage(
                        10095, message, errCode, -1, "");
                mHandler.sendMessage(msg);
                showToastCenter(activity, message);
            } else if (errCode == 6420
                    || errCode == 6421) {
                // For 6420/6421 the varargs array itself is cast to String[]. The query result
                // must pass the bind ids as one String[] (as the varargs array), not as
                // separate String arguments.
                cashier.notifyAccountChangedCardBind((String[]) object);
                IgnoreLast = 1;
                Message msg = MessageCreator.createMessage(
                        10095, message, errCode, -1, "");
                mHandler.sendMessage(msg);
                showToastCenter(activity, message);
            } else {

                Map<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("paytype", "" + Cashier.instance().getmCurrPaytypeSchema().PayType);
                eventParams.put("orderid", Cashier.instance().getTransID());
                eventParams.put("time", "" + System.currentTimeMillis());
                eventParams.put("code", "" + errCode);
                EventTracker.trackEvent("12010", eventParams);
                Message msg = MessageCreator.createMessage(
                        10095, message, errCode, -1, "");
                mHandler.sendMessage(msg);
                // -1010 and -1 both reset IgnoreLast to 0; every other code here sets it to 1.
                if (errCode == -1010) {
                    IgnoreLast = 0;
                } else if (errCode == -1) {
                    IgnoreLast = 0;
                } else {
                    IgnoreLast = 1;
                }
                Logger.info("支付失败 RetCode " + errCode + " errMsg " + message);
            }
        }

        @Override
        public void onQueryPayResultSuccess(QueryRsp rsp) {
            Logger.info("---this is pay query succ---");
            cashier.notifyAccountChanged(rsp.getAccountInfo());
            progressBarDismiss();
            ViewInfoCache.getInstance().notifyInitOrUpdate(rsp.getViewSchema());
            if (rsp.getOrderInfo() != null) {
                cashier.notifyFeeInfo(rsp.getOrderInfo());
                cashier.notifyPayTypeInfo(rsp.getOrderInfo());
            }
            if (rsp.RechrTypeList != null) {
                cashier.notifyChargeTypeInfo(rsp.RechrTypeList, rsp.RechrGroupList);
            }

            // 设定签名
            SDKMain.this.mAppRespSign = rsp.getAppRespSign();

            Notify_Schema[] notifySchemas = rsp.getNotifyUrl();
            String url = "";
            if (notifySchemas != null && notifySchemas.length > 0) {
                url = notifySchemas[0].notifyUrl;
            }
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("paytype", "" + Cashier.instance().getmCurrPaytypeSchema().PayType);
            eventParams.put("orderid", Cashier.instance().getTransID());
            eventParams.put("time", "" + System.currentTimeMillis());
            EventTracker.trackEvent("12011", eventParams);
            Message msg = MessageCreator.createMessage(
                    10094, ViewInfoCache.getInstance().getRegInfo(),
                    0, ViewInfoCache.getInstance().getRegLeadFlag(),
                    url);
            mHandler.sendMessage(msg);
            Logger.info("支付成功 RetCode " + rsp.getmHeader().RetCode + " errMsg "
                    + rsp.getmHeader().ErrMsg);

        }

    }

    /**
     * Result handler for charge queries; results go out as 12000, 10103 or 10104 instead of the
     * 1009x messages used for payments.
     */
    class ChargeOrderQuery implements QueryPayResultCallback {

        @Override
        public void onQueryPayResultFail(int errCode, String message, Object... object) {
            Logger.info("onQueryPayResultFail(retCode:[" + errCode + "],errMsg:[" + message + "])");
            progressBarDismiss();

            if (errCode == 6904) {
                if (!isCharge()) { // 判断是否是充值的交易
                    IgnoreLast = 1;
                }
                showToastCenter(activity, message);
            } else if (errCode == 6903) {
                cashier.notifyAccountChanged((Account_Schema) object[0]);
                mHandler.sendEmptyMessage(12000);
            } else if (errCode == 6420
                    || errCode == 6421) {
                cashier.notifyAccountChangedCardBind((String[]) object);
                mHandler.sendEmptyMessage(12000);
            } else {
                // -1010 posts nothing and sends no event, only the log line below; every other
                // code sends event 13011 and posts 10104.
                if (errCode != -1010) {
                    Map<String, String> eventParams = new HashMap<String, String>();
                    eventParams.put("paytype", "" + Cashier.instance().getmCurrPaytypeSchema().PayType);
                    eventParams.put("orderid", Cashier.instance().getTransID());
                    eventParams.put("time", "" + System.currentTimeMillis());
                    eventParams.put("code", "" + errCode);
                    EventTracker.trackEvent("13011", eventParams);

                    Message msg = MessageCreator.createMessage(10104,
                            message, errCode, -1, "");
                    mHandler.sendMessage(msg);
                }
                Logger.info("充值失败 RetCode " + errCode + " errMsg " + message);
            }

        }

        @Override
        public void onQueryPayResultSuccess(QueryRsp rsp) {
            Logger.info("---this is charge query succ---");
            cashier.notifyAccountChanged(rsp.getAccountInfo());
            ViewInfoCache.getInstance().notifyInitOrUpdate(rsp.getViewSchema());
            if (rsp.getOrderInfo() != null) {
                cashier.notifyFeeInfo(rsp.getOrderInfo());
                cashier.notifyPayTypeInfo(rsp.getOrderInfo());
            }
            if (rsp.RechrTypeList != null) {
                cashier.notifyChargeTypeInfo(rsp.RechrTypeList, rsp.RechrGroupList);
            }

            Notify_Schema[]  notifySchemas = rsp.getNotifyUrl();
            String url = "";
            if (notifySchemas != null && notifySchemas.length > 0) {
                url = notifySchemas[0].notifyUrl;
            }

            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("PARAM_REQUIRED_STRING_URL", url);
                activity.startActivity(intent);
            }

            progressBarDismiss();
            Message msg = MessageCreator.createMessage(
                    10103, rsp.getAppRespSign(),
                    rsp.getmHeader().RetCode, ViewInfoCache.getInstance().getRegLeadFlag(),
                    "");
            mHandler.sendMessage(msg);
            Logger.info("充值成功 RetCode " + rsp.getmHeader().RetCode + " errMsg "
                    + rsp.getmHeader().ErrMsg);

        }

    }

    /**
     * Returns the sign from the last successful OrderQuery; charge queries don't change it.
     */
    public String getAppRespSign() {
        return mAppRespSign;
    }
}
