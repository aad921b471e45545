/*
 * Shows a payment screen with the current virtual-currency fee and its real-currency fee in
 * brackets, and lets the user submit or switch to PayHubActivity. onCreate binds the views and
 * runs onPayRetry, and onResume runs it again. onPayRetry refreshes both price labels from the SDK
 * and reads comeType from the intent. On back press, a confirm dialog is built whose message
 * depends on comeType, and its positive listener reads comeType and payCallback from this
 * activity. Submit builds an order from the SDK's virtual pay-type schema and starts either a
 * charge or a payment, depending on a flag read once in onCreate.
 */
package com.melsavan.ui.activity.iapppay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.PayBaseActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;

public class IAppPayHubActivity extends PayBaseActivity implements
		View.OnClickListener {
	private TextView vcPriceView;
	private TextView currencyPriceView;
	Button normalPayButton;
	Button submitButton;
	/**
	 * Package-private because ExitDialogConfirmListener reads it. It is 0 until onPayRetry reads
	 * the "COME_TYPE" extra, and 0 is also the default when that extra is absent.
	 */
	int comeType = 0;
	private boolean isCharge = false;

	int pendingCount = 0;

	private static final String CLASS_NAME = IAppPayHubActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(getBaseContext(),
				"melsavan_ui_pay_hub_iapppay_layout"));
		this.isCharge = this.getIntent().getBooleanExtra(
				"PAY_TYPE_ISCHAEGE_MARK", false);
		normalPayButton = (Button) findViewById(ResourceHelper.getId(this,
				"tv_right_button_aipay"));

		this.vcPriceView = (TextView) findViewById(ResourceHelper.getId(this,
				"tv_vc_price"));
		this.currencyPriceView = (TextView) findViewById(ResourceHelper.getId(
				this, "tv_currency_price"));

		submitButton = (Button) findViewById(ResourceHelper.getId(this,
				"button_submit"));
		submitButton.setOnClickListener(this);
		normalPayButton.setOnClickListener(this);
		// Sets the price labels and comeType before the first frame is drawn. onResume repeats
		// this, so both the labels and comeType are read again each time the screen returns.
		onPayRetry();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onPayRetry();
	}

	@Override
	protected final void onPayRetry() {
		this.vcPriceView
				.setText(MelsaVanFactory.mSDKMain.getCurVcFeeinfo().feeTip);

		this.currencyPriceView.setText(" ("
				+ MelsaVanFactory.mSDKMain.getCurFeeInfo().feeTip + ")");
		// Read on every retry rather than once in onCreate. onBackPressed and the exit listener
		// both depend on this value.
		this.comeType = this.getIntent().getIntExtra("COME_TYPE", 0);
	}

	@Override
	public void onBackPressed() {
		String message = "";
		if (this.comeType == 0) {
			message = ResourceHelper.getString2(this,
					"melsavan_ui_dialog_message_exit");
		} else {
			message = ResourceHelper.getString2(this,
					"halo_uisdk_giveup");
		}

		CommonDialog.Builder exitDialogBuilder = new CommonDialog.Builder(this);
		exitDialogBuilder.setMessageCenter(true);
		exitDialogBuilder
				.setMessage(message)
				.setTitle(
						ResourceHelper.getString2(this,
								"halo_common_dialog_title"))
				.setPositiveButton(
						ResourceHelper.getString2(this,
								"melsavan_ui_dialog_positive"),
						new ExitDialogConfirmListener(this))
				.setNegativeButton(
						ResourceHelper.getString2(this,
								"melsavan_ui_dialog_cancel"),
						new ExitDialogCancelListener(this)).show();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ResourceHelper.getId(this, "tv_right_button_aipay")) {
			// Finishing here means that backing out of PayHubActivity does not return to this
			// screen.
			Intent intent = new Intent();
			intent.setClass(this, PayHubActivity.class);
			startActivity(intent);
			finish();
		} else if (view.getId() == ResourceHelper.getId(this, "button_submit")) {

			Paytype_Schema paytype_Schema = MelsaVanFactory.mSDKMain
					.getVirtualSchema();
			OrderBean orderBean = MelsaVanFactory.mSDKMain
					.buildPayInfo(paytype_Schema);

			String successPwd = "";
			if (!TextUtils.isEmpty(successPwd)) {
				orderBean.setPayPwd(successPwd);
			}
			// isCharge comes from the "PAY_TYPE_ISCHAEGE_MARK" extra and defaults to false, so an
			// intent without that extra starts a payment rather than a charge.
			if (this.isCharge) {
				MelsaVanFactory.mSDKMain.startCharge(orderBean, this);
			} else {
				MelsaVanFactory.mSDKMain.startPay(orderBean, this);
			}
		}
	}
}
