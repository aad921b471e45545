/*
 * Shows the members of one payment group or one recharge group and routes the user's pick onward.
 * An int extra under SOURCE chooses the mode: 1 means pay types, any other value means recharges.
 * onCreate binds the views and then calls onPayRetry. That method reads the selected group entry
 * from the extras under TAG and keeps those SDK group-list entries whose groupName equals its
 * PayTypeDesc. The adapter and the item-click handler then read sourceType and the filtered list
 * for that mode, so onPayRetry must run before the adapter is set.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.schemas.Min_Pay_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.PayBaseActivity;
import com.melsavan.ui.activity.PutAmountForChargeActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayTypeGroupsActivity extends PayBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView titleText;
    private RelativeLayout leftLayout;

    /**
     * Set in onPayRetry from the launching intent. The adapter and onItemClick branch on it in the
     * same way, so the row shown and the item acted on always come from the same list.
     */
    private int sourceType;
    private List rechargeGroups;
    private List paytypeGroups;
    private Paytype_Schema selectedPaytype;
    /**
     * Only the list for the current mode is created, in onPayRetry. The list for the other mode is
     * never read in that mode.
     */
    private List filteredPaytypes;
    private Recharge_Schema selectedRecharge;
    private List filteredRecharges;
    /**
     * Key for the int extra that selects the mode. TAG is the key for the Serializable extra that
     * holds the selected group entry.
     */
    public static final String SOURCE = "source";
    public static final String TAG = PayTypeGroupsActivity.class.getSimpleName();

    // Card pay types need card details first; others start the payment directly.
    void pay(Paytype_Schema payTypeSchema) {
        boolean isCardsPaytype = Cashier.instance().ifCardsPaytype(payTypeSchema.cards);
        if (isCardsPaytype) {
            Intent intent = new Intent(this, CardInfoActivity.class);
            // The whole schema travels under CardInfoActivity.TAG so that screen can collect card
            // data for it.
            intent.putExtra(CardInfoActivity.TAG,payTypeSchema);
            startActivity(intent);
        } else {
            // buildPayInfo turns the schema into the SDK's payment request, and this activity is
            // passed along with it.
            MelsaVanFactory.mSDKMain.startPay(MelsaVanFactory.mSDKMain.buildPayInfo(payTypeSchema), this);
        }
    }

    // Collects the entries belonging to the selected group.
    @Override
    protected final void onPayRetry() {
        // The launching intent must carry extras, because getExtras() is dereferenced without a
        // check.
        sourceType = getIntent().getExtras().getInt(SOURCE);
        if (sourceType == 1) {
            filteredPaytypes = new ArrayList();
            selectedPaytype = (Paytype_Schema) getIntent().getExtras().getSerializable(TAG);

            paytypeGroups = MelsaVanFactory.mSDKMain.getPaytypeGroupList();

            // A null or empty group list leaves filteredPaytypes empty, so the screen shows no
            // rows.
            if (paytypeGroups != null && paytypeGroups.size() > 0) {
                for (Iterator iterator = paytypeGroups.iterator(); iterator.hasNext(); ) {
                    Paytype_Schema paytypeSchema = (Paytype_Schema) iterator.next();
                    // Entries with a null groupName are skipped. The match uses String.equals, so
                    // it is exact and case-sensitive.
                    if (paytypeSchema.groupName != null && paytypeSchema.groupName.equals(selectedPaytype.PayTypeDesc)) {
                        filteredPaytypes.add(paytypeSchema);
                    }
                }

            }
            titleText.setText(selectedPaytype.PayTypeDesc);
            // For these three PayType codes, a localized string from resources replaces the
            // default title set just above.
            if (selectedPaytype.PayType == 3243 || selectedPaytype.PayType == 3242 || selectedPaytype.PayType == 3241) {
                titleText.setText(ResourceHelper.getString(this, "halo_sms_pay_operator"));
            }

        } else {

            selectedRecharge = (Recharge_Schema) getIntent().getExtras().getSerializable(
                    TAG);

            filteredRecharges = new ArrayList();

            rechargeGroups = MelsaVanFactory.mSDKMain.getRechargeGroupList();
            if (rechargeGroups != null && rechargeGroups.size() > 0) {
                for (Iterator iterator = rechargeGroups.iterator(); iterator.hasNext(); ) {
                    Recharge_Schema rechargeSchema = (Recharge_Schema) iterator.next();
                    // Keeps the same rule as the pay-type branch: a recharge entry is listed only
                    // when its groupName equals the selected entry's PayTypeDesc.
                    if (rechargeSchema.groupName.equals(selectedRecharge.PayTypeDesc)) {
                        filteredRecharges.add(rechargeSchema);
                    }
                }

            }
            titleText.setText(selectedRecharge.PayTypeDesc);
        }

    }

    public void onClick(View view) {
        // View ids are looked up by name at runtime, so this compares against the id of the back
        // area.
        if (view.getId() == ResourceHelper.getId(this, "rl_left_activity")) {
            finish();
            return;
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout, like every view id here, is resolved by name through ResourceHelper rather
        // than through a generated R class.
        setContentView(ResourceHelper.getLayoutId(this, "melsavan_layout_select_setting"));
        listView = (ListView) findViewById(ResourceHelper.getId(this,"ll_setting_listview"));
        listView.setDividerHeight(0);
        titleText = (TextView) findViewById(ResourceHelper.getId(this, "tv_left_activity_title"));

        leftLayout = (RelativeLayout) findViewById(ResourceHelper.getId(this, "rl_left_activity"));
        leftLayout.setOnClickListener(this);
        // GONE, so the right-hand button takes no space.
        findViewById(ResourceHelper.getId(this, "ll_right_activity_btn")).setVisibility(View.GONE);
        // Must come after titleText is bound, because it sets the title. It must also come before
        // setAdapter, whose getCount reads the filtered list.
        onPayRetry();
        listView.setAdapter(new PayTypeAdapter());
        listView.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes the same filtered list the adapter renders.
        if (sourceType == 1) {
            Paytype_Schema payTypeSchema = (Paytype_Schema) filteredPaytypes.get(position);

            Min_Pay_Schema schema = payTypeSchema.MinPay;

            if (schema != null) {
                // The SDK's current fee tip is the default. A non-null pricetip on the chosen pay
                // type overrides it.
                String feeTip = MelsaVanFactory.mSDKMain.getCurFeeInfo().feeTip;
                if (payTypeSchema.pricetip != null){
                    feeTip = payTypeSchema.pricetip;
                }
                String message;
                // When VC is present, five formatted lines are joined with newlines. Otherwise one
                // template takes MinPay, the fee tip and RecharFee. Every value has its spaces
                // stripped first, so "1 00" becomes "100".
                if (schema.VC != null) {
                    String s = getString(ResourceHelper.getStringId(this, "halo_paytip_wares_price"), feeTip.replaceAll(" ", ""));
                    String s2 = getString(ResourceHelper.getStringId(this, "halo_paytip_pay_price"), schema.MinPay.replaceAll(" ", ""));
                    String s3 = getString(ResourceHelper.getStringId(this, "halo_paytip_pay_notice"));
                    String s4 = getString(ResourceHelper.getStringId(this, "halo_paytip_pay_notice1"), schema.MinPay.replaceAll(" ", ""));
                    String s5 = getString(ResourceHelper.getStringId(this, "halo_paytip_pay_notice2"), feeTip.replaceAll(" ", ""), schema.VC.replaceAll(" ", ""), schema.RecharFee.replaceAll(" ", ""));
                    message = s + "\n" + s2 + "\n" + s3 + "\n" + s4 + "\n" + s5;
                } else {
                    message = getString(ResourceHelper.getStringId(this, "halo_paytip_other_tips"), schema.MinPay.replaceAll(" ", ""), feeTip.replaceAll(" ", ""), schema.RecharFee.replaceAll(" ", ""));
                }
                (new CommonDialog.Builder(this)).setCancelable(true).setTitle(ResourceHelper.getStringId(this, "halo_paytip_title")).setMessage(message).setNegativeButton(
                        ResourceHelper.getStringId(this, "melsavan_ui_dialog_cancel"), new PayTypeGroupCancelListener(this, schema)).setPositiveButton(
                        ResourceHelper.getStringId(this,
                                "melsavan_ui_dialog_positive"), new PayTypeGroupPayListener(this, schema, payTypeSchema))
                        .show();

            } else {
                // Without MinPay data there is nothing to confirm, so payment starts at once.
                pay(payTypeSchema);
            }

        } else {
            // The chosen recharge entry is passed under PutAmountForChargeActivity.TAG, where the
            // amount is entered next.
            Intent intent = new Intent();
            intent.putExtra(PutAmountForChargeActivity.TAG,
                    (Serializable) filteredRecharges.get(position));
            intent.setClass(this,PutAmountForChargeActivity.class);
            startActivity(intent);
        }
    }

    private final class PayTypeAdapter extends BaseAdapter {

        /**
         * The row count comes from whichever filtered list matches sourceType.
         */
        public final int getCount() {
            if (sourceType == 1) {
                return filteredPaytypes.size();
            }
            return filteredRecharges.size();
        }

        public final Object getItem(int position) {
            if (sourceType == 1) {
                return filteredPaytypes.get(position);
            }
            return filteredRecharges.get(position);
        }

        /**
         * Every row reports id 0. Click handling relies on position instead.
         */
        public final long getItemId(int position) {
            return 0L;
        }

        public final View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row is first inflated.
            if (view == null) {
                holder = new ViewHolder();

                // Inflated without a parent, so the root's layout params from the XML are not
                // applied against the ListView.
                view = LayoutInflater.from(PayTypeGroupsActivity.this).inflate(ResourceHelper.getLayoutId(PayTypeGroupsActivity.this,"melsavan_ui_text_item"), null);
                holder.nameText = (TextView) view.findViewById(ResourceHelper.getId(PayTypeGroupsActivity.this, "tv_pay_type_name"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (sourceType == 1)
                holder.nameText.setText(((Paytype_Schema) filteredPaytypes.get(position)).PayTypeDesc);
            else {
                holder.nameText.setText(((Recharge_Schema) filteredRecharges.get(position)).PayTypeDesc);
            }
            return view;
        }

        private PayTypeAdapter() {

        }
    }

    /**
     * Caches the row's name TextView so that rebinding a recycled row skips the view lookup.
     */
    final class ViewHolder {

        TextView nameText;

    }
}
