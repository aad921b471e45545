package com.melsavan.interfaces.bean.cashier;

import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.protocol.response.BegSessionCardPayRsp;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Activity_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Cards_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Rate_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Feeinfo_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Group_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.utils.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 收银台: the state of one pay session. /beg fills it (order, fee, pay types, charge types, rates,
 * cards, account, activities), /qr and sign-in update it.
 * <p>
 * Grouping: a pay type whose PayType is listed in a Group_Schema of the order gets that group's
 * name in groupName and goes to the group list (getmPaytypeGroupList). The hub's list
 * (getmFilterPaytypeSchema) holds the ungrouped pay types and, in place of each group's first
 * member, one header entry whose groupName and PayTypeDesc are both the group name and whose
 * PayType is the first member's. Charge types are grouped the same way (getmChargetypeSchema,
 * getmRechargeGroupList).
 */
public class Cashier {

	private static final String TAG = Cashier.class.getSimpleName();

	private static Cashier instance;

	/**
	 * 订单币种的汇率 (selected by notifyCurrencyRate)
	 */
	public Currency_Rate_Schema amount_currency_rate;
	/**
	 * 虚拟币汇率 (currency "_VC")
	 */
	public Currency_Rate_Schema vc_currency_rate;

	private String mAppName;
	private String mWaresName;
	private String mTransID;
	private String mCurrency;
	private String mCardNo;

	private Account_Schema mAccount_Schema;
	private List mBindIds = new ArrayList<String>();

	private List mFeeinfoSchema = new ArrayList<Feeinfo_Schema>();
	private Feeinfo_Schema mCurrFeeinfoSchema;
	private Feeinfo_Schema mCurrVcFeeinfoSchema;

	private List mPaytypeSchema = new ArrayList<Paytype_Schema>();
	private List mFilterPaytypeSchema = new ArrayList<Paytype_Schema>();
	private List mPaytypeGroupList = new ArrayList<Paytype_Schema>();
	private Paytype_Schema mCurrPaytypeSchema;
	private Paytype_Schema mVirtualSchema;

	private List mChargetypeSchema = new ArrayList<Recharge_Schema>();
	private List mRechargeGroupList = new ArrayList<Recharge_Schema>();

	private List mCards_Schema = new ArrayList<Cards_Schema>();
	private List mCurrency_Rate_Schema = new ArrayList<Currency_Rate_Schema>();
	private List<Activity_Schema> mActivityList = new ArrayList<Activity_Schema>();

	private Cashier() {
	}

	public static synchronized Cashier instance() {
		if (instance == null) {
			instance = new Cashier();
		}
		return instance;
	}

	/**
	 * Clears the state of the previous session.
	 */
	public void init() {
		amount_currency_rate = null;
		vc_currency_rate = null;
		mAppName = null;
		mWaresName = null;
		mTransID = null;
		mCurrency = null;
		mCardNo = null;
		mAccount_Schema = null;
		mBindIds.clear();
		mFeeinfoSchema.clear();
		mCurrFeeinfoSchema = null;
		mCurrVcFeeinfoSchema = null;
		mPaytypeSchema.clear();
		mFilterPaytypeSchema.clear();
		mPaytypeGroupList.clear();
		mCurrPaytypeSchema = null;
		mVirtualSchema = null;
		mChargetypeSchema.clear();
		mRechargeGroupList.clear();
		mCards_Schema.clear();
		mCurrency_Rate_Schema.clear();
		mActivityList.clear();
	}

	public void notifyAccountChanged(Account_Schema account) {
		if (account != null) {
			mAccount_Schema = account;
			Logger.debug(TAG + " account:" + account.LoginName + ",type:" + account.UserType
					+ ",balance:" + account.Balance);
		}
	}

	/**
	 * Records the card bindings the server reported as changed (bind ids of 6420/6421).
	 */
	public void notifyAccountChangedCardBind(String[] bindIds) {
		if (bindIds != null) {
			for (String id : bindIds) {
				if (id != null && !mBindIds.contains(id)) {
					mBindIds.add(id);
				}
			}
		}
	}

	/**
	 * Order data and fee points; the first fee point becomes the current one.
	 */
	public void notifyFeeInfo(Order_Schema order) {
		if (order == null) {
			return;
		}
		if (order.TransID != null) {
			mTransID = order.TransID;
		}
		if (order.AppName != null) {
			mAppName = order.AppName;
		}
		if (order.WaresName != null) {
			mWaresName = order.WaresName;
		}
		if (order.FeeInfo != null) {
			mFeeinfoSchema.clear();
			for (Feeinfo_Schema fee : order.FeeInfo) {
				mFeeinfoSchema.add(fee);
			}
			mCurrFeeinfoSchema = mFeeinfoSchema.size() > 0 ? (Feeinfo_Schema) mFeeinfoSchema.get(0) : null;
		}
		if (order.VcFeeInfo != null) {
			mCurrVcFeeinfoSchema = order.VcFeeInfo;
		}
	}

	/**
	 * Pay types of the order, grouped by its PayGroupList (see the class comment).
	 */
	public void notifyPayTypeInfo(Order_Schema order) {
		if (order == null || order.PayTypeList == null) {
			return;
		}
		mPaytypeSchema.clear();
		mVirtualSchema = null;
		for (Paytype_Schema p : order.PayTypeList) {
			mPaytypeSchema.add(p);
			if (p.PayType == Paytype_Schema.PAY_ACCOUNT_ViRTUAL) {
				mVirtualSchema = p;
			}
		}
		group(mPaytypeSchema, order.PayGroupList, mFilterPaytypeSchema, mPaytypeGroupList, false);
	}

	/**
	 * The pay or charge type the user chose.
	 */
	public void notifyPayTypeSelChanged(Paytype_Schema schema) {
		mCurrPaytypeSchema = schema;
	}

	public void notifyChargeTypeInfo(Recharge_Schema[] types, Group_Schema[] groups) {
		List all = new ArrayList<Recharge_Schema>();
		if (types != null) {
			for (Recharge_Schema r : types) {
				all.add(r);
			}
		}
		group(all, groups, mChargetypeSchema, mRechargeGroupList, true);
	}

	/**
	 * Fills shown with the ungrouped entries and one header per group, members with the grouped
	 * entries.
	 */
	private void group(List all, Group_Schema[] groups, List shown, List members, boolean charge) {
		shown.clear();
		members.clear();
		List headerNames = new ArrayList<String>();
		for (Object o : all) {
			Paytype_Schema p = (Paytype_Schema) o;
			Group_Schema g = findGroup(groups, p.PayType);
			if (g == null) {
				shown.add(p);
				continue;
			}
			p.groupName = g.groupName;
			members.add(p);
			if (!headerNames.contains(g.groupName)) {
				headerNames.add(g.groupName);
				Paytype_Schema header = charge ? new Recharge_Schema() : new Paytype_Schema();
				header.groupName = g.groupName;
				header.PayTypeDesc = g.groupName;
				header.PayType = p.PayType;
				shown.add(header);
			}
		}
	}

	private static Group_Schema findGroup(Group_Schema[] groups, int payType) {
		if (groups == null) {
			return null;
		}
		for (Group_Schema g : groups) {
			if (g == null || g.groupName == null || "".equals(g.groupName) || g.PayTypes == null) {
				continue;
			}
			for (int t : g.PayTypes) {
				if (t == payType) {
					return g;
				}
			}
		}
		return null;
	}

	public void notifyRateInfo(Currency_Rate_Schema[] rates) {
		mCurrency_Rate_Schema.clear();
		vc_currency_rate = null;
		if (rates != null) {
			for (Currency_Rate_Schema r : rates) {
				mCurrency_Rate_Schema.add(r);
				if ("_VC".equals(r.currency)) {
					vc_currency_rate = r;
				}
			}
		}
	}

	public void notifyCardsInfo(Cards_Schema[] cards) {
		mCards_Schema.clear();
		if (cards != null) {
			for (Cards_Schema c : cards) {
				mCards_Schema.add(c);
			}
		}
	}

	/**
	 * The session currency; selects its rate from the rate list as amount_currency_rate.
	 */
	public void notifyCurrencyRate(String currency) {
		mCurrency = currency;
		amount_currency_rate = null;
		for (Object o : mCurrency_Rate_Schema) {
			Currency_Rate_Schema r = (Currency_Rate_Schema) o;
			if (r.currency != null && r.currency.equalsIgnoreCase(currency)) {
				amount_currency_rate = r;
				break;
			}
		}
	}

	public void notifyActivityInfo(BegSessionCardPayRsp rsp) {
		mActivityList.clear();
		if (rsp != null && rsp.getActivityList() != null) {
			for (Activity_Schema a : rsp.getActivityList()) {
				mActivityList.add(a);
			}
		}
	}

	/**
	 * TrueMoney / GsCash card number for the next order.
	 */
	public void setCardNo(String cardNo) {
		mCardNo = cardNo;
	}

	/**
	 * True for a non-empty JSON array of card codes, e.g. "[3,7]".
	 */
	public boolean ifCardsPaytype(String cards) {
		if (cards == null || "".equals(cards.trim())) {
			return false;
		}
		try {
			return new JSONArray(cards.trim()).length() > 0;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Price of the current fee point after the current pay type's discount.
	 */
	public BigDecimal getFinalPay() {
		return finalPrice(mCurrFeeinfoSchema, mCurrPaytypeSchema);
	}

	/**
	 * Price of the current fee point after the given pay type's discount, as plain decimal text.
	 */
	public String getFinalPay(Paytype_Schema payType) {
		return finalPrice(mCurrFeeinfoSchema, payType).toPlainString();
	}

	/**
	 * A charge amount after the current charge type's discount.
	 */
	public int getFinalChargePrice(int amount) {
		BigDecimal d = discount(new BigDecimal(amount), mCurrPaytypeSchema);
		return d.intValue();
	}

	private static BigDecimal finalPrice(Feeinfo_Schema fee, Paytype_Schema payType) {
		BigDecimal price = BigDecimal.ZERO;
		if (fee != null && fee.price != null && !"".equals(fee.price.trim())) {
			try {
				price = new BigDecimal(fee.price.trim());
			} catch (NumberFormatException e) {
				Logger.error(TAG + " fee price:" + fee.price);
			}
		}
		return discount(price, payType);
	}

	/**
	 * Discount 1-99 is a percentage of the price (80: 80%); other values mean full price.
	 */
	private static BigDecimal discount(BigDecimal price, Paytype_Schema payType) {
		if (payType == null || payType.Discount <= 0 || payType.Discount >= 100) {
			return price;
		}
		BigDecimal d = price.multiply(BigDecimal.valueOf(payType.Discount)).divide(BigDecimal.valueOf(100))
				.stripTrailingZeros();
		if (d.scale() < 0) {
			d = d.setScale(0);
		}
		return d;
	}

	public String getAppName() {
		return mAppName;
	}

	public String getWaresName() {
		return mWaresName;
	}

	public String getTransID() {
		return mTransID;
	}

	public String getLoginName() {
		return mAccount_Schema == null ? null : mAccount_Schema.LoginName;
	}

	/**
	 * "Q" guest, "R" registered, "T".
	 */
	public String getUserType() {
		return mAccount_Schema == null ? null : mAccount_Schema.UserType;
	}

	public long getBalance() {
		return mAccount_Schema == null ? 0 : mAccount_Schema.Balance;
	}

	public int getNoPwdLimit() {
		return mAccount_Schema == null ? 0 : mAccount_Schema.NoPwdLimit;
	}

	public boolean isSupportWallet() {
		return mAccount_Schema != null && mAccount_Schema.SupportWallet;
	}

	public List getmPaytypeSchema() {
		return mPaytypeSchema;
	}

	public List getmFilterPaytypeSchema() {
		return mFilterPaytypeSchema;
	}

	public List getmPaytypeGroupList() {
		return mPaytypeGroupList;
	}

	public Paytype_Schema getmCurrPaytypeSchema() {
		return mCurrPaytypeSchema;
	}

	/**
	 * 虚拟币支付方式 (PayType 3000)
	 */
	public Paytype_Schema getVirtualSchema() {
		return mVirtualSchema;
	}

	public Feeinfo_Schema getmCurrFeeinfoSchema() {
		return mCurrFeeinfoSchema;
	}

	public Feeinfo_Schema getmCurrVcFeeinfoSchema() {
		return mCurrVcFeeinfoSchema;
	}

	public List getmFeeinfoSchema() {
		return mFeeinfoSchema;
	}

	public List getmChargetypeSchema() {
		return mChargetypeSchema;
	}

	public List getmRechargeGroupList() {
		return mRechargeGroupList;
	}

	public List getmCards_Schema() {
		return mCards_Schema;
	}

	public List getmCurrency_Rate_Schema() {
		return mCurrency_Rate_Schema;
	}

	public List<Activity_Schema> getActivityList() {
		return mActivityList;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public String getLang() {
		return new PreferencesHelper().getLang();
	}

	public String getCountry() {
		return new PreferencesHelper().getCountry();
	}
}
