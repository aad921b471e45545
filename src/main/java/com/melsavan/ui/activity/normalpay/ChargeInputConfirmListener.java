/*
 * Validates a card number typed in the recharge input dialog and, if it passes, stores it on the
 * shared Cashier and starts a charge. The number is trimmed and stripped of spaces, then it must
 * pass InputValidator and match one of two lengths held on the list view, chosen by checkType. On
 * failure a toast shows the expected length and the handler returns before dismissing the dialog.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.InputValidator;

final class ChargeInputConfirmListener implements DialogInterface.OnClickListener {
	final ChargeTypeListView listView;
	final EditText input;
	final int checkType;
	final Recharge_Schema rechargeSchema;

	ChargeInputConfirmListener(ChargeTypeListView chargeTypeListView,
			EditText input, int checkType, Recharge_Schema rechargeSchema) {
		super();
		this.listView = chargeTypeListView;
		this.input = input;
		this.checkType = checkType;
		this.rechargeSchema = rechargeSchema;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Example: " 1234 5678 " becomes "12345678", length 8.
		String cardNo = this.input.getText().toString().trim()
				.replaceAll(" ", "");
		// checkType 1 checks against cardNoMaxLength with aipay_truemoney_check; any other value
		// checks against defaultLength with halo_truemoney_check.
		if (checkType == 1) {
			if (!InputValidator.isValid(cardNo)
					|| cardNo.length() != this.listView.cardNoMaxLength) {
				Toast.makeText(
						this.listView.context,
						String.format(ResourceHelper.getString2(
								this.listView.context,
								"aipay_truemoney_check"),
								this.listView.cardNoMaxLength),
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			if (!InputValidator.isValid(cardNo)
					|| cardNo.length() != this.listView.defaultLength) {
				Toast.makeText(
						this.listView.context,
						String.format(ResourceHelper.getString2(
								this.listView.context,
								"halo_truemoney_check"),
								this.listView.defaultLength),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Cashier.instance().setCardNo(cardNo);
		// The list view's context is cast to ChargeActivity, so this listener only works when the
		// list view was built with that activity.
		MelsaVanFactory.mSDKMain.startCharge(MelsaVanFactory.mSDKMain
				.buildChargeInfo(this.rechargeSchema, "0"),
				(ChargeActivity) this.listView.context);
		this.listView.dialog.dismiss();
	}

}
