package com.melsavan.interfaces.bean;

import com.melsavan.interfaces.network.protocol.schemas.AD_Schema;

/**
 * 广告缓存: the ad of the current session.
 */
public class ADCache {

	private static ADCache instance;

	private AD_Schema mAD_Schema;

	private ADCache() {
	}

	public static synchronized ADCache getInstance() {
		if (instance == null) {
			instance = new ADCache();
		}
		return instance;
	}

	public void notifyInitOrUpdate(AD_Schema ad) {
		if (ad != null) {
			mAD_Schema = ad;
		}
	}

	/**
	 * The ad image URL; null without an ad.
	 */
	public String getADUri() {
		return mAD_Schema == null ? null : mAD_Schema.imageUrl;
	}
}
