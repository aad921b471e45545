/*
 * Covers two branches after a tap on the hub: a grouped pay type opens PayTypeGroupsActivity
 * listing its three members, and clicking one sends that member's pay type. A pay type that
 * carries a Min_Pay_Schema first shows a tip dialog and pays only after its positive button.
 */
package com.melsavan.ui;

import static com.melsavan.ui.UiFlow.dialog;
import static com.melsavan.ui.UiFlow.view;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavan.interfaces.network.protocol.schemas.Min_Pay_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.ui.activity.normalpay.PayTypeGroupsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A grouped pay type pays from the group screen; a minimum-pay tip is confirmed before paying. */
@RunWith(RobolectricTestRunner.class)
public class GroupAndTipTest {

	@Test
	public void groupScreenPaysTheChosenMember() throws Exception {
		UiFlow flow = new UiFlow();
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		PayHubTest.tapPayType(hub, "SMS");
		PayTypeGroupsActivity group = UiFlow.next(PayTypeGroupsActivity.class);
		ListView members = (ListView) view(group, "ll_setting_listview");
		// The group screen lists the members in this order, read from each row's tv_pay_type_name.
		assertEquals("[Viettel, Vinaphone, Mobifone]", PayHubTest.rows(members, "tv_pay_type_name").toString());
		// Row 1, the second member, must send PayType 3242.
		members.performItemClick(null, 1, 1);
		assertEquals(3242, flow.lastPay().getInt("PayType"));
	}

	@Test
	public void minimumPayTipShownThenOkPays() throws Exception {
		UiFlow flow = new UiFlow();
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		Min_Pay_Schema min = new Min_Pay_Schema();
		min.MinPay = "50 TWD";
		min.RecharFee = "20 TWD";
		// Attaches the minimum to the filtered entry with PayType 3140, the one the tap below
		// picks; it has to happen before the tap for the tip to show.
		for (Object o : MelsaVanFactory.mSDKMain.getmFilterPayType()) {
			if (((Paytype_Schema) o).PayType == 3140) {
				((Paytype_Schema) o).MinPay = min;
			}
		}
		PayHubTest.tapPayType(hub, "PayPal");
		Dialog tip = dialog();
		assertEquals(UiFlow.text(hub, "halo_paytip_title"), ((TextView) view(tip, "tv_title")).getText().toString());
		// The message fills halo_paytip_other_tips with three amounts whose spaces are dropped,
		// e.g. "50 TWD" shown as 50TWD.
		assertEquals(hub.getString(com.melsavan.ui.res.ResourceHelper.getStringId(hub, "halo_paytip_other_tips"), "50TWD", "30TWD", "20TWD"),
				((TextView) view(tip, "tv_message")).getText().toString());
		// Only the positive button sends the pay request, as PayType 3140.
		view(tip, "b_positive_button").performClick();
		assertEquals(3140, flow.lastPay().getInt("PayType"));
	}
}
