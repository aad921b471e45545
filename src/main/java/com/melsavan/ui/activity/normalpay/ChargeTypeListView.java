/*
 * Builds the vertical list of recharge pay types and decides where a tapped row leads. The
 * constructor takes the schema list and a per-type message map from the view-info cache.
 * `initLayout` wraps a non-scrolling list in a layout, fills it through `PayTypeListAdapter` and
 * registers this object as its click listener. `onItemClick` records a tracking event and then
 * opens either the group screen or the amount-entry screen. `showDialog` builds a card-number
 * dialog whose watcher and listeners all receive this instance, so they share its `dialog` and
 * `amountEntered` fields.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavan.interfaces.bean.ViewInfoCache;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.PutAmountForChargeActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.EditTextFormatter;
import com.melsavan.utils.EventTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each row position indexes straight into `listBeans`, because the adapter's count is the list
 * size. Every element must therefore be a `Recharge_Schema`, or the casts in `getView` and
 * `onItemClick` throw `ClassCastException`.
 */
public class ChargeTypeListView implements AdapterView.OnItemClickListener {

	Context context;
	CommonDialog dialog;
	/**
	 * Raw list whose items are cast to `Recharge_Schema` wherever they are read.
	 */
	List listBeans;
	boolean amountEntered = false;
	/**
	 * Read once in the constructor and looked up by the pay type written as a decimal string. When
	 * it is null, every row hides its message.
	 */
	Map payTypeInfo;
	int cardNoMaxLength = 14;
	int defaultLength = 20;
	int selectedPosition = 0;
	public ChargeTypeListView(Context context, List beans) {
		this.context = context;
		this.listBeans = beans;
		payTypeInfo = ViewInfoCache.getInstance().getAllShows();
	}

	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the four `findViewById`
	 * lookups.
	 */
	final class ViewHolder {
		ImageView icon;
		TextView name;
		TextView message;
		TextView discount;
	}

	public class PayTypeListAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		private Context context;

		public PayTypeListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return listBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a row only when no recycled view is offered. Either way it rebinds every field
		 * from the bean at this position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(ResourceHelper.getLayoutId(
						this.context, "melsavan_ui_pay_type_item"), parent, false);
				holder.icon = (ImageView) convertView
						.findViewById(ResourceHelper.getId(this.context,
								"iv_pay_type_icon"));
				holder.name = (TextView) convertView
						.findViewById(ResourceHelper.getId(this.context,
								"tv_pay_type_name"));
				holder.discount = (TextView) convertView
						.findViewById(ResourceHelper.getId(this.context,
								"tv_pay_type_discount"));
				holder.message = (TextView) convertView
						.findViewById(ResourceHelper.getId(this.context,
								"tv_pay_type_msg"));
				convertView.setTag(holder);
			} else {
				// A recycled row still carries the holder that was set when it was first inflated.
				holder = (ViewHolder) convertView.getTag();
			}
			Recharge_Schema bean = (Recharge_Schema) listBeans.get(position);
			holder.icon.setBackgroundResource(getPayTypeIcon(bean.PayType));
			holder.name.setText(bean.PayTypeDesc);
			// The discount view is hidden on every bind, so no row ever shows it.
			holder.discount.setVisibility(View.GONE);
			// Both visibility states are set explicitly because a recycled row may still show the
			// previous row's message. For example, PayType 3020 looks up key "3020", and a null or
			// empty value hides the text.
			if (payTypeInfo != null) {
				String msg = (String) payTypeInfo.get(String
						.valueOf(bean.PayType));
				if (msg != null && !"".equals(msg)) {
					holder.message.setText(msg);
					holder.message.setVisibility(View.VISIBLE);
				} else {
					holder.message.setVisibility(View.GONE);
				}
			} else {
				holder.message.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	// Unknown pay types fall back to the default icon
	int getPayTypeIcon(int paytype) {
		int iconId = 0;
		// Codes are matched exactly, and several codes share one drawable, e.g. 3100 to 3103 all
		// resolve "melsavan_icon_molpoint". The default branch uses the same drawable name as code
		// 3000.
		switch (paytype) {
		case 3090:
			iconId = ResourceHelper.getDrawableId(context, "melsavan_icon_1pay");
			break;
		case 3000:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_aibeibi");
			break;
		case 3010:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_gudangvoucher");
			break;
		case 3030:
		case 3031:
		case 3032:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_indomog");
			break;
        case 3042:
            iconId = ResourceHelper.getDrawableId(context,
                    "melsavan_icon_sevelin");
            break;
        case 3043:
            iconId = ResourceHelper.getDrawableId(context,
                    "melsavan_icon_smartfren");
            break;
        case 3040:
            iconId = ResourceHelper.getDrawableId(context,
                    "melsavan_icon_upoint");
            break;
        case 3041:
            iconId = ResourceHelper.getDrawableId(context,
                    "melsavan_icon_xl");
            break;
		case 3020:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_unipin_1");
			break;
		case 3021:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_unipin_2");
			break;
		case 3022:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_unipin_3");
			break;
		case 3110:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_cherry");
			break;
		case 3100:
		case 3101:
		case 3102:
		case 3103:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_molpoint");
			break;
		case 3080:
		case 3081:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_peacesoft");
			break;
		case 3078:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_nganluong");
			break;
		case 3075:
		case 3070:
		case 3071:
		case 3057:
		case 3056:
		case 3055:
		case 3054:
		case 3053:
		case 3052:
		case 3051:
		case 3050:
		case 3058:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_molpay");
			break;
		case 3120:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_promsvyazbank");
			break;
		case 3121:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_credit");
			break;
		case 3123:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_mobilepayment");
			break;
		case 3122:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_qiwi");
			break;
		case 3124:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_webmoney");
			break;
		case 3126:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_cyberplat");
			break;
		case 3128:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_deltapay");
			break;
		case 3125:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_qiwicash");
			break;
		case 3127:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_yandexmoney");
			break;
		case 3129:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_rapida");
			break;
		case 3140:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paypal");
			break;
		case 3044:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_xl_atitime");
			break;
		case 3045:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_telkomsel_atitime");
			break;
		case 3150:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_boku");
			break;
		case 3170:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_cashu");
			break;
		case 3160:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_yandex_money");
			break;
		case 3190:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paymaster");
			break;
		case 3180:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_chronopay");
			break;
		case 3200:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_gash");
			break;
		case 3211:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_codapay_alfamart");
			break;
		case 3210:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_codapay_indosat");
			break;
		case 3212:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_codapay_bolt");
			break;
		case 3213:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_codapay_maxis");
			break;
		case 3221:
		case 3222:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_pagbrasil");
			break;
		case 3230:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_ebanx_boleto");
			break;
		case 3232:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_ebanx_bank_tran");
			break;
		case 3231:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_ebanx_credit");
			break;
		case 3240:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_vnpt_cards");
			break;
		case 3241:
		case 3242:
		case 3243:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_vnpt_sms");
			break;
		case 3250:
		case 3251:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_vtc");
			break;
		case 3260:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_tctp");
			break;
		case 3270:
		case 3271:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_skrill");
			break;
		case 3280:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_ninja_card");
			break;
		case 3290:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_mol_card");
			break;
		case 3291:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_dtac_happy");
			break;
		case 3292:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_one_to_call");
			break;
		case 3293:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_true_money");
			break;
		case 3300:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_bao_kim");
			break;
		default:
			iconId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_aibeibi");
			break;
		}
		return iconId;
	}

	public class MyListView extends ListView {

		public MyListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		// 设置不滚动
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The top two bits of a MeasureSpec hold the mode, so `MAX_VALUE >> 2` (536870911) is
			// a size that fits the remaining 30 bits. With AT_MOST, the list measures the full
			// height of all its rows instead of a scrollable window.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}

	public class MyGridView extends GridView {

		public MyGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		// 设置不滚动
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Same height trick as the list: the grid reports the height of every row, so an
			// enclosing container has to do any scrolling.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}

	/**
	 * Uses the window token of whichever view is passed, so that view must be attached to a
	 * window. `HIDE_NOT_ALWAYS` leaves a keyboard open if it was shown with `SHOW_FORCED`.
	 */
	public void closedSoftKeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public List getListBeans() {
		return listBeans;
	}

	/**
	 * Builds a fresh layout and adapter on each call. WRAP_CONTENT on the list works because
	 * `MyListView` measures every row, so the layout grows to fit all pay types.
	 */
	public LinearLayout initLayout() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ListView listview = new MyListView(context, null);
		// Zero divider height puts rows flush against each other.
		listview.setDividerHeight(0);
		listview.setAdapter(new PayTypeListAdapter(context));
		listview.setOnItemClickListener(this);
		layout.addView(listview, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		return layout;
	}

	/**
	 * Dispatches a tap in two stages. It first logs event "13005" with the current time and the
	 * pay type as strings, then looks for a routing target.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Recharge_Schema bean = (Recharge_Schema) listBeans.get(position);
		String groupName = bean.groupName;

		Map<String, String> paytypeMap = new HashMap<String, String>();
		paytypeMap.put("time", System.currentTimeMillis() + "");
		paytypeMap.put("paytype", bean.PayType + "");
		EventTracker.trackEvent("13005", paytypeMap);

		// A bean goes to the group screen only when its own `groupName` is non-empty and equals
		// the `groupName` of some entry in the SDK's group list. It returns after the first match,
		// so later groups are never checked.
		List groups = MelsaVanFactory.mSDKMain
				.getRechargeGroupList();
		if (null != groups && groups.size() > 0) {
			Iterator it = groups.iterator();
			while (it.hasNext()) {
				Recharge_Schema groupBean = (Recharge_Schema) it.next();
				if (!TextUtils.isEmpty(groupName)
						&& groupName.equals(groupBean.groupName)) {
					Intent intent = new Intent(context,
							PayTypeGroupsActivity.class);
					intent.putExtra(PayTypeGroupsActivity.TAG, bean);
					// The value 2 is passed as SOURCE so the group screen can tell which caller
					// opened it.
					intent.putExtra(PayTypeGroupsActivity.SOURCE, 2);
					context.startActivity(intent);
					return;
				}
			}
		}
		// Reached when the group list is null or empty, when the name is empty, or when no group
		// matches. The selected bean is passed whole to the amount screen.
		Intent intent = new Intent();
		intent.putExtra(PutAmountForChargeActivity.TAG, bean);
		intent.setClass(context, PutAmountForChargeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The `type` argument chooses the title: 1 gives "TrueMoney", 2 gives "GsCash", and any other
	 * value leaves it as an empty string. The schema is only forwarded to the confirm listener.
	 */
	public void showDialog(Recharge_Schema schema, int type) {
		// Cleared on every call so each new dialog starts unentered; the watcher and listeners
		// created below receive this instance and can reach it.
		amountEntered  = false;
		CommonDialog.Builder builder = new CommonDialog.Builder(context);
		View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "melsavan_input_cardno_layout"), null);
		EditText cardNo = (EditText) contentView.findViewById(ResourceHelper.getId(context, "aiapy_truemoney_cardno"));
		cardNo.addTextChangedListener(new ChargeAmountTextWatcher(this));
		new EditTextFormatter(cardNo);
		// Integer division gives 14 + 14/3 = 14 + 4, so the field accepts at most 18 characters of
		// any kind.
		cardNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNoMaxLength + cardNoMaxLength/3)});
		// Replacing the key listener changes which keys the field accepts. The filter set just
		// above still caps the length.
		cardNo.setKeyListener(new CardNoKeyListener(this));
		cardNo.setOnEditorActionListener(new ChargeEditorActionListener(this, cardNo));

		String title = "";
		if (type == 1) {
			title = "TrueMoney";
		} else if (type == 2) {
			title = "GsCash";
		}

		// The buy-labelled button is set through `setNegativeButton` with the confirm listener,
		// and the cancel-labelled one through `setPositiveButton` with the dismiss listener. The
		// `dialog` field keeps the shown dialog so those listeners can close it.
		dialog = builder.setTitle(title).setContentView(contentView) 
				.setCancelable(true)
				.setNegativeButton(ResourceHelper.getString2(context, "halo_truemoney_buy"),new ChargeInputConfirmListener(this, cardNo, type, schema))
				.setPositiveButton(ResourceHelper.getString2(context, "melsavan_ui_dialog_cancel"), new ChargeDialogDismissListener(this)).show();
	}
}
