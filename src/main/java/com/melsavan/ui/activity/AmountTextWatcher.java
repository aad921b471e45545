/*
 * Recomputes the charge preview each time the amount field changes. The typed amount goes through
 * PricingUtils to get coins, money and handling charge, which are stored on the activity. The
 * minimum payable is then worked out from the price of one coin and minAmount. Finally the tip
 * text is set, and the pay button is enabled only when the amount is valid and meets that minimum.
 * All results live in the activity's fields, where the confirm listener later reads amount to
 * build a non-card charge.
 */
package com.melsavan.ui.activity;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.melsavan.interfaces.bean.cashier.PricingUtils;
import com.melsavan.ui.res.ResourceHelper;

import java.math.BigDecimal;

final class AmountTextWatcher
        implements
        TextWatcher {

    final PutAmountForChargeActivity activity;


    AmountTextWatcher(
            PutAmountForChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(
                                       Editable editable) {
        // The text is read once. A lone "0" is then cleared, which leaves the field empty, so the
        // else branch at the end shows "0 Hi" and disables pay; this keeps a bare zero from being
        // priced.
        String myAmount = editable.toString();
        if (editable.toString().length() == 1 && myAmount.equals("0")) {
            editable.clear();
        }

        if (editable.length() > 0) {
            PricingUtils pricingUtils = new PricingUtils(
                    activity);
            BigDecimal exRate = null;
            // For a third-party currency, the typed amount is first multiplied by the buy rate and
            // that plain string is priced; for example, 10 at eXRateBuy 2 becomes "20". Otherwise
            // the typed text is priced as is. Text that BigDecimal cannot parse throws
            // NumberFormatException here.
            if (activity.thirdPartyCurrency) {
                exRate = new BigDecimal(myAmount).multiply(
                        new BigDecimal(activity.thirdPartyRate.eXRateBuy));
                activity.accountInfo = pricingUtils.computeAccountToVc(
                        exRate.toPlainString(),
                        activity.thirdPartyRate,
                        activity.vcRate,
                        activity.rechrRate);
            } else {
                activity.accountInfo = pricingUtils.computeAccountToVc(
                        myAmount,
                        activity.thirdPartyRate,
                        activity.vcRate,
                        activity.rechrRate);
            }
            activity.vcAmount = activity.accountInfo.vc;
            // amount holds the plain, non-scientific string of the computed money. It is what
            // isAmountValid tests and what a non-card charge is built from.
            activity.amount = activity.accountInfo.money.toPlainString();

            // 计算出1个虚拟币对应的金额
            PricingUtils.BeenAccount perHcAmount = pricingUtils.computeVcToAccount(
                    "1",
                    activity.vcRate,
                    activity.thirdPartyRate,
                    activity.rechrRate);

            // The minimum payable is the price of one virtual coin, raised to minAmount when
            // minAmount is set and the price is not above it. When the two are equal, minAmount is
            // used.
            if (activity.minAmount == null) {
                activity.payAmount = perHcAmount.money;
            } else {
                // Both values are compared as doubles through parseAmount. For example, a coin
                // price of 0.50 against a minAmount of 1.00 gives a payAmount of 1.00.
                double perHcAmountDouble = activity.parseAmount(perHcAmount.money);
                double minAmountDouble = activity.parseAmount(activity.minAmount);
                if (perHcAmountDouble > minAmountDouble) {
                    activity.payAmount = perHcAmount.money;
                } else {
                    activity.payAmount = activity.minAmount;
                }
            }

            // The tip has two forms. When money is at or above payAmount, it shows the coins and
            // the handling charge; otherwise it shows the minimum payable. A non-empty eUnit
            // formats money through currencyFormat, with spaces removed from the handling charge.
            // An empty eUnit appends the cashier's currency to the raw parsed number instead.
            String tip = "";
            if (!"".equals(activity.eUnit)) {
                if (activity.parseAmount(activity.accountInfo.money) >= activity.parseAmount(activity.payAmount)) {
                    tip = activity.getString(
                            ResourceHelper.getStringId(
                                    activity, "halo_charge_show"),
                            (activity.vcAmount + "Hi"),
                            (activity.currencyFormat(
                                    activity.parseAmount(
                                            activity.accountInfo.handlingCharge),
                                    activity.eUnit)).replaceAll(" ", ""));
                } else {
                    tip = activity.getString(
                            ResourceHelper.getStringId(
                                    activity.context, "halo_charge_minpay"),
                            activity.currencyFormat(
                                    activity.parseAmount(
                                            activity.payAmount),
                                    activity.eUnit));
                }
            } else {
                if (activity.parseAmount(activity.accountInfo.money) >= activity.parseAmount(activity.payAmount)) {
                    tip = activity.getString(
                            ResourceHelper.getStringId(
                                    activity, "halo_charge_show"),
                            (activity.vcAmount + "Hi"),
                            (activity.parseAmount(
                                    activity.accountInfo.handlingCharge)
                                    + activity.cashier.getCurrency()));
                } else {
                    tip = activity.getString(
                            ResourceHelper.getStringId(
                                    activity.context, "halo_charge_minpay"),
                            activity.parseAmount(
                                    activity.payAmount)
                                    + activity.cashier.getCurrency());
                }
            }

            // Html.fromHtml renders any markup carried by the string resources in the tip.
            activity.tipView.setText(Html.fromHtml(tip));
            // The branches are tried in order, so the maxAmount check runs only when the first one
            // fails. Its "0 Hi" replaces the tip that was just set.
            if (activity.isAmountValid(activity.amount)
                    && activity.parseAmount(activity.accountInfo.money) >= activity.parseAmount(
                            activity.payAmount)) {
                activity.payButton.setEnabled(true);
            } else if (activity.maxAmount != null
                    && activity.parseAmount(activity.accountInfo.money) > activity.parseAmount(
                            activity.maxAmount)) {
                activity.tipView.setText("0 Hi");
                activity.payButton.setEnabled(false);
            } else {
                activity.payButton.setEnabled(false);
            }
        } else {
            // An empty field, including one just cleared from "0", resets the tip and blocks
            // payment.
            activity.tipView.setText("0 Hi");
            activity.payButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(
                                        CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(
                                    CharSequence s, int start, int before, int count) {
    }
}
