/*
 * Base for payment screens: it turns SDK messages into dialogs, toasts, retries, closing of the
 * pay hub and results reported to the app. Each instance hands its MessageHandler to the SDK in
 * onCreate and again in onResume, and the handler dispatches on message.what, with arg1 2010 or
 * 2020 taking priority. Results go to payCallback, fetched from CallbackUtil at construction.
 * Subclasses implement onPayRetry, which runs after several messages, after any activity result,
 * and on resume while the static retryPending flag is set.
 */
package com.melsavan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melsavan.interfaces.activity.ActivityManager;
import com.melsavan.interfaces.activity.BaseActivity;
import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.interfaces.bean.ViewInfoCache;
import com.melsavan.interfaces.callback.CallbackUtil;
import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.openid.channel.ui.WebActivity;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.sdk.main.SDKMain;
import com.melsavan.ui.activity.normalpay.ChargeActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.Logger;

public abstract class PayBaseActivity extends BaseActivity {
    private final String TAG;
    /**
     * Static, so a retry requested through one instance is run and cleared by whichever
     * PayBaseActivity resumes next.
     */
    private static boolean retryPending = false;
    PreferencesHelper preferencesHelper;
    /**
     * Holds the last non-empty url carried in a message's data bundle; later messages without one
     * leave it unchanged.
     */
    private String lastUrl;

    protected MessageHandler handler;
    /**
     * False until a 10094 message arrives; after that it stays true for this instance and makes
     * 10096, 10081, 10082 and 10098 report success and close the pay hub.
     */
    private boolean finishOnSuccess;
    public IPayResultCallback payCallback;

    public PayBaseActivity() {
        TAG = PayBaseActivity.class.getSimpleName();
        lastUrl = "";
        finishOnSuccess = false;
        payCallback = CallbackUtil.getCallback();
        // Looper.myLooper() is the looper of the thread that constructs the activity, which for an
        // activity the framework creates is the main thread.
        handler = new MessageHandler(Looper.myLooper());
    }

    /**
     * Closes the pay hub first, then reports result code 0 with the app response sign and an empty
     * message.
     */
    private void finishWithSuccess() {
        finishFullPayHub();
        payCallback.onPayResult(0, MelsaVanFactory.mSDKMain.getAppRespSign(), "");
    }

    /**
     * Handles result codes that need a dialog, a return to the pay hub, a failure result or a recharge.
     */
    private void handleSpecialCode(int code, int arg, String errMsg) {
        Logger.debug("handleSpecialCode()   code:" + code);
        Logger.debug("handleSpecialCode() errMsg:" + errMsg);
        // Codes that match no case fall to default and do nothing beyond the two log lines above.
        switch (code) {
            case 338:
            case 339:
            case 340:
            case 341:
            case 342:
            case 343:
            case 344:
            case 6250:
            case 6251:
            case 6252:
            case 6253:
            case 6254:
            case 6255:
                // arg is passed to the dialog's button listener unchanged.
                new CommonDialog.Builder(this)
                        .setTitle(ResourceHelper.getString2(this, "halo_common_dialog_title")).setMessage(errMsg)
                        .setPositiveButton(ResourceHelper.getString2(this, "melsavan_ui_dialog_positive"),
                                new PayBaseDialogListener(this, arg)).show();
                break;
            case 6903:
                // Returns to the pay hub before asking the subclass to retry.
                ActivityManager.getInstance().finishToPayHub();
                onPayRetry();
                break;
            case 6999:
                // Reports failure code 999 with the error message before closing the pay hub, the
                // reverse of finishWithSuccess's order.
                payCallback.onPayResult(999, MelsaVanFactory.mSDKMain.getAppRespSign(), errMsg);
                finishFullPayHub();
                break;
            case 9876:
                Intent intent = new Intent();
                intent.setClass(this, ChargeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Gives code outside this class a way to run the private finishWithSuccess on a given
     * activity.
     */
    static void finishWithSuccess(PayBaseActivity activity) {
        activity.finishWithSuccess();
    }

    protected abstract void onPayRetry();

    /**
     * Null or empty URLs do nothing; the page is started from MelsaVanFactory.mActivity, not this
     * activity.
     */
    protected final void openWebUrl(String url) {
        // The handler passes lastUrl here, which is still an empty string if no message has
        // carried a url, so the call is then a no-op.
        if (!TextUtils.isEmpty(url)) {
            Logger.debug("webUrl:" + url);
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(MelsaVanFactory.mActivity, WebActivity.class);
                intent.putExtra("PARAM_REQUIRED_STRING_URL", url);
                MelsaVanFactory.mActivity.startActivity(intent);
            }
        }
    }

    public void account(boolean isAccountSw, boolean showReg) {
        // Only the two parameters vary; the other flags and regType 3 are fixed for every call.
        LoginEntity entity = new LoginEntity();
        entity.setRegType(3);
        entity.setIsAccountSw(isAccountSw);
        entity.setShowReg(showReg);
        entity.setLogin(true);
        entity.setPhoneOccupied(true);
        entity.setCanBack(true);
        MelsaVanFactory.mSDKMain.userAuth(this, entity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("requestCode:" + requestCode);
        // Runs for every request code and result code, including cancelled results.
        onPayRetry();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created only when no helper exists yet.
        if (preferencesHelper == null) {
            preferencesHelper = new PreferencesHelper();
        }
        SDKMain.getInstance(this).setHandler(handler);
    }

    @Override
    protected void onDestroy() {
        // Clears only instance state; the static retryPending survives this activity.
        if (finishOnSuccess) {
            lastUrl = "";
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands the handler back to the SDK every time this activity returns to the foreground.
        MelsaVanFactory.mSDKMain.setHandler(handler);
        if (retryPending) {
            onPayRetry();
            // The flag is cleared after the retry, so an exception thrown from onPayRetry leaves
            // it set for the next resume.
            retryPending = false;
        }
    }

    final class MessageHandler extends Handler {
        final PayBaseActivity activity = PayBaseActivity.this;

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            int what = message.what;
            int arg1 = message.arg1;
            int arg2 = message.arg2;
            // obj is cast to String, so any other object type throws ClassCastException; null
            // passes through.
            String str = (String) message.obj;
            Bundle data = message.getData();
            if (data != null && !TextUtils.isEmpty(data.getString("url")))
                lastUrl = data.getString("url");
            // The 2010 and 2020 checks run before the switch, so they win over every what value;
            // the listener receives this handler rather than the activity.
            if (arg1 == 2010 || arg1 == 2020) {

                new CommonDialog.Builder(PayBaseActivity.this).setMessage(str).setTitle(ResourceHelper.getString2(PayBaseActivity.this, "halo_common_dialog_title")).setCancelable(false).setPositiveButton(ResourceHelper.getString2(PayBaseActivity.this, "melsavan_ui_dialog_positive"), new PayResultDialogListener(this, arg1, str)).show();
            } else {
                switch (what) {
                    // default is written first but Java still matches the cases below by value;
                    // unlisted what values toast only when arg1 is non-zero.
                    default:
                        if (arg1 != 0)
                            showToastAtCenter(str);
                        break;

                    case 10096:
                        // Set before the immediate retry, so the next resume of any
                        // PayBaseActivity retries once more.
                        retryPending = true;
                        PayBaseActivity.this.onPayRetry();
                        if (finishOnSuccess) {
                            openWebUrl(lastUrl);
                            finishFullPayHub();
                            payCallback.onPayResult(0, MelsaVanFactory.mSDKMain.getAppRespSign(), "");
                            return;
                        }
                        break;

                    case 10081:
                        retryPending = true;
                        PayBaseActivity.this.onPayRetry();
                        if (finishOnSuccess) {
                            finishFullPayHub();
                            payCallback.onPayResult(0, MelsaVanFactory.mSDKMain.getAppRespSign(), "");
                            return;
                        }
                        break;

                    case 10082:
                        // Unlike 10081, no retry is queued; success is reported before the pay hub
                        // closes, and when finishOnSuccess is false the message is toasted.
                        PayBaseActivity.this.onPayRetry();
                        if (finishOnSuccess) {
                            payCallback.onPayResult(0, MelsaVanFactory.mSDKMain.getAppRespSign(), "");
                            finishFullPayHub();
                            return;
                        }
                        showToastAtCenter(str);
                        break;

                    case 10098:
                        if (finishOnSuccess) {
                            payCallback.onPayResult(0, MelsaVanFactory.mSDKMain.getAppRespSign(), "");
                            finishFullPayHub();
                        }
                        break;

                    case 10094:
                        // Set before branching, so every later success-type message on this
                        // instance takes its finishing path.
                        finishOnSuccess = true;
                        if (arg2 == 0) {
                            PayBaseActivity.this.openWebUrl(lastUrl);
                            PayBaseActivity.this.finishFullPayHub();
                            // Reports arg1 as the result code instead of a fixed 0; for example
                            // arg1 0 with arg2 0 reports 0.
                            payCallback.onPayResult(arg1, MelsaVanFactory.mSDKMain.getAppRespSign(), "");
                            return;
                        } else {
                            // Called only for its effect; its return value is discarded.
                            ViewInfoCache.getInstance().getSmsCode();
                            finishWithSuccess();
                            return;
                        }

                    case 10103:
                        PayBaseActivity.this.showToastAtCenter(ResourceHelper.getString2(PayBaseActivity.this,
                                "melsavan_ui_toast_msg_recharge_success"));
                        ActivityManager.getInstance().finishToPayHub();
                        // Whatever arg2 is, the toast and the return to the pay hub come first.
                        if (arg2 == 0) {
                            PayBaseActivity.this.onPayRetry();
                            return;
                        } else {
                            ViewInfoCache.getInstance().getSmsCode();
                            finishWithSuccess();
                            return;
                        }

                    case 10101:
                        // A non-zero arg2 means success regardless of arg1.
                        if (arg2 != 0) {
                            ViewInfoCache.getInstance().getSmsCode();
                            finishWithSuccess();
                            return;
                        }
                        // Codes outside this list are only toasted; listed ones go to
                        // handleSpecialCode. This list includes 9876 and 6900 but not 6999, so
                        // 6999 is toasted here.
                        if (arg1 != 123 && arg1 != 9876 && arg1 != 6903 && arg1 != 6420 && arg1 != 6421 && arg1 != 6900
                                && arg1 != 6251 && arg1 != 6254 && arg1 != 6252 && arg1 != 6255 && arg1 != 6253
                                && arg1 != 338 && arg1 != 339 && arg1 != 6251 && arg1 != 6254 && arg1 != 6252
                                && arg1 != 6255 && arg1 != 6253 && arg1 != 6410 && arg1 != -1010 && arg1 != 6411) {
                            showToastAtCenter(str);
                            return;
                        }
                        handleSpecialCode(arg1, arg2, str);
                        return;

                    case 10091:
                    case 10097:
                    case 10099:
                        return;

                    case 10106:
                    case 10093:
                        MelsaVanFactory.mSDKMain.on512Call(PayBaseActivity.this, str);
                        return;

                    case 10095:
                        // Unlike the 10101 list, this one includes 6999 but not 9876 or 6900, so
                        // 9876 is toasted here instead of opening the recharge screen.
                        if (arg1 != 123 && arg1 != 6903 && arg1 != 6420 && arg1 != 6421 && arg1 != 6251 && arg1 != 6254
                                && arg1 != 6252 && arg1 != 6255 && arg1 != 6253 && arg1 != 338 && arg1 != 339
                                && arg1 != 6251 && arg1 != 6254 && arg1 != 6252 && arg1 != 6255 && arg1 != 6253
                                && arg1 != 6410 && arg1 != -1010 && arg1 != 6411 && arg1 != 6999) {
                            showToastAtCenter(str);
                            return;
                        }
                        handleSpecialCode(arg1, arg2, str);
                        return;

                    case 600:
                        PayBaseActivity.this.showToastAtCenter(str);
                        // Toasts before returning to the pay hub; 10104 below closes only this
                        // activity.
                        ActivityManager.getInstance().finishToPayHub();
                        return;

                    case 10104:
                        PayBaseActivity.this.showToastAtCenter(str);
                        PayBaseActivity.this.finish();
                        return;
                }
            }
        }
    }

}
