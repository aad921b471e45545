package com.melsavan.interfaces.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsavan.AppConfig;
import com.melsavan.interfaces.network.protocol.schemas.ClientCfg_Schema;

/**
 * 客户端配置: the ClientCfg of /beg, kept in SharedPreferences. Its version goes with the next
 * /beg, so the server sends the config again only when it changed.
 */
public class PayConfigHelper {

	private static final String FILE = "melsavan_client_cfg";
	private static final String KEY_CFG_VERSION = "CfgVersion";
	private static final String KEY_PAYHUB_TITLE = "PayhubTitle";
	private static final String KEY_UNIT = "Unit";
	private static final String KEY_CHARGE_URL = "RechargeUrl";

	private static PayConfigHelper instance;

	private PayConfigHelper() {
	}

	public static synchronized PayConfigHelper getInstance() {
		if (instance == null) {
			instance = new PayConfigHelper();
		}
		return instance;
	}

	private SharedPreferences getPreferences() {
		return AppConfig.getInstance().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * The stored config version; "" when none is stored.
	 */
	public String getCfgVersion() {
		return getPreferences().getString(KEY_CFG_VERSION, "");
	}

	public void updateClientCfg(ClientCfg_Schema cfg) {
		if (cfg == null) {
			return;
		}
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(KEY_CFG_VERSION, String.valueOf(cfg.cfgVersion));
		editor.putString(KEY_PAYHUB_TITLE, cfg.payhub_title);
		editor.putString(KEY_UNIT, cfg.unit);
		editor.putString(KEY_CHARGE_URL, cfg.RechargeUrl);
		editor.commit();
	}

	/**
	 * 充值说明页地址
	 */
	public String getChargeUrl() {
		return getPreferences().getString(KEY_CHARGE_URL, "");
	}

	/**
	 * 货币单位 of the wallet balance
	 */
	public String getUnit() {
		return getPreferences().getString(KEY_UNIT, "");
	}

	public String getPayHub_title() {
		return getPreferences().getString(KEY_PAYHUB_TITLE, "");
	}
}
