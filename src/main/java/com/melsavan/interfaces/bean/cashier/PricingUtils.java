package com.melsavan.interfaces.bean.cashier;

import android.content.Context;

import com.melsavan.interfaces.network.protocol.schemas.Currency_Rate_Schema;
import com.melsavan.utils.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 充值计算: converts a charge amount to virtual coins and back.
 * <p>
 * Rates: eXRateBuy of a Currency_Rate_Schema is how many units of its currency one unit of the
 * common base is worth, so an amount converts from currency A to B as amount * B.eXRateBuy /
 * A.eXRateBuy; the "_VC" rate does the same for coins. KeepScale is the number of decimals kept for
 * amounts of that currency; money is rounded with sMode (a java.math.RoundingMode ordinal, HALF_UP
 * when out of range), coins are rounded down. rechrRate is the share of the money paid that is
 * credited ("1" all of it, "0.95" leaves a 5% handling fee); null or empty means no fee is
 * computed (handlingCharge null).
 */
public class PricingUtils {

	private static final String TAG = PricingUtils.class.getSimpleName();

	Context mContext;

	public PricingUtils(Context context) {
		mContext = context;
	}

	/**
	 * 计算结果: money paid, handling fee, money credited (money - fee) and the coins it buys.
	 */
	public static class BeenAccount {
		public BigDecimal money;
		public BigDecimal handlingCharge;
		public BigDecimal recharge;
		public String vc;
	}

	/**
	 * What money (in accountRate's currency) buys: fee, credited money and coins.
	 */
	public BeenAccount computeAccountToVc(String money, Currency_Rate_Schema accountRate,
			Currency_Rate_Schema vcRate, String rechrRate) {
		BeenAccount result = new BeenAccount();
		result.money = new BigDecimal(money.trim()).setScale(keepScale(accountRate), mode(accountRate));
		BigDecimal share = share(rechrRate);
		if (share == null) {
			result.recharge = result.money;
		} else {
			result.recharge = result.money.multiply(share).setScale(keepScale(accountRate), mode(accountRate));
			result.handlingCharge = result.money.subtract(result.recharge);
		}
		result.vc = result.recharge.multiply(rate(vcRate))
				.divide(rate(accountRate), keepScale(vcRate), RoundingMode.DOWN).toPlainString();
		Logger.debug(TAG + " " + money + " -> money:" + result.money + ",fee:" + result.handlingCharge
				+ ",recharge:" + result.recharge + ",vc:" + result.vc);
		return result;
	}

	/**
	 * What vc coins cost in accountRate's currency, fee included (rounded up, so the money buys at
	 * least vc coins).
	 */
	public BeenAccount computeVcToAccount(String vc, Currency_Rate_Schema vcRate,
			Currency_Rate_Schema accountRate, String rechrRate) {
		BeenAccount result = new BeenAccount();
		BigDecimal coins = new BigDecimal(vc.trim());
		result.vc = coins.toPlainString();
		result.recharge = coins.multiply(rate(accountRate))
				.divide(rate(vcRate), keepScale(accountRate), RoundingMode.UP);
		BigDecimal share = share(rechrRate);
		if (share == null) {
			result.money = result.recharge;
		} else {
			result.money = result.recharge.divide(share, keepScale(accountRate), RoundingMode.UP);
			result.handlingCharge = result.money.subtract(result.recharge);
		}
		return result;
	}

	private static BigDecimal rate(Currency_Rate_Schema rate) {
		if (rate == null || rate.eXRateBuy == null || "".equals(rate.eXRateBuy.trim())) {
			return BigDecimal.ONE;
		}
		BigDecimal r = new BigDecimal(rate.eXRateBuy.trim());
		return r.signum() <= 0 ? BigDecimal.ONE : r;
	}

	private static BigDecimal share(String rechrRate) {
		if (rechrRate == null || "".equals(rechrRate.trim())) {
			return null;
		}
		BigDecimal share = new BigDecimal(rechrRate.trim());
		return share.signum() <= 0 ? null : share;
	}

	private static int keepScale(Currency_Rate_Schema rate) {
		return rate == null || rate.KeepScale < 0 ? 0 : rate.KeepScale;
	}

	private static RoundingMode mode(Currency_Rate_Schema rate) {
		if (rate != null && rate.sMode >= 0 && rate.sMode < RoundingMode.values().length
				&& RoundingMode.valueOf(rate.sMode) != RoundingMode.UNNECESSARY) {
			return RoundingMode.valueOf(rate.sMode);
		}
		return RoundingMode.HALF_UP;
	}
}
