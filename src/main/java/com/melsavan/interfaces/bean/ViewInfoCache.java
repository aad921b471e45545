package com.melsavan.interfaces.bean;

import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

import java.util.Map;

/**
 * 界面引导信息缓存: the latest View_Schema of /beg, /qr or sign-in.
 */
public class ViewInfoCache {

	private static ViewInfoCache instance;

	private View_Schema mView_Schema;

	private ViewInfoCache() {
	}

	public static synchronized ViewInfoCache getInstance() {
		if (instance == null) {
			instance = new ViewInfoCache();
		}
		return instance;
	}

	public void notifyInitOrUpdate(View_Schema view) {
		if (view != null) {
			mView_Schema = view;
		}
	}

	/**
	 * 1 opens the virtual-coin hub.
	 */
	public int getPayHubLeadFlag() {
		return mView_Schema == null ? 0 : mView_Schema.PayhubLeadFlag;
	}

	public String getRegInfo() {
		return mView_Schema == null ? null : mView_Schema.RegInfo;
	}

	public int getRegLeadFlag() {
		return mView_Schema == null ? 0 : mView_Schema.getLeadRegFlag();
	}

	public String getSmsCode() {
		return mView_Schema == null ? null : mView_Schema.SmsCode;
	}

	/**
	 * PayType (as text) to the message shown with it; may be null.
	 */
	public Map getAllShows() {
		return mView_Schema == null ? null : mView_Schema.AllShows;
	}
}
