/*
 * The payment hub screen inflates a landscape or portrait layout, binds its title bar, balance,
 * product, notice, payment-list and ad views, and fills them in refreshUI, which runs at creation
 * through onPayRetry and again on every resume. refreshUI reads shared state from the Cashier
 * singleton, the SDK main object held by MelsaVanFactory, and PreferencesHelper. It then switches
 * views on the user status string, rebuilds the pay-type list, decides whether to show an ad
 * image, and may start SurveyService. The back key and the title's left area both lead to
 * showSurveyOrExitDialog, which offers a questionnaire built from a cached JSON response when
 * enabled, or else a plain exit dialog. Static helpers take the activity as an argument and open
 * feedback, settings or a virtual-currency confirmation whose buttons are separate listener
 * classes.
 */
package com.melsavan.ui.activity.normalpay;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsavan.interfaces.SurveyService;
import com.melsavan.interfaces.bean.ADCache;
import com.melsavan.interfaces.bean.PayConfigHelper;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.protocol.response.SurveyOptionRsp;
import com.melsavan.interfaces.network.protocol.schemas.Activity_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Rate_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Feeinfo_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.SurveyOption_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.FeedBackActivity;
import com.melsavan.ui.activity.PayBaseActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.ui.widget.ListActionWidget;
import com.melsavan.ui.widget.RemoteImageView;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the title bar, charge button, notice close and helper views, matching
 * the clicked view's id against ids looked up by resource name at click time.
 */
public class PayHubActivity extends PayBaseActivity implements
		View.OnClickListener {
	/* 标题栏 */
	RelativeLayout leftActivityLayout;
	LinearLayout rightActivityButton;
	ImageView leftBackImage, rightMsgImage;
	TextView titleText;
	TextView rightMsgText;

	/* 余额部分 */
	TextView balanceText;// 可用余额
	LayoutInflater inflater;

	/**
	 * One list object is kept for the activity's life: loadPayTypes clears and refills it on every
	 * refresh, and each new PayTypeListView is handed this same instance.
	 */
	List<Paytype_Schema> payTypes = new ArrayList<Paytype_Schema>();

	/**
	 * Replaced with a new instance on every refreshUI call, and the old one's layout is removed
	 * from payListContainer at that point.
	 */
	PayTypeListView payTypeListView;

	/* 支付方式列表部分 */
	int selectedIndex = 0;
	/* 设置菜单项 */
	private List<String> actionItems;
	/* 商品信息部分 */
	TextView waresNameText, priceText;
	/* 通知部分 */
	LinearLayout noticeLayout;
	TextView noticeText;
	ImageView noticeDeleteImage;

	ScrollView payListScroll;
	LinearLayout payListContainer;

	/* 充值按钮 */
	TextView chargeButton;

	boolean isLoading = false;
	private String adImageUrl;

	/**
	 * Re-read from the "USER_QUESTION_SHOW" preference, default true, both before the back dialog
	 * is chosen and at the end of each refresh.
	 */
	private boolean isQuestionShown;
	
	/**
	 * Holds only the questionnaire dialog, never the plain exit dialog, so onDestroy can dismiss
	 * it if it is still open when the activity goes away.
	 */
	private Dialog cancelDialog;

	LinearLayout feeInfoLayout;
	LinearLayout loggedInLayout;
	TextView balanceTipText;
	Button loginButton;

	RelativeLayout remoteImageLayout;
	private RemoteImageView remoteImageView;
	private ImageView remoteImageCloseButton;
	PreferencesHelper preferences;
	/**
	 * While this flag is true (its default), any available ad is shown and the flag is then stored
	 * as false.
	 */
	private final String adFirstShownKey = "key_ad_is_first";
	/**
	 * Remembers the last ad URL shown, so after the first showing an ad appears again only when
	 * the URL changes.
	 */
	private final String adImageUrlOldKey = "key_ad_imageUrl_old";
	
	/**
	 * Filled index by index from surveyOptions, so position i here is the text of option i.
	 */
	private String[] questionnaireOptionTexts;
	LinearLayout helperLayout;
	static final String TAG =PayHubActivity.class.getSimpleName();

	/**
	 * 按名称取字符串资源
	 */
	String getResString(String name) {
		// Looks up a string resource by its name rather than by a compiled id.
		return ResourceHelper.getString2(this, name);
	}

	/**
	 * 打开反馈页面
	 */
	static void startFeedBack(PayHubActivity activity, int isPositive, String optionChoice, boolean isSurveyShow) {
		// Forwards the three arguments unchanged as extras under FeedBackActivity's keys;
		// isPositive travels as an int, not a boolean.
		Intent intent = new Intent(activity, FeedBackActivity.class);
		intent.putExtra(FeedBackActivity.IS_POSITIVE, isPositive);
		intent.putExtra(FeedBackActivity.OPTION_CHOICE, optionChoice);
		intent.putExtra(FeedBackActivity.SURVEY_ISSHOW, isSurveyShow);
		activity.startActivity(intent);
	}

	/**
	 * 显示用虚拟币支付的确认框
	 */
	static void showVcChargeDialog(PayHubActivity activity, Paytype_Schema payType) {
		Currency_Rate_Schema amountCurrencyRate = Cashier.instance().amount_currency_rate;
		// The currency's eUnit string is used as the DecimalFormat pattern for the amount shown.
		DecimalFormat format = new DecimalFormat(amountCurrencyRate.eUnit);
		String finalPay = Cashier.instance().getFinalPay(payType);
		// The final pay amount arrives as a string and is parsed exactly into BigDecimal, then
		// formatted through its double value; a non-numeric string makes the constructor throw
		// NumberFormatException.
		BigDecimal amount = new BigDecimal(finalPay);
		String feeTip = MelsaVanFactory.mSDKMain.getCurVcFeeinfo().feeTip;
		// 阿拉伯语下去掉空格
		String shownFeeTip = activity.preferences.getLang().equalsIgnoreCase("AR") ? feeTip.trim().replaceAll(" ", "") : feeTip;
		// The message resource gets two format arguments in order: the formatted amount, then the
		// fee tip.
		String message = activity.getString(ResourceHelper.getStringId(activity, "halo_payhub_vc_to_charge"),
				format.format(amount.doubleValue()), shownFeeTip);
		// Negative button returns to the other pay options through PayHubCancelDialogListener;
		// positive button goes to charging through PayHubChargeDialogListener.
		new CommonDialog.Builder(activity)
		               .setCancelable(true)
		               .setTitle(ResourceHelper.getString2(activity, "halo_common_dialog_title"))
		               .setMessage(message)
		               .setNegativeButton(ResourceHelper.getStringId(activity, "halo_payhub_other_paylist"), new PayHubCancelDialogListener(activity))
		               .setPositiveButton(ResourceHelper.getStringId(activity, "halo_payhub_to_charge"), new PayHubChargeDialogListener(activity))
		               .show();
	}

	/**
	 * 打开设置页面
	 */
	static void openSettings(PayHubActivity activity) {
		// The event is recorded before the lookup, so it is sent even if the settings class cannot
		// be found.
		EventTracker.trackEvent("14001", null);
		try {
			// The settings activity is loaded by name at run time; if the class is absent the
			// exception is logged and nothing opens.
			Class<?> settingsClass = Class.forName("com.melsavan.ui.activity.SelectSettingsActivity");
			Intent intent = new Intent(activity, settingsClass);
			// FLAG_ACTIVITY_NO_USER_ACTION is added to the existing flags so this launch does not
			// trigger onUserLeaveHint on the current activity.
			intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.putExtra(MelsaVanFactory.TAG, true);
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Logger.error(e.getMessage());
		}
	}

	@Override
	protected final void onPayRetry() {
		// Final so subclasses cannot change it; a retry simply redraws the whole screen through
		// refreshUI.
		refreshUI();
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while the ad overlay and its ancestors are visible, so the overlay has
		// to be dismissed with its close control first.
		if(remoteImageLayout.isShown()){
			return;
		}
		showSurveyOrExitDialog();
	}
	
	/**
	 * Overwritten each time the cached survey JSON is parsed; stays null until the first
	 * successful parse.
	 */
	SurveyOption_Schema[]  surveyOptions = null;
	
	/**
	 * 显示带有问卷的退出框方法
	 */
	private void showSurveyOrExitDialog() {
		isQuestionShown = preferences.getBoolean("USER_QUESTION_SHOW", true);
		// The questionnaire is offered only when the user-level preference is true, the switch for
		// the current country and language equals 1, and a cached response for that pair is
		// non-empty; failing any of these gives the plain exit dialog.
		if(isQuestionShown && 
				preferences.getQuestionOnOff(preferences.getCountry(), preferences.getLang()) == 1  &&
				!TextUtils.isEmpty(preferences.getQuestionResponse(preferences.getCountry(), preferences.getLang()))) { 
			try {
				Logger.debug("mHelper.getQuestionResponse():"+preferences.getQuestionResponse(preferences.getCountry(), preferences.getLang()));
				// A malformed cached response throws JSONException here and drops into the catch,
				// which falls back to the plain exit dialog.
				JSONObject json = new JSONObject(preferences.getQuestionResponse(preferences.getCountry(), preferences.getLang()));
				SurveyOptionRsp  rsp = new SurveyOptionRsp();
				rsp.parseJson(json);
				surveyOptions = rsp.optionList;
				
				// Only a null option list skips the questionnaire; an empty array still builds the
				// dialog, just with no option texts.
				if(surveyOptions!=null){
					int size = surveyOptions.length;
					questionnaireOptionTexts = new String[size];
					for(int i=0;i<size;i++){
						questionnaireOptionTexts[i] = surveyOptions[i].content;
					}
					//显示问卷调查	
					cancelDialog = new CommonDialog.Builder(this)
					   .setCancelable(true)
					   .setTitle(ResourceHelper.getString2(this, "melsavan_ui_callback_cancel_pay"))
					   .setMessage(ResourceHelper.getString2(this, "halo_paycancle_tips"))
					   .setNotifyInfos(questionnaireOptionTexts)
					   .setPosQuestionnaireCallBack(ResourceHelper.getString2(this, "halo_select_settings_submit"), new SurveySubmitCallback(this))
					   .setNegQuestionnaireCallBack(ResourceHelper.getString2(this, "halo_paycancle_button_quit"), new QuestionnaireCancelCallback(this))
					   .setCloseQuestionnaireCallBack(new QuestionnaireDismissCallback(this))
					   .setMoreQuestionnaireCallBack(ResourceHelper.getString2(this, "halo_paycancle_more_feed_back"),  new QuestionnaireResultListener(this))
					   .showPayCancelDialog();
				}else{//没有问卷选项时直接显示退出框
					showExitDialog();		
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.debug("surveyOptions 解析异常");
				Logger.debug("e："+e.toString());
				showExitDialog();
			}
		} else{
			showExitDialog();
		}
		
	}
	
	/**
	 * 显示弹窗方法
	 */
	private void showExitDialog() {
		// Plain exit confirmation: the negative button goes to ExitDialogCancelListener and the
		// positive button to CancelPayDialogListener.
		new CommonDialog.Builder(this)
		               .setCancelable(true)
		               .setTitle(ResourceHelper.getString2(this, "halo_common_dialog_title"))
		               .setMessage(ResourceHelper.getString2(this, "melsavan_ui_dialog_message_exit"))
					   .setMessageCenter(true)
					   .setNegativeButton(ResourceHelper.getString2(this, "melsavan_ui_dialog_cancel"), new ExitDialogCancelListener(this))
					   .setPositiveButton(ResourceHelper.getString2(this, "melsavan_ui_dialog_positive"), new CancelPayDialogListener(this))
					   .show();
	}
	
	

	/**
	 * 构建可支持通知中活动标题的字符串
	 */
	private static String buildActivityTitlesText() {
		// Each title gets four leading spaces and no separator, so titles "A" and "B" give "    A
		// B"; an empty list gives "".
		StringBuilder sb = new StringBuilder();
		List<Activity_Schema> list = new ArrayList<Activity_Schema>();
		// The cashier's list is copied before iterating, so the loop walks a separate list rather
		// than the one Cashier returned.
		list.addAll(Cashier.instance().getActivityList());
		for (Activity_Schema activity : list) {
			sb.append("    " + activity.Title);
		}
		return sb.toString();
	}

	@SuppressWarnings("static-access")
	private void loadPayTypes() {
		// Clearing first stops repeated refreshes from piling up duplicates; the filtered types
		// are then copied in their original order.
		payTypes.clear();
		List<Paytype_Schema> filteredPayTypes = 
				MelsaVanFactory.mSDKMain.getmFilterPayType();
		
		for (Paytype_Schema value : filteredPayTypes) {
			payTypes.add(value);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks whose view id matches none of the names below, such as the notice text, fall
		// through with no action.
		int id = v.getId();

		if (id == ResourceHelper.getId(this, "rl_left_activity")) {
			showSurveyOrExitDialog();
		} else if (id == ResourceHelper.getId(this, "ll_right_activity_btn")) {
			ListActionWidget actionWidget = new ListActionWidget(this);
			// The menu items are rebuilt on every click, in the fixed order country settings, then
			// feedback.
			actionItems = new ArrayList<String>();
			actionItems.add(ResourceHelper.getString2(this, "halo_select_settings_country"));
			actionItems.add(ResourceHelper.getString2(this, "halo_feed_back_title"));
			actionWidget.initData(actionItems, new PayHubItemClickListener(this, actionWidget));
			actionWidget.show(rightActivityButton, Gravity.NO_GRAVITY);
		} else if (id == ResourceHelper.getId(this, "btn_charge")) {
			EventTracker.trackEvent("13001", null);
			Intent intent = new Intent();
			intent.setClass(this, ChargeActivity.class);
			startActivity(intent);
		} else if (id == ResourceHelper.getId(this, "iv_notice_del_aipay")) {
			// Hides the notice only until the next refreshUI, which shows it again while the
			// cashier still has activities.
			noticeLayout.setVisibility(View.GONE);
		} else if (id == ResourceHelper.getId(this, "img_helper")) {
			EventTracker.trackEvent("14005", null);
			CommonDialog.Builder bd = new CommonDialog.Builder(this);
			bd.setCancelable(true)
			  .setTitle(ResourceHelper.getStringId(this, "halo_common_dialog_title"))
			  .setMessage(ResourceHelper.getStringId(this, "halo_payhub_hi_helper"))
			  .setMessageCenter(true)
			  .setPositiveButton(ResourceHelper.getString2(this, "melsavan_ui_dialog_positive"), new PayHubDismissListener(this))
			  .show();
		} 
	}

	private void initPayHubLayout(Bundle savedInstanceState) {
		// onCreate delegates everything here, so the superclass call has to stay first, ahead of
		// setContentView.
		super.onCreate(savedInstanceState);

		// Must be created before onPayRetry at the end of this method, because refreshUI and the
		// static helpers read these preferences.
		preferences = new PreferencesHelper(this);
		inflater = this.getLayoutInflater();
		
		View view;
		// Uses the requested orientation rather than the current one to pick the horizontal or
		// vertical layout.
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			view = inflater.inflate(ResourceHelper.getLayoutId(this, "melsavan_ui_pay_hub_layout_h"), null);
		} else {
			view = inflater.inflate(ResourceHelper.getLayoutId(this, "melsavan_ui_pay_hub_layout_v"), null);
		}
		
		this.setContentView(view);

		feeInfoLayout = (LinearLayout) findViewById(ResourceHelper.getId(this, "ll_feeinfo_aipay"));
		loggedInLayout = (LinearLayout) findViewById(ResourceHelper.getId(this, "linear_logined"));
		balanceTipText = (TextView) findViewById(ResourceHelper.getId(this, "tv_tip_banlance"));
		rightMsgText = (TextView) findViewById(ResourceHelper.getId(this, "tv_right_activity_msg"));
		rightMsgText.setVisibility(View.GONE);
		loginButton = (Button) findViewById(ResourceHelper.getId(this, "btn_login"));

		leftActivityLayout = (RelativeLayout) findViewById(ResourceHelper.getId(this, "rl_left_activity"));
		leftBackImage = (ImageView) findViewById(ResourceHelper.getId(this, "iv_left_activity_back"));
		rightMsgImage = (ImageView) findViewById(ResourceHelper.getId(this, "iv_right_activity_msg"));
		rightMsgImage.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(ResourceHelper.getId(this, "tv_left_activity_title"));
		helperLayout = (LinearLayout) findViewById(ResourceHelper.getId(this, "img_helper"));
		helperLayout.setOnClickListener(this);
		rightActivityButton = (LinearLayout) findViewById(ResourceHelper.getId(this, "ll_right_activity_btn"));
		rightActivityButton.setVisibility(View.VISIBLE);
		titleText.setText("Acme Checkout");
		leftActivityLayout.setOnClickListener(this);
		rightActivityButton.setOnClickListener(this);

		// 余额
		balanceText = (TextView) view.findViewById(ResourceHelper.getId(this, "tv_halo_payhub_balance"));
		// Balance and unit are joined with + and passed as one format argument; refreshUI later
		// writes the same text again.
		balanceText.setText((getString(ResourceHelper.getStringId(this, "halo_payhub_balance"), Cashier.instance().getBalance() + PayConfigHelper.getInstance()
				.getUnit())));

		waresNameText = (TextView) view.findViewById(ResourceHelper.getId(this, "tv_wares_name_aipay"));
		priceText = (TextView) view.findViewById(ResourceHelper.getId(this, "tv_price_aipay"));

		noticeLayout = (LinearLayout) view.findViewById(ResourceHelper.getId(this, "ll_notice_aipay"));
		noticeText = (TextView) view.findViewById(ResourceHelper.getId(this, "tv_notice_aipay"));
		noticeDeleteImage = (ImageView) view.findViewById(ResourceHelper.getId(this, "iv_notice_del_aipay"));

		chargeButton = (TextView) view.findViewById(ResourceHelper.getId(this, "btn_charge"));
		chargeButton.setOnClickListener(this);

		payListScroll = (ScrollView) view.findViewById(ResourceHelper.getId(this, "sl_pay_list"));
		payListContainer = (LinearLayout) view.findViewById(ResourceHelper.getId(this, "ll_pay_list"));

		findViewById(ResourceHelper.getId(this, "v_title_bar_aipay")).setOnLongClickListener(new VersionInfoLongClickListener(this));
		noticeDeleteImage.setOnClickListener(this);
		noticeText.setOnClickListener(this);
		
		/*广告布局*/
		remoteImageLayout = (RelativeLayout) view.findViewById(ResourceHelper.getId(this,"remoteImageView_layout"));
		// Giving the overlay its own click listener makes it clickable, so taps on it are handled
		// there instead of reaching the views beneath.
		remoteImageLayout.setOnClickListener(new PayHubEmptyClickListener(this));
		remoteImageView = (RemoteImageView) view.findViewById(ResourceHelper.getId(this, "remoteImageView"));
		remoteImageCloseButton = (ImageView) view.findViewById(ResourceHelper.getId(this, "remoteImageView_close"));
		remoteImageCloseButton.setOnClickListener(new PayHubHideClickListener(this));

		// Fills all views right after binding; at first launch onResume follows and calls
		// refreshUI a second time.
		onPayRetry();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initPayHubLayout(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		// Null unless the questionnaire dialog was built during this activity's life.
		if (cancelDialog != null) {
			cancelDialog.dismiss();
		}
		super.onDestroy();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume means the screen shows current balance, status and pay types
		// after returning from charge, feedback or settings screens.
		refreshUI();
	}

	public void refreshUI() {
		Feeinfo_Schema feeInfo = MelsaVanFactory.mSDKMain.getCurFeeInfo();
		waresNameText.setText(Cashier.instance().getWaresName());
		// The price line shows the current fee info's feeTip text, not a number formatted here.
		priceText.setText(feeInfo.feeTip);
		balanceText.setText(getString(ResourceHelper.getStringId(this, "halo_payhub_balance"), Cashier.instance().getBalance()
				+ PayConfigHelper.getInstance().getUnit()));

		// For status "Q" the layout for other statuses is hidden and the charge button removed,
		// and the balance tip appears only when the balance is above zero.
		if (MelsaVanFactory.mSDKMain.getUserStatus().equals("Q")) {
			loggedInLayout.setVisibility(View.GONE);
			loginButton.setText(ResourceHelper.getString2(this, "halo_id_login"));
			loginButton.setOnClickListener(new PayHubAccountClickListener(this));
			if (Cashier.instance().getBalance() > 0) {
				feeInfoLayout.setVisibility(View.VISIBLE);
				balanceTipText.setVisibility(View.VISIBLE);
				balanceTipText.setText(getString(ResourceHelper.getStringId(getBaseContext(), "halo_payhub_balance_tip"), Cashier.instance().getBalance()));
			} else {
				feeInfoLayout.setVisibility(View.GONE);
			}
			rightActivityButton.setVisibility(View.VISIBLE);
			chargeButton.setVisibility(View.GONE);
		} else if (MelsaVanFactory.mSDKMain.getUserStatus().equals("R")
				|| MelsaVanFactory.mSDKMain.getUserStatus().equals("T")) {
			loggedInLayout.setVisibility(View.VISIBLE);
			loginButton.setText(ResourceHelper.getString2(this, "halo_payhub_pay"));
			loginButton.setOnClickListener(new PayHubRechargeClickListener(this));
			balanceTipText.setVisibility(View.GONE);
			if (Cashier.instance().getBalance() > 0) {
				feeInfoLayout.setVisibility(View.VISIBLE);
			} else {
				feeInfoLayout.setVisibility(View.GONE);
			}
			rightActivityButton.setVisibility(View.VISIBLE);
			chargeButton.setVisibility(View.VISIBLE);
		} else {
			// Any other status only makes the menu button invisible, keeping its space; every
			// other view keeps whatever state it had before.
			rightActivityButton.setVisibility(View.INVISIBLE);
		}

		if (Cashier.instance().getActivityList().size() > 0) {
			noticeLayout.setVisibility(View.VISIBLE);
			noticeText.setText(buildActivityTitlesText());
		} else {
			noticeLayout.setVisibility(View.GONE);
		}

		loadPayTypes();
		payTypeListView = new PayTypeListView(this, payTypes);
		// Old list views are removed before the freshly built layout is added, so exactly one list
		// is shown after each refresh.
		payListContainer.removeAllViews();
		payListContainer.addView(payTypeListView.initLayout());
		// Shows the country's localized name; the view was set to GONE during setup, so this text
		// is not visible unless something else shows it.
		rightMsgText.setText(preferences.getCountryLocName());
		
		
		adImageUrl = ADCache.getInstance().getADUri();
		String adImageUrlOld = preferences.getString(adImageUrlOldKey, "");
		boolean isFirstClickAD = preferences.getBoolean(adFirstShownKey, true);
		// Trace: on first run with URL "u1" the ad shows and "u1" is saved; a later refresh with
		// "u1" hides the overlay; a new "u2" shows once and becomes the saved URL.
		if (isFirstClickAD) {
			if (adImageUrl != null) {
				remoteImageView.setImage(adImageUrl, remoteImageLayout);
				preferences.put(adImageUrlOldKey, adImageUrl);
				preferences.put(adFirstShownKey, false);
			} else {
				remoteImageLayout.setVisibility(View.GONE);
			}

		} else if (TextUtils.isEmpty(adImageUrlOld) || adImageUrlOld.equals(adImageUrl)) {
			remoteImageLayout.setVisibility(View.GONE);
		} else {
			remoteImageView.setImage(adImageUrl,remoteImageLayout);
			preferences.put(adImageUrlOldKey, adImageUrl);
			preferences.put(adFirstShownKey, false);
		}
		
		// While the preference stays true, each refresh starts SurveyService again, including
		// every resume.
		isQuestionShown = preferences.getBoolean("USER_QUESTION_SHOW", true);
		if(isQuestionShown) { 
			Intent intent = new Intent(this, SurveyService.class);//启动后台调查问卷的服务
			startService(intent);
		}
	}
}
