/*
 * Shows the top-up screen: a title bar and a list of charge types fetched from the SDK, which
 * ChargeTypeListView renders into the charge list container. Tapping the back area logs event
 * "13004" and closes the screen. The system back key closes the screen and logs the same event.
 * onPayRetry is empty, so a retry request changes nothing here.
 */
package com.melsavan.ui.activity.normalpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.interfaces.bean.PayConfigHelper;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.PayBaseActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.EventTracker;

import java.util.List;

public class ChargeActivity extends PayBaseActivity implements
		View.OnClickListener {

	/**
	 * 充值页面
	 */

	public static final int PARM_INT_REQUEST_PAGE_CODE = 800;

	RelativeLayout backLayout;
	TextView titleView;
	LinearLayout chargeListLayout;
	ImageView backIcon;
	TextView leftMsgView;
	TextView rightMsgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(ChargeActivity.this,
				"melsavan_ui_charge_layout"));
		View layoutView = findViewById(ResourceHelper.getId(ChargeActivity.this,
				"v_title_bar_aipay"));
		TextView layoutMsg = (TextView) layoutView.findViewById(ResourceHelper
				.getId(this, "tv_left_activity_msg"));
		// The message view is found inside the title-bar view, and its text comes from
		// PayConfigHelper's hub title.
		layoutMsg.setText(PayConfigHelper.getInstance().getPayHub_title());
		backLayout = (RelativeLayout) findViewById(ResourceHelper.getId(this,
				"rl_left_activity"));
		backIcon = (ImageView) findViewById(ResourceHelper.getId(this,
				"iv_left_activity_back"));
		titleView = (TextView) findViewById(ResourceHelper.getId(this,
				"tv_left_activity_title"));
		leftMsgView = (TextView) findViewById(ResourceHelper.getId(this,
				"tv_left_activity_msg"));
		rightMsgView = (TextView) findViewById(ResourceHelper.getId(this,
				"tv_right_activity_msg"));
		rightMsgView.setVisibility(View.GONE);
		// Fixed literal text, not a string resource, so it is not localized.
		titleView.setText("Top up Hi-wallet");
		chargeListLayout = (LinearLayout) findViewById(ResourceHelper.getId(
				this, "ll_charge_listview"));
		findViewById(ResourceHelper.getId(this, "tv_right_activity_msg"))
				.setVisibility(View.GONE);
		backLayout.setOnClickListener(this);
		// The list comes straight from the SDK with no filtering, and ChargeTypeListView builds
		// one layout from it.
		List list = MelsaVanFactory.mSDKMain.getChargeType();
		ChargeTypeListView chargeTypeListView = new ChargeTypeListView(this,
				list);
		// Clears whatever the layout file put in the container, so that only the generated list is
		// shown.
		chargeListLayout.removeAllViews();
		chargeListLayout.addView(chargeTypeListView.initLayout());
	}

	/**
	 * 返回
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getId(this, "rl_left_activity")) {
			EventTracker.trackEvent("13004", null);
			finish();
		} else if (id == ResourceHelper.getId(this, "iv_left_activity_back")) {
			EventTracker.trackEvent("13004", null);
		}
	}

	@Override
	public void onBackPressed() {
		// The event is logged after super has already asked the activity to finish. The call still
		// runs, because finishing is only scheduled at this point.
		super.onBackPressed();
		EventTracker.trackEvent("13004", null);
	}
	
	@Override
	protected final void onPayRetry() {
		
	}
}
