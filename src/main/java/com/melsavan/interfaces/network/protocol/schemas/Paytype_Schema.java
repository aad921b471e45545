/*
 * Describes one payment type: readFrom copies the code, description, discount, split flag,
 * password flag, card list, price tip, minimum payment and URL from JSON. It decodes "MinPay" into
 * a Min_Pay_Schema through ABSIO.decodeSchema. The class also declares the PAY_ACCOUNT_ integer
 * codes, grouped in numeric blocks by name prefix. writeTo returns null, so the object is only
 * ever filled from JSON, never written back.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式结构（PayTypeList）
 * 
 * 
 */
public class Paytype_Schema extends ABSIO {
	/* Array [Object] */
	public String groupName;// 所属支付组名称
	public int PayType;// 支付方式
	public String PayTypeDesc;// 支付方式描述
	public int Discount;// 支付方式折扣
	public int IfSplit;// 支付方式能否分拆
	public Min_Pay_Schema MinPay;// 最小支付额
	/**
	 * Defaults to 0 and is filled from the "IfCheckPwd" key, whose name differs from the field.
	 */
	public int reqPayPwd = 0;// 0,不需要密码，1，需要密码
	public String pricetip;
	/**
	 * Kept as the raw "Cards" string; readFrom does not split it into an array.
	 */
	public String cards;// 子渠道标识数组
	public String payinfo;
	/**
	 * Starts as an empty string, so a reply without "PayUrl" leaves "" rather than null.
	 */
	public String PayUrl = "";// 跳转URL

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		// Neither groupName nor payinfo is read here, so both stay null unless other code sets
		// them.
		if (json != null) {
			if (json.has("PayType"))
				PayType = json.getInt("PayType");
			if (json.has("PayTypeDesc"))
				PayTypeDesc = json.getString("PayTypeDesc");
			if (json.has("Discount"))
				Discount = json.getInt("Discount");
			if (json.has("IfSplit"))
				IfSplit = json.getInt("IfSplit");
			if (json.has("IfCheckPwd"))
				reqPayPwd = json.getInt("IfCheckPwd");
			if (json.has("Cards"))
				cards = json.getString("Cards");
			if (json.has("PriceTip"))
				pricetip = json.getString("PriceTip");
			// MinPay stays null when the key is absent. When the value is present but not an
			// object, getJSONObject throws, and the exception propagates out of readFrom, leaving
			// PayUrl at its default.
			if (json.has("MinPay")) {
				MinPay = (Min_Pay_Schema) ABSIO.decodeSchema(
						Min_Pay_Schema.class, json.getJSONObject("MinPay"));
			}
			if (json.has("PayUrl"))
				PayUrl = json.getString("PayUrl");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}

	
	/**
	 * Each PAY_ACCOUNT_ constant below has a distinct value, and codes sharing a prefix share a
	 * block, e.g. UNIPIN_1 to UNIPIN_3 are 3020 to 3022.
	 */
	public static final int PAY_ACCOUNT_ViRTUAL = 3000;
	public static final int PAY_ACCOUNT_GUDANGVOUCHER = 3010;
	public static final int PAY_ACCOUNT_UNIPIN_1 = 3020;
	public static final int PAY_ACCOUNT_UNIPIN_2 = 3021;
	public static final int PAY_ACCOUNT_UNIPIN_3 = 3022;
	public static final int PAY_ACCOUNT_INDOMOG_1 = 3030;
	public static final int PAY_ACCOUNT_INDOMOG_2 = 3031;
	public static final int PAY_ACCOUNT_INDOMOG_3 = 3032;

	public static final int PAY_ACCOUNT_MIMOPAY_UPOINT = 3040;
	public static final int PAY_ACCOUNT_MIMOPAY_XL = 3041;
	public static final int PAY_ACCOUNT_MIMOPAY_SEVELIN = 3042;
	public static final int PAY_ACCOUNT_MIMOPAY_SMARTFREN = 3043;
	public static final int PAY_ACCOUNT_MIMOPAY_XLAIRTIME = 3044;
	public static final int PAY_ACCOUNT_MIMOPAY_TELKOMSEL = 3045;

	/**
	 * The MOL_ codes are not contiguous: they run 3050 to 3058, then 3070, 3071, 3075 and 3078,
	 * with MOL_CARD apart at 3290.
	 */
	public static final int PAY_ACCOUNT_MOL_VISA = 3050;
	public static final int PAY_ACCOUNT_MOL_MYCLEARFPX = 3051;
	public static final int PAY_ACCOUNT_MOL_MAYBANK2U = 3052;
	public static final int PAY_ACCOUNT_MOL_CIMB = 3053;
	public static final int PAY_ACCOUNT_MOL_RHB = 3054;
	public static final int PAY_ACCOUNT_MOL_AM = 3055;
	public static final int PAY_ACCOUNT_MOL_HONGLEONG = 3056;
	public static final int PAY_ACCOUNT_MOL_AFFIN = 3057;
	public static final int PAY_ACCOUNT_MOL_PAYSBUY = 3058;
	public static final int PAY_ACCOUNT_MOL_ENETS = 3070;
	public static final int PAY_ACCOUNT_MOL_SINGPOST = 3071;
	public static final int PAY_ACCOUNT_MOL_DRAGONPAY = 3075;
	public static final int PAY_ACCOUNT_MOL_NGANLUONG = 3078;
	public static final int PAY_ACCOUNT_MOL_CARD = 3290;

	/**
	 * Declaration order does not follow value order here: VINAPHONE is 3242 and VLETTEL is 3241.
	 */
	public static final int PAY_ACCOUNT_VNPT = 3240;
	public static final int PAY_ACCOUNT_VNPT_VINAPHONE = 3242;
	public static final int PAY_ACCOUNT_VNPT_VLETTEL = 3241;
	public static final int PAY_ACCOUNT_VNPT_MOBIFONE = 3243;

	public static final int PAY_ACCOUNT_PEACESOFT = 3080;
	public static final int PAY_ACCOUNT_PEACESOFT_NAGNLUONG = 3081;

	public static final int PAY_ACCOUNT_MOLPAYOUT_POINTS = 3100;
	public static final int PAY_ACCOUNT_MOLPAYOUT_WALLET = 3101;
	public static final int PAY_ACCOUNT_MOLPAYOUT_EASYTOPUP = 3102;
	public static final int PAY_ACCOUNT_MOLPAYOUT_GAMESULTAN = 3103;

	public static final int PAY_ACCOUNT_BOKU = 3150;

	/**
	 * XSOLLA
	 */
	public static final int PAY_ACCOUNT_XSOLLA_PROMSVYAZBANK = 3120;
	public static final int PAY_ACCOUNT_XSOLLA_QIWI = 3122;
	public static final int PAY_ACCOUNT_XSOLLA_MOBILE = 3123;
	public static final int PAY_ACCOUNT_XSOLLA_WEBMONEY = 3124;
	public static final int PAY_ACCOUNT_XSOLLA_QIWI_CASH = 3125;
	public static final int PAY_ACCOUNT_XSOLLA_CYBERPLAT = 3126;
	public static final int PAY_ACCOUNT_XSOLLA_YANDEXMONEY = 3127;
	public static final int PAY_ACCOUNT_XSOLLA_DELTAPAY = 3128;
	public static final int PAY_ACCOUNT_XSOLLA_RAPIDA = 3129;
	/**
	 * CREDIT takes the 3121 gap in the XSOLLA block 3120 to 3129, though it is declared last.
	 */
	public static final int PAY_ACCOUNT_XSOLLA_CREDIT = 3121; 


	public static final int PAY_ACCOUNT_PAYPAL = 3140;// paypal

	public static final int PAY_ACCOUNT_YANDEX = 3160;

	public static final int PAY_ACCOUNT_CASHU = 3170;

	public static final int PAY_ACCOUNT_CHRONOPAY = 3180;

	public static final int PAY_ACCOUNT_PAYMASTER = 3190;

	public static final int PAY_ACCOUNT_GASH = 3200;
	public static final int PAY_ACCOUNT_BAO_KIM = 3300;

	public static final int PAY_ACCOUNT_CODAPAY_INDOSAT = 3210;
	public static final int PAY_ACCOUNT_CODAPAY_ALFAMART = 3211;
	public static final int PAY_ACCOUNT_CODAPAY_BOLT = 3212;
	public static final int PAY_ACCOUNT_CODAPAY_MAXIS = 3213;

	public static final int PAY_ACCOUNT_1PAY = 3090;

	public static final int PAY_ACCOUNT_CHERRY_CREDDITS = 3110;// CHERRY CREDDITS

	/* 以下是BRAZIL渠道 */
	public static final int PAY_ACCOUNT_PAGBRASIL1 = 3221;
	public static final int PAY_ACCOUNT_PAGBRASIL2 = 3222;

	/* 以下是EBANX */
	public static final int PAY_ACCOUNT_EBANX_BOLETO = 3230; // EBANX_BOLETO

	public static final int PAY_ACCOUNT_EBANX_CREDIT = 3231; // EBANX_CREDIT

	public static final int PAY_ACCOUNT_EBANX_BANK_TRAN = 3232;// EBANX_BANK_TRANSFERENCE

	public static final int PAY_ACCOUNT_VTC_VCOIN_CARD = 3251;

	public static final int PAY_ACCOUNT_VTC_EWALLET = 3250;// EWALLET

	public static final int PAY_ACCOUNT_TCTP = 3260;

	public static final int PAY_ACCOUNT_NINJA = 3280;
	
	public static final int PAY_ACCOUNT_SKRILL_WALLET = 3270;
	public static final int PAY_ACCOUNT_SKRILL_CARD = 3271;
	/* 以下是泰国渠道 */
	public static final int PAY_ACCOUNT_TRUE_MONEY = 3293;
	public static final int PAY_ACCOUNT_DTAC_HAPPY = 3291;

	public static final int PAY_ACCOUNT_ONE_T_CALL = 3292;


	/**
	 * YANDEX_MONEY is the only code outside the 3000 to 3300 range, and it differs from both
	 * YANDEX (3160) and XSOLLA_YANDEXMONEY (3127).
	 */
	public static final int PAY_ACCOUNT_YANDEX_MONEY = 4000;
	
	
	
}
