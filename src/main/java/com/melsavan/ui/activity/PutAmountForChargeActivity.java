/*
 * Runs the screen where a user enters a top-up amount, plus a card number and password for card
 * pay types, before a charge is started through MelsaVanFactory.mSDKMain. onCreate reads the
 * Recharge_Schema passed under the TAG extra, binds the views, picks a third-party-currency or
 * local-currency layout, installs listeners and ends by calling onPayRetry. onPayRetry copies the
 * matching currency rates, loads the amount limits through getLimitFee, and fills the unit label
 * and the card list. onClick checks the card fields and isAmountValid, shows a fee confirmation
 * dialog when accountInfo has a positive handling charge, and otherwise starts the charge, through
 * submitCharge for card types.
 */
package com.melsavan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.interfaces.bean.PayConfigHelper;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.bean.cashier.PricingUtils;
import com.melsavan.interfaces.bean.cashier.paylimit.EnumPayLimit;
import com.melsavan.interfaces.bean.cashier.paylimit.MultiPayLimit;
import com.melsavan.interfaces.bean.cashier.paylimit.PayLimit;
import com.melsavan.interfaces.bean.cashier.paylimit.PayLimitFactoryImpl;
import com.melsavan.interfaces.network.protocol.schemas.Cards_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Rate_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.openid.channel.ui.WebActivity;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;
import com.melsavan.utils.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PutAmountForChargeActivity extends PayBaseActivity implements
		View.OnClickListener {
	/**
	 * Also the intent extra key under which onCreate reads the Recharge_Schema, so a caller must
	 * store the schema under this same name.
	 */
	public static final String TAG = PutAmountForChargeActivity.class
			.getSimpleName();
	private EditText amountEdit;
	Button payButton;
	Context context;
	Recharge_Schema rechargeSchema;
	TextView tipView;
	private TextView titleText;
	private TextView introduceText;
	private TextView remindText;
	private RelativeLayout backLayout;
	private TextView moneyTypeText;
	private TextView percentBalanceText;
	private TextView moneyUnitText;
	private ImageView moneyImage;
	private LinearLayout percentLayout;
	private LinearLayout cardsLayout;
	private EditText cardTypeEditText;
	private ImageView dropdownView;
	LinearLayout cardNoArea;
	LinearLayout cardPwdArea;
	EditText cardNumEditText;
	EditText cardPwdEditText;
	private String cardsJson;
	private List cardsSchemas;
	List<String> cardNames;
	/**
	 * One entry per code in the Cards JSON array; an entry stays 0 when no schema matched, and
	 * updateCardViews leaves visibility unchanged for 0.
	 */
	int[] viewTypes ;
	String cardType;
	/**
	 * Filled by onPayRetry, field by field, from the "_VC" rate entry; thirdPartyRate gets the
	 * entry whose currency equals rechargeSchema.currency_third_party.
	 */
	Currency_Rate_Schema vcRate = new Currency_Rate_Schema();
	Currency_Rate_Schema thirdPartyRate = new Currency_Rate_Schema();
	String defaultAmount = "0";
	/**
	 * Maps a card display name to its card code string; cardType is looked up here by the name
	 * shown in cardTypeEditText.
	 */
	HashMap<String, String> cardCodeMap = new HashMap<String, String>();
	/**
	 * A null bound, or one that is zero or negative, means no limit on that side in isAmountValid.
	 */
	BigDecimal minAmount;
	BigDecimal maxAmount;
	BigDecimal payAmount = null;
	String vcAmount;
	/**
	 * Serves both as the DecimalFormat pattern in currencyFormat and as the source of the unit
	 * label, which is its first space-separated token without '#'.
	 */
	String eUnit;
	/**
	 * Row preselected when the card type dialog opens.
	 */
	int selectedCardIndex = 0;
	String amount;

	private List currencyRates;
	String rechrRate;
	/**
	 * Set in onCreate when the schema arrives with a non-empty currency_third_party; it switches
	 * labels in onPayRetry.
	 */
	boolean thirdPartyCurrency;

	CommonDialog dialog;
	private List limits;
	/**
	 * Exact amount strings that are accepted even when they fall outside minAmount and maxAmount.
	 */
	private Set enumLimits;
	private String limitStr;

	/**
	 * onClick reads amount and calls methods on accountInfo and its money, handlingCharge and
	 * recharge values, so both must be set before the pay button is clicked.
	 */
	PricingUtils.BeenAccount accountInfo;

	/**
	 * Converts through doubleValue, so digits beyond double precision are rounded, and a null
	 * value throws NullPointerException.
	 */
	static Double parseAmount(BigDecimal value) {
		return value.doubleValue();
	}

	/**
	 * 1 shows only the password area, 2 only the number area, 3 both; any other value leaves both
	 * areas as they were.
	 */
	void updateCardViews(int viewType) {
		switch (viewType) {
			case 1:
				cardNoArea.setVisibility(View.GONE);
				cardPwdArea.setVisibility(View.VISIBLE);
				break;
			case 2:
				cardNoArea.setVisibility(View.VISIBLE);
				cardPwdArea.setVisibility(View.GONE);
				break;
			case 3:
				cardNoArea.setVisibility(View.VISIBLE);
				cardPwdArea.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Picks a branch by which of maxAmount, minAmount and enumLimits are set; bounds of zero or
	 * less are ignored, and enumLimits can admit an out-of-range amount only by exact string
	 * equality. A null or non-numeric amount makes parseDouble throw, and the catch turns that
	 * into false.
	 */
	final boolean isAmountValid(String amount) {

		try {

			// Plain range with no enum set; with min 10 and max 500, "5" and "501" fail while "10"
			// and "500" pass.
			if ((this.maxAmount != null) && (this.minAmount != null) && (this.enumLimits == null)) {
				if (this.maxAmount.doubleValue() > 0.0D) {
					if (Double.parseDouble(amount) > this.maxAmount.doubleValue())
						return false;

				}

				if (this.minAmount.doubleValue() > 0.0D) {
					if (Double.parseDouble(amount) < this.minAmount.doubleValue()) {
						return false;
					}
				}
				return true;
			} else if ((this.maxAmount != null) && (this.minAmount == null) && (this.enumLimits == null)) {
				if (this.maxAmount.doubleValue() > 0.0D) {
					if (Double.parseDouble(amount) > this.maxAmount.doubleValue()) {
						return false;
					}

				}

				return true;
			} else if ((this.maxAmount == null) && (this.minAmount != null) && (this.enumLimits == null)) {
				if (this.minAmount.doubleValue() > 0.0D) {
					if (Double.parseDouble(amount) < this.minAmount.doubleValue()) {
						return false;
					}

				}

				return true;
			} else if ((this.maxAmount != null) && (this.minAmount == null) && (this.enumLimits != null)
					&& (this.enumLimits.size() > 0)) {
				// Max only with a non-empty enum set: only an amount above max is checked against
				// the set.
				if ((this.maxAmount.doubleValue() > 0.0D) && (Double.parseDouble(amount) > this.maxAmount.doubleValue())) {
					for (Iterator i = this.enumLimits.iterator(); i.hasNext(); ) {
						String e = (String) i.next();
						Logger.log("enum:" + e);
						if (e.equals(amount)) {
							return true;
						}
					}
					return false;
				}

				return true;
			} else if ((this.maxAmount != null) && (this.minAmount != null) && (this.enumLimits != null)) {
				// Both bounds with an enum set; with min 10, max 500 and {"1000"}, "1000" passes,
				// "600" fails, and "1000.00" fails because the set is compared as text.
				if (((this.maxAmount.doubleValue() > 0.0D) && (Double.parseDouble(amount) > this.maxAmount.doubleValue()))
						|| ((this.minAmount.doubleValue() > 0.0D) && (Double.parseDouble(amount) < this.minAmount.doubleValue()))) {
					for (Iterator i = this.enumLimits.iterator(); i.hasNext(); ) {
						String e = (String) i.next();
						Logger.log("enum:" + e);
						if (e.equals(amount)) {
							return true;
						}
					}
					return false;
				}

				return true;
			} else if ((this.maxAmount == null) && (this.minAmount != null) && (this.enumLimits != null)
					&& (this.enumLimits.size() > 0)) {
				// Min only with a non-empty enum set: only an amount below min is checked against
				// the set.
				if ((this.minAmount.doubleValue() > 0.0D) && (Double.parseDouble(amount) < this.minAmount.doubleValue())) {
					for (Iterator i = this.enumLimits.iterator(); i.hasNext(); ) {
						String e = (String) i.next();
						Logger.log("enum:" + e);
						if (e.equals(amount)) {
							return true;
						}
					}
					return false;
				}

				return true;
			} else if (((this.maxAmount == null) || (this.minAmount == null)) && (this.enumLimits != null)) {
				// Reached when both bounds are null, or one bound is null and the enum set is
				// empty; only an enum match passes, so an empty set rejects every amount.
				for (Iterator i = this.enumLimits.iterator(); i.hasNext(); ) {
					String e = (String) i.next();
					Logger.log("enum:" + e);
					if (e.equals(amount)) {
						return true;
					}
				}
				return false;
			} else {
				// No limits at all: nothing is parsed, so any string, even null or non-numeric, is
				// accepted.
				return true;
			}

		} catch (Exception e) {
		}
		// Reached only after an exception inside the checks.
		return false;
	}

	/**
	 * Must run after onCreate has found cardNumEditText and cardPwdEditText, or setKeyListener is
	 * called on null.
	 */
	final void setKeyListeners() {
		cardNumEditText.setKeyListener(new CardNumKeyListener(this));
		cardPwdEditText.setKeyListener(new CardPwdKeyListener(this));
	}

	@Override
	protected final void onPayRetry() {
		// Rebuilds rates, limits, unit labels and the card list from rechargeSchema, and needs
		// every view bound in onCreate.
		titleText.setText(this.rechargeSchema.PayTypeDesc);
		this.rechrRate = this.rechargeSchema.RechrRate;
		this.currencyRates = Cashier.instance().getmCurrency_Rate_Schema();
		// A "_VC" entry is copied to vcRate; an entry matching currency_third_party is copied to
		// thirdPartyRate and supplies eUnit. In local mode onCreate stored the cashier currency
		// there, so that entry's eUnit is used. When several entries match, the last one wins.
		for (Iterator i = this.currencyRates.iterator(); i.hasNext(); ) {
			Currency_Rate_Schema e = (Currency_Rate_Schema) i.next();
			if (e.currency.equals("_VC")) {
				this.vcRate.currency = e.currency;
				this.vcRate.eXRateBuy = e.eXRateBuy;
				this.vcRate.eXRateSell = e.eXRateSell;
				this.vcRate.KeepScale = e.KeepScale;
				this.vcRate.scale = e.scale;
				this.vcRate.sMode = e.sMode;
				this.vcRate.uMode = e.uMode;
			} else if (this.rechargeSchema.currency_third_party.equals(e.currency)) {
				this.thirdPartyRate.currency = e.currency;
				this.thirdPartyRate.eXRateBuy = e.eXRateBuy;
				this.thirdPartyRate.eXRateSell = e.eXRateSell;
				this.thirdPartyRate.KeepScale = e.KeepScale;
				this.thirdPartyRate.scale = e.scale;
				this.thirdPartyRate.sMode = e.sMode;
				this.thirdPartyRate.uMode = e.uMode;
				this.eUnit = e.eUnit;
				Logger.log("currency:" + this.thirdPartyRate.currency + ",exRateBuy:" + this.thirdPartyRate.eXRateBuy
						+ ",exRateSell:" + this.thirdPartyRate.eXRateSell + ";eUnit:" + this.eUnit);
			}
		}
		// Sets minAmount, maxAmount and enumLimits for later isAmountValid calls.
		getLimitFee();
		String curr_unit = this.eUnit;

		// For eUnit "#,##0.00 USD" the tokens are "#,##0.00" and "USD", so "USD" is the unit; in
		// third-party mode a rate that prints as 2 gives "2USD". Only the first token without '#'
		// is used, and none is set if every token contains '#'.
		if (!"".equals(curr_unit)) {
			String[] unitArr = curr_unit.trim().split(" ");

			for (String unit : unitArr) {
				if (!unit.contains("#")) {
					if (this.thirdPartyCurrency) {
						this.moneyTypeText.setText(this.thirdPartyRate.eXRateSell + unit);
						String percentBalance_head = getString(ResourceHelper.getStringId(this, "melsavan_charge_percent_balance"), new Object[]{this.thirdPartyRate.eXRateSell + unit});
						this.percentBalanceText.setText(percentBalance_head);
					} else {
						this.moneyUnitText.setText(unit);
					}
					break;
				}
			}
		} else if (this.thirdPartyCurrency) {
			// An empty eUnit falls back to the cashier currency code.
			this.moneyTypeText.setText(this.thirdPartyRate.eXRateSell + cashier.getCurrency());
			String percentBalance_head = getString(ResourceHelper.getStringId(this, "melsavan_charge_percent_balance"), new Object[]{this.thirdPartyRate.eXRateSell + cashier.getCurrency()});
			this.percentBalanceText.setText(percentBalance_head);
		} else {
			this.moneyUnitText.setText(cashier.getCurrency());
		}

		// Only card pay types, as judged by Cashier from the Cards string, get the card fields.
		if (Cashier.instance().ifCardsPaytype(this.rechargeSchema.Cards)) {
			this.cardsLayout.setVisibility(View.VISIBLE);
			this.cardsJson = this.rechargeSchema.Cards;
			if (!"".equals(this.cardsJson)) {
				try {
					// Cards is read as a JSON array of integer codes, each compared with card_Code
					// parsed as int; codes [3, 7] with schemas coded "3" and "7" give two names in
					// array order and their view types.
					JSONArray cArray = new JSONArray(this.cardsJson);
					this.cardsSchemas = Cashier.instance().getmCards_Schema();
					this.cardNames = new ArrayList();
					this.viewTypes = new int[cArray.length()];
					if (cArray.length() > 0) {
						for (int i = 0; i < cArray.length(); i++) {
							if (this.cardsSchemas != null && this.cardsSchemas.size() > 0)
								for (Iterator a = this.cardsSchemas.iterator(); a.hasNext(); ) {
									Cards_Schema e = (Cards_Schema) a.next();
									if (Integer.parseInt(e.card_Code) == cArray.getInt(i)) {
										this.cardCodeMap.put(e.card_Name, e.card_Code);
										this.cardNames.add(e.card_Name);
										this.viewTypes[i] = e.viewType;
									}
								}
						}
					}
					if (this.cardNames.isEmpty()) {
						// Placeholder so the cardNames.get(0) below has an entry when no code
						// matched a schema or Cards is empty.
						this.cardNames.add("");
					}
				} catch (JSONException e) {
					this.cardNames.add("");
				}
				// Index 0 is preselected: its view type sets the visible fields and its name sets
				// the text and cardType; with only the "" placeholder, cardType is whatever the
				// map holds for an empty name, normally null.
				updateCardViews(this.viewTypes[0]);
				this.cardTypeEditText.setText(this.cardNames.get(0));
				this.cardType = this.cardCodeMap.get(this.cardNames
						.get(0));
			}
		}
	}

	/**
	 * Stores card type, number and password as a JSON string in rechargeSchema.payinfo, replacing
	 * any earlier value, then starts the charge for amount. Number and password are trimmed and
	 * inner spaces removed, so " 1234 5678 " becomes "12345678".
	 */
	protected final void submitCharge() {
		JSONObject object = new JSONObject();
		try {
			object.put("cardtype", this.cardType);
			object.put(
					"cardno",
					StringUtils.replace(this.cardNumEditText.getEditableText()
							.toString().trim(), " ", ""));
			object.put(
					"cardpwd",
					StringUtils.replace(this.cardPwdEditText.getEditableText()
							.toString().trim(), " ", ""));
		} catch (JSONException e) {

		}
		this.rechargeSchema.payinfo = object.toString();

		MelsaVanFactory.mSDKMain.startCharge(MelsaVanFactory.mSDKMain.buildChargeInfo(this.rechargeSchema, this.amount), this);
	}

	/**
	 * Formats with currency_unit as the DecimalFormat pattern and symbols from the cashier
	 * language and country; pattern "#,##0.## USD" turns 1234.5 into "1,234.5 USD" in an English
	 * locale and 10.0 into "10 USD", since no separator is forced. An invalid pattern throws
	 * IllegalArgumentException.
	 */
	public String currencyFormat(Double value, String currency_unit) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale(cashier.getLang(), cashier.getCountry()));
		DecimalFormat df = new DecimalFormat(currency_unit, symbols);
		df.setDecimalSeparatorAlwaysShown(false);
		return df.format(value);
	}

	/**
	 * Parses rechargeSchema.Limit with PayLimitFactoryImpl and copies its bounds and enum set into
	 * fields. The fields are only overwritten, never cleared, so values from an earlier call stay
	 * where the new limit supplies none.
	 */
	public void getLimitFee() {
		this.limitStr = this.rechargeSchema.Limit;
		PayLimitFactoryImpl f = new PayLimitFactoryImpl();
		PayLimit limit = f.create(this.limitStr);
		if ((limit instanceof MultiPayLimit)) {
			this.limits = ((MultiPayLimit) limit).getLimits();
			if ((this.limits != null) && (this.limits.size() > 0))
				for (int i = 0; i < this.limits.size(); i++) {
					// A list with one entry uses it only if it is an EnumPayLimit, taking its enum
					// set, max and min; a single entry of any other kind sets nothing.
					if (this.limits.size() == 1) {
						if ((this.limits.get(i) instanceof EnumPayLimit)) {
							EnumPayLimit multi_limit_enum = (EnumPayLimit) this.limits.get(i);
							this.enumLimits = multi_limit_enum.getLimits();
							this.maxAmount = multi_limit_enum.getMax();
							this.minAmount = multi_limit_enum.getMin();
						}
					} else if ((this.limits.get(i) instanceof EnumPayLimit)) {
						EnumPayLimit multi_limit_enum = (EnumPayLimit) this.limits.get(i);
						this.enumLimits = multi_limit_enum.getLimits();
					} else {
						PayLimit multi_limit_common = (PayLimit) this.limits.get(i);
						this.maxAmount = multi_limit_common.getMax();
						this.minAmount = multi_limit_common.getMin();
						Logger.log("max:" + this.maxAmount + ",min:" + this.minAmount);
					}
				}
		} else {
			// A non-multi limit sets only the bounds, leaving enumLimits as it was.
			PayLimit single_limit_common = (PayLimit) limit;
			this.maxAmount = single_limit_common.getMax();
			this.minAmount = single_limit_common.getMin();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceHelper.getId(context, "btn_charge_pay")) {

			// Tracked before any checks, so every press is counted, including ones rejected below.
			EventTracker.trackEvent("13006", null);
			if (Cashier.instance().ifCardsPaytype(
					this.rechargeSchema.Cards)
			) {
				// Empty fields are rejected only when their area is visible, so a field hidden by
				// the card's view type may stay empty.
				if ("".equals(this.cardNumEditText.getEditableText().toString()
						.trim()) && this.cardNoArea.getVisibility() == View.VISIBLE) {
					showToastAtCenter(ResourceHelper.getString(context, "melsavan_cardinfo_tip_cardno"));
					return;
				}
				if ("".equals(this.cardPwdEditText.getEditableText().toString()
						.trim()) && this.cardPwdArea.getVisibility() == View.VISIBLE) {
					showToastAtCenter(ResourceHelper.getString(context, "melsavan_cardinfo_tip_pwd"));
					return;
				}
			}
			// An invalid amount ends the click with no message shown.
			if (this.isAmountValid(this.amount)) {
				BigDecimal chargeFee = BigDecimal.ZERO;
				if (this.accountInfo.handlingCharge != null) {
					chargeFee = this.accountInfo.handlingCharge;
				}
				// With a positive fee the charge is not started here; the dialog shows amount, fee
				// and credited amount, and its positive button leads on through
				// ConfirmChargeClickListener.
				if (chargeFee.compareTo(BigDecimal.ZERO) > 0) {
					Logger.log("实际到账:" + this.accountInfo.recharge);
					String chargefeetips = "";

					// With a pattern in eUnit the three values are formatted by currencyFormat;
					// for Arabic every space is removed from them.
					if (!"".equals(this.eUnit)) {
						String amount_format = this.currencyFormat(this.accountInfo.money.doubleValue(), this.eUnit);
						String chargeFee_format = this.currencyFormat(this.accountInfo.handlingCharge.doubleValue(), this.eUnit);
						String recharge_format = this.currencyFormat(this.accountInfo.recharge.doubleValue(), this.eUnit);
						if (cashier.getLang().equalsIgnoreCase("AR")) {
							amount_format = amount_format.replace(" ", "");
							chargeFee_format = chargeFee_format.replace(" ", "");
							recharge_format = recharge_format.replace(" ", "");
						}
						chargefeetips = getString(ResourceHelper.getStringId(this, "halo_chargefeee_tips"),
								new Object[]{amount_format, chargeFee_format, recharge_format});
					} else {
						// Without a pattern the double value is joined to the currency code, so 10
						// with "USD" shows as "10.0USD".
						chargefeetips = getString(ResourceHelper
										.getStringId(this, "halo_chargefeee_tips"),
								new Object[]{
										this.accountInfo.money.doubleValue()
												+ cashier.getCurrency(),
										this.accountInfo.handlingCharge
												.doubleValue()
												+ cashier.getCurrency(),
										this.accountInfo.recharge.doubleValue()
												+ cashier.getCurrency()});
					}
					new CommonDialog.Builder(this)
							.setTitle(ResourceHelper.getString(this, "halo_common_dialog_title"))
							.setMessage(chargefeetips)
							.setCancelable(false)
							.setPositiveButton(ResourceHelper.getString(PutAmountForChargeActivity.this, "melsavan_ui_input_amount_goto_pay"), new ConfirmChargeClickListener(this))
							.setNegativeButton(ResourceHelper.getString(PutAmountForChargeActivity.this, "melsavan_ui_input_amount_other_paymethod"), new DismissClickListener(this)).show();

				} else {
					// Zero or null fee: card types go through submitCharge to attach payinfo,
					// others start the charge with the schema as is.
					if (Cashier.instance().ifCardsPaytype(this.rechargeSchema.Cards)) {
						submitCharge();
					} else{
						MelsaVanFactory.mSDKMain.startCharge(MelsaVanFactory.mSDKMain.buildChargeInfo(this.rechargeSchema, this.amount), this);
					}
				}
			}
		} else if (v.getId() == ResourceHelper.getId(context, "tv_charge_introduce")) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("PARAM_REQUIRED_STRING_URL", PayConfigHelper.getInstance().getChargeUrl());
			this.startActivity(intent);
		} else if (v.getId() == ResourceHelper.getId(context, "title_bar_layout_back")) {
			finish();
		} else if (v.getId() == ResourceHelper.getId(context, "dropdown")) {
			// Needs cardNames built by onPayRetry's card section; the chosen row is handled by
			// ItemSelectListener, which gets cardTypeEditText.
			String[] cardTypeArr = this.cardNames
					.toArray(new String[this.cardNames.size()]);
			this.dialog = new CommonDialog.Builder(this)
					.setTitle(
							ResourceHelper.getString(this,
									"halo_card_dialog_select_type"))
					.setCancelable(true)
					.setSingleChoiceItems(cardTypeArr, this.selectedCardIndex,
							new ItemSelectListener(this, this.cardTypeEditText))
					.showSingleDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base context is used for every resource id lookup below.
		this.context = this.getBaseContext();
		setContentView(ResourceHelper.getLayoutId(context,
				"melsavan_layout_put_ammount"));
		// Read first because the currency branch below uses it; without the extra this is null and
		// the next access throws.
		this.rechargeSchema = (Recharge_Schema) this.getIntent()
				.getSerializableExtra(TAG);
		this.cardsLayout = ((LinearLayout) this.findViewById(ResourceHelper
				.getId(context, "ll_showCardsView")));
		this.amountEdit = ((EditText) this.findViewById(ResourceHelper.getId(
				context, "edit_vc_price")));
		this.payButton = ((Button) this.findViewById(ResourceHelper.getId(
				context, "btn_charge_pay")));
		this.tipView = ((TextView) this.findViewById(ResourceHelper
				.getId(context, "text_currency_price")));
		this.titleText = ((TextView) this.findViewById(ResourceHelper.getId(
				context, "tv_left_title_master")));
		this.backLayout = ((RelativeLayout) this.findViewById(ResourceHelper
				.getId(context, "title_bar_layout_back")));
		this.introduceText = ((TextView) this.findViewById(ResourceHelper
				.getId(context, "tv_charge_introduce")));
		this.introduceText.setText(ResourceHelper.getStringId(context,
				"melsavan_charge_production"));
		this.remindText = ((TextView) this.findViewById(ResourceHelper.getId(
				context, "tv_melsavan_charge_remind")));
		this.remindText.setText(ResourceHelper.getStringId(context,
				"melsavan_charge_remind"));
		this.percentLayout = ((LinearLayout) this.findViewById(ResourceHelper
				.getId(context, "ll_show_hi_percent")));
		this.moneyUnitText = ((TextView) this.findViewById(ResourceHelper
				.getId(context, "tv_show_moneyunit")));
		this.moneyImage = ((ImageView) this.findViewById(ResourceHelper.getId(
				context, "iv_show_image")));
		this.moneyTypeText = ((TextView) this.findViewById(ResourceHelper
				.getId(context, "tv_money_type")));
		this.percentBalanceText = ((TextView) this.findViewById(ResourceHelper
				.getId(context, "tv_show_percent_balance")));

		// Third-party mode shows rate and balance views and limits the amount to 5 characters.
		if ((this.rechargeSchema.currency_third_party != null)
				&& (!"".equals(this.rechargeSchema.currency_third_party))) {
			this.thirdPartyCurrency = true;
			this.percentLayout.setVisibility(View.VISIBLE);
			this.moneyUnitText.setVisibility(View.GONE);
			this.moneyImage.setVisibility(View.VISIBLE);
			this.moneyTypeText.setVisibility(View.VISIBLE);
			this.amountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
					5)});

			this.amountEdit.setPadding(this.getResources().getDimensionPixelOffset(ResourceHelper.getDimenId(context, "haolopay_margin_15")), 0, 0, 0);
			this.payButton.setText("Top up");
		} else {
			// Local mode writes the cashier currency into currency_third_party so the rate loop in
			// onPayRetry finds the local entry, and allows 10 characters.
			this.rechargeSchema.currency_third_party = cashier.getCurrency();
			this.percentLayout.setVisibility(View.GONE);
			this.moneyUnitText.setVisibility(View.VISIBLE);
			this.moneyImage.setVisibility(View.GONE);
			this.moneyTypeText.setVisibility(View.GONE);
			this.amountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
					10)});

			this.payButton.setText("Top up");
		}

		this.amountEdit.setFocusable(true);
		this.amountEdit.setFocusableInTouchMode(true);
		this.amountEdit.requestFocus();
		this.amountEdit.setKeyListener(new AmountKeyListener(this));
		this.cardTypeEditText = ((EditText) this.findViewById(ResourceHelper.getId(
						this.context, "cardTypeEditText")));
		// Not focusable, so the card type is changed only through the dropdown dialog.
		this.cardTypeEditText.setFocusable(false);
		this.cardNumEditText = ((EditText) this.findViewById(ResourceHelper.getId(
						this.context, "cardNumEditText")));
		this.cardPwdEditText = ((EditText) this.findViewById(ResourceHelper.getId(
						this.context, "cardPwdsEditText")));
		this.dropdownView = ((ImageView) this.findViewById(ResourceHelper.getId(
						this.context, "dropdown")));
		this.cardNoArea = ((LinearLayout) this.findViewById(ResourceHelper.getId(
						this.context, "card_no_area")));
		this.cardPwdArea = ((LinearLayout) this.findViewById(ResourceHelper.getId(
						this.context, "card_pwd_area")));

		// Called here because the card fields were only just found.
		setKeyListeners();

		this.cardNumEditText
				.setOnFocusChangeListener(new ChargeFirstFieldFocusListener(this));
		this.cardPwdEditText
				.setOnFocusChangeListener(new ChargeSecondFieldFocusListener(this));
		this.dropdownView.setOnClickListener(this);
		this.introduceText.setOnClickListener(this);
		this.backLayout.setOnClickListener(this);
		this.payButton.setOnClickListener(this);
		this.amountEdit.addTextChangedListener(new AmountTextWatcher(this));
		// Last, since onPayRetry writes to the views found above and reads thirdPartyCurrency.
		onPayRetry();

	}
}
