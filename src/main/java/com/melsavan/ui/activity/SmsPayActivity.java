/*
 * Shows the instructions for paying by SMS. onCreate binds the views, keeps the query button
 * disabled and calls onPayRetry, which reads the payment extras and parses the JSON text under
 * PAY_PARAM. Its nested params member supplies the destination number, the message text and the
 * carrier label shown on screen. Tapping the copy link copies the message, tries to open the SMS
 * app addressed to that number and enables the query button. The query button reports the order to
 * IappPayHandler's callback with the current Cashier transaction id.
 */
package com.melsavan.ui.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.channel.iapppay.IappPayHandler;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.ChannelIdHelper;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsPayActivity extends PayBaseActivity implements View.OnClickListener {

    public static final String TAG = SmsPayActivity.class.getSimpleName();

    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView tipView;
    private TextView smsContentView;
    private TextView copyContentView;
    private TextView queryTipView;
    private Button queryButton;

    /**
     * JSON text from the PAY_PARAM extra; the message fields sit in a nested params member.
     */
    private String paramJson;
    private Paytype_Schema payType;
    private String orderId;
    private View_Schema viewSchema;

    /**
     * These empty defaults remain for any key that params lacks, or when params is absent
     * altogether.
     */
    private String toNumber = "";
    private String smsContent = "";
    private String telco = "";

    /**
     * Intent extra keys that onPayRetry reads.
     */
    public static final String PAY_PARAM = "SMS_PAY_PARAM";
    public static final String ORDER_ID = "SMS_PAY_ORDER_ID";
    public static final String PAY_CHANNEL = "SMS_PAY_CHANEL";
    public static final String VIEW_SCHEMA = "SMS_PAY_VIEW_SCHEMA";
    public static final String IS_CHARGE = "SMS_PAY_IS_CHARGE";
    /**
     * Decides which tracking event id a back press records.
     */
    private boolean isCharge;

    @Override
    protected final void onPayRetry() {
        paramJson = getIntent().getStringExtra(PAY_PARAM);
        payType = (Paytype_Schema) getIntent().getSerializableExtra(PAY_CHANNEL);
        orderId = getIntent().getStringExtra(ORDER_ID);
        viewSchema = (View_Schema) getIntent().getSerializableExtra(VIEW_SCHEMA);
        isCharge = getIntent().getBooleanExtra(IS_CHARGE, false);
        try {
            JSONObject param = new JSONObject(paramJson);
            if (param.has("params")) {
                // params is read as a string and parsed a second time into its own object.
                JSONObject item = new JSONObject(param.getString("params"));
                if (item.has("to")) {
                    toNumber = item.getString("to");
                }
                if (item.has("content")) {
                    smsContent = item.getString("content");
                }
                if (item.has("telco")) {
                    telco = item.getString("telco");
                }
            }
            // The carrier label replaces the title set in onCreate, and the destination number is
            // inserted into the halo_sms_pay_tip format string.
            titleView.setText(telco);
            tipView.setText(getString(ResourceHelper.getStringId(SmsPayActivity.this, "halo_sms_pay_tip"), toNumber));
            smsContentView.setText(smsContent);
        } catch (JSONException e) {
            titleView.setText(payType.PayTypeDesc);
            e.printStackTrace();
            Logger.debug(TAG + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Records event 13009 for a charge and 12008 otherwise, then finishes. The title-bar back
        // button goes through this same path.
        if (isCharge) {
            EventTracker.trackEvent("13009", null);
        } else {
            EventTracker.trackEvent("12008", null);
        }
        Logger.info("短代界面主动点击返回");
        finish();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceHelper.getId(SmsPayActivity.this, "title_bar_layout_back")) {
            onBackPressed();
        } else if (id == ResourceHelper.getId(SmsPayActivity.this, "sms_pay_query_button")) {
            // Passes the order id, the transaction id from Cashier and the view schema to the
            // payment callback. This button becomes usable only after the copy link has been
            // tapped once.
            IappPayHandler.mCallback.onPaySuccess(orderId, Cashier.instance().getTransID(), "", viewSchema);
        } else if (id == ResourceHelper.getId(SmsPayActivity.this, "sms_pay_copy_content")) {
            // Below Honeycomb only the older text clipboard exists; on newer versions the message
            // is stored as plain-text ClipData with no label.
            if (ChannelIdHelper.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(smsContent);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, smsContent);
                clipboard.setPrimaryClip(clipData);
            }
            // Opens the messaging app on an smsto: URI with the message prefilled as sms_body. Any
            // exception here is caught and replaced by a dialog showing the copy-success tip with
            // the number.
            try {
                Uri smsToUri = Uri.parse("smsto:" + toNumber);
                Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                intent.putExtra("sms_body", smsContent);
                startActivity(intent);
            } catch (Exception e) {
                new CommonDialog.Builder(SmsPayActivity.this).setCancelable(true)
                        .setMessage(getString(ResourceHelper.getStringId(SmsPayActivity.this, "halo_sms_pay_copy_success_tip"), toNumber))
                        .setMessageCenter(true)
                        .setPositiveButton(ResourceHelper.getString(this, "melsavan_ui_dialog_positive"), new DismissAndCancelClickListener(this))
                        .show();
                Logger.debug("调起短信界面失败:" + e.toString());
            }
            // The query button is enabled whether or not the SMS app could be opened.
            queryButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(SmsPayActivity.this, "melsavan_layout_sms_pay"));
        titleView = (TextView) findViewById(ResourceHelper.getId(SmsPayActivity.this, "tv_left_title_master"));
        // onPayRetry overwrites this title with the carrier label, or with the pay type
        // description if parsing fails.
        titleView.setText(ResourceHelper.getStringId(SmsPayActivity.this, "halo_feed_back_title"));
        backLayout = (RelativeLayout) findViewById(ResourceHelper.getId(SmsPayActivity.this, "title_bar_layout_back"));
        backLayout.setOnClickListener(this);
        tipView = (TextView) findViewById(ResourceHelper.getId(SmsPayActivity.this, "sms_pay_tip"));
        smsContentView = (TextView) findViewById(ResourceHelper.getId(SmsPayActivity.this, "sms_pay_sms_content"));
        copyContentView = (TextView) findViewById(ResourceHelper.getId(SmsPayActivity.this, "sms_pay_copy_content"));
        copyContentView.setText(ResourceHelper.getString(SmsPayActivity.this, "halo_sms_pay_copy_tv_text"));
        copyContentView.setOnClickListener(this);
        queryTipView = (TextView) findViewById(ResourceHelper.getId(SmsPayActivity.this, "sms_pay_query_tip"));
        queryTipView.setText(ResourceHelper.getString(SmsPayActivity.this, "halo_sms_pay_query_tip"));
        queryButton = (Button) findViewById(ResourceHelper.getId(SmsPayActivity.this, "sms_pay_query_button"));
        queryButton.setText(ResourceHelper.getString(SmsPayActivity.this, "halo_sms_pay_query_button_text"));
        queryButton.setOnClickListener(this);
        // Starts disabled; only the copy link's click handler enables it.
        queryButton.setEnabled(false);

        // Called last because onPayRetry writes into the views bound above.
        onPayRetry();
    }

}
