/*
 * Renders the list of available pay types and routes a tapped entry to the matching payment flow.
 * initLayout builds a fully expanded list whose adapter reads payTypeList for each row, mapping
 * the PayType code to an icon and showing price tips and discounts. onItemClick logs the tap, then
 * does one of three things: launches a separate hub for pay type 3000, opens PayTypeGroupsActivity
 * when the entry's group appears in the SDK's group list, or shows a minimum-pay notice that leads
 * to startPay. showDialog builds a card number input dialog whose helper listeners share this
 * object's textEdited flag and dialog field. The Context must be a PayHubActivity because two
 * paths cast it.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavan.interfaces.bean.ViewInfoCache;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.schemas.Min_Pay_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.iapppay.IAppPayHubActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.EditTextFormatter;
import com.melsavan.utils.EventTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayTypeListView implements AdapterView.OnItemClickListener {
	/**
	 * Raw list of Paytype_Schema entries. The adapter and onItemClick both index it by row
	 * position, so list indices and row positions must stay aligned.
	 */
	List payTypeList;
	Map allShows;
	Context context;
	/**
	 * Card number dialog built by showDialog. DialogDismissListener dismisses whatever this field
	 * holds, so it always refers to the most recently shown dialog.
	 */
	CommonDialog dialog;
	/**
	 * Digit limits for the card number field. showDialog adds a third of each limit, so the field
	 * accepts 14 + 14 / 3 = 18 characters for card type 1 and 20 + 20 / 3 = 26 for any other type.
	 */
	int trueMoneyMaxLength = 14;
	int gsCashMaxLength = 20;

	public PayTypeListView(Context context, List payTypeList) {
		this.context = context;
		this.payTypeList = payTypeList;
		allShows = ViewInfoCache.getInstance().getAllShows();
	}

	/**
	 * Maps a PayType code to a drawable id, looked up by resource name through ResourceHelper.
	 * Several codes share one icon, for example 3100 through 3103. Supporting a new code needs a
	 * case here and a drawable with the matching name, otherwise the code lands in the default
	 * branch.
	 */
	private int getPayTypeIconId(int payType) {
		int drawableId;
		switch (payType) {
		case 3010:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_gudangvoucher");
			break;
		case 3030:
		case 3031:
		case 3032:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_indomog");
			break;
		case 3042:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_sevelin");
			break;
		case 3043:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_smartfren");
			break;
		case 3040:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_upoint");
			break;
		case 3041:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_xl");
			break;
		case 3020:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_unipin_1");
			break;
		case 3021:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_unipin_2");
			break;
		case 3022:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_unipin_3");
			break;
		case 3110:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_cherry");
			break;
		case 3100:
		case 3101:
		case 3102:
		case 3103:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_molpoint");
			break;
		case 3080:
		case 3081:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_peacesoft");
			break;
		case 3090:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_1pay");
			break;
		case 3078:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_nganluong");
			break;
		case 3057:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_3057_affin");
			break;
		case 3055:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_3055_amonline");
			break;
		case 3053:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_3053_cimb");
			break;
		case 3075:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_3075_dragonpay");
			break;
		case 3070:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_3070_enets");
			break;
		case 3056:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_3056_hlb");
			break;
		case 3052:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_3052_m2u");
			break;
		case 3051:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_3051_fpx");
			break;
		case 3054:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_3054_rhb");
			break;
		case 3071:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_3071_singpost");
			break;
		case 3050:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_3050_mastercard_visa");
			break;
		case 3058:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_3058_paysbuy");
			break;
		case 3120:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_promsvyazbank");
			break;
		case 3121:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_credit");
			break;
		case 3123:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_mobilepayment");
			break;
		case 3122:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_qiwi");
			break;
		case 3124:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_webmoney");
			break;
		case 3126:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_cyberplat");
			break;
		case 3128:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_deltapay");
			break;
		case 3125:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_qiwicash");
			break;
		case 3127:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_yandexmoney");
			break;
		case 3129:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_rapida");
			break;
		case 3140:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_paypal");
			break;
		case 3044:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_xl_atitime");
			break;
		case 3045:
			drawableId = ResourceHelper.getDrawableId(context, "melsavan_icon_telkomsel_atitime");
			break;
		case 3150:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_boku");
			break;
		case 3160:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_yandex_money");
			break;
		case 3170:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_cashu");
			break;
		case 3190:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_paymaster");
			break;
		case 3180:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_chronopay");
			break;
		case 3211:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_codapay_alfamart");
			break;
		case 3210:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_codapay_indosat");
			break;
		case 3212:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_codapay_bolt");
			break;
		case 3213:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_codapay_maxis");
			break;
		case 3200:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_gash");
			break;
		case 3221:
		case 3222:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_pagbrasil");
			break;
		case 3230:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_ebanx_boleto");
			break;
		case 3232:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_ebanx_bank_tran");
			break;
		case 3231:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_ebanx_credit");
			break;
		case 3240:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_vnpt_cards");
			break;
		case 3241:
		case 3242:
		case 3243:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_vnpt_sms");
			break;
		case 3250:
		case 3251:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_vtc");
			break;
		case 3260:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_tctp");
			break;
		case 3270:
		case 3271:
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_skrill");
			break;
		case 3280:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_ninja_card");
			break;
		case 3290:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_mol_card");
			break;
		case 3291:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_dtac_happy");
			break;
		case 3292:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_one_to_call");
			break;
		case 3293:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_true_money");
			break;
		case 3300:
			drawableId = ResourceHelper
					.getDrawableId(context, "melsavan_icon_bao_kim");
			break;
		default:
			// 3000 and all unlisted pay types use the default icon
			drawableId = ResourceHelper.getDrawableId(context,
					"melsavan_icon_paytype_aibeibi");
			break;
		}

		return drawableId;
	}

	/**
	 * When the pay type carries a MinPay schema, shows a notice before paying; otherwise it pays
	 * at once through startPay. The price shown is the SDK's current fee tip unless the pay type
	 * has its own pricetip. Every value put into the text has its spaces removed, so the price,
	 * MinPay and RecharFee must all be non-null whenever the schema is present.
	 */
	private void showPayInfoDialog(final Paytype_Schema paytypeSchema) {

		Min_Pay_Schema schema = paytypeSchema.MinPay;
		if (schema != null) {
			String price = MelsaVanFactory.mSDKMain.getCurFeeInfo().feeTip;
			if (paytypeSchema.pricetip != null) {
				price = paytypeSchema.pricetip;
			}
			String msg;
			// With a VC value the message has five lines: goods price, pay price, a fixed notice,
			// and two notices filled from MinPay, then from price, VC and RecharFee.
			if (schema.VC != null) {
				msg = context.getString(ResourceHelper.getStringId(context,
						"halo_paytip_wares_price"),
						price.replaceAll(" ", ""))
						+ "\n"
						+ context.getString(
								ResourceHelper.getStringId(context,
										"halo_paytip_pay_price"),
								schema.MinPay.replaceAll(" ", ""))
						+ "\n"
						+ context
								.getString(ResourceHelper.getStringId(context,
										"halo_paytip_pay_notice"))
						+ "\n"
						+ context.getString(
								ResourceHelper.getStringId(context,
										"halo_paytip_pay_notice1"),
								schema.MinPay.replaceAll(" ", ""))
						+ "\n"
						+ context.getString(
								ResourceHelper.getStringId(context,
										"halo_paytip_pay_notice2"),
								price.replaceAll(" ", ""),
								schema.VC.replaceAll(" ", ""),
								schema.RecharFee.replaceAll(" ", ""));

			} else {
				// Without VC, one template takes MinPay, price and RecharFee, in that order.
				msg = context.getString(
						ResourceHelper.getStringId(context,
								"halo_paytip_other_tips"),
						schema.MinPay.replaceAll(" ", ""),
						price.replaceAll(" ", ""),
						schema.RecharFee.replaceAll(" ", ""));
			}

			// Both buttons get listeners built from this view and the minimum-pay schema; only the
			// confirm listener also receives the full pay type.
			new CommonDialog.Builder(context)
					.setCancelable(true)
					.setTitle(
							ResourceHelper.getStringId(context,
									"halo_paytip_title"))
					.setMessage(msg)
					.setNegativeButton(
							ResourceHelper.getStringId(context,
									"melsavan_ui_dialog_cancel"),
							new MinPayDismissListener(this, schema))
					.setPositiveButton(
							ResourceHelper.getStringId(context,
									"melsavan_ui_dialog_positive"),
							new MinPayConfirmListener(this, schema, paytypeSchema)).show();
		} else
			startPay(paytypeSchema);
	}

	/**
	 * Cashier decides from schema.cards whether this is a card pay type. Card types open
	 * CardInfoActivity with the schema under CardInfoActivity.TAG. Every other type builds pay
	 * info from the schema and starts payment in the SDK directly, which needs the context to be a
	 * PayHubActivity.
	 */
	final void startPay(Paytype_Schema schema) {
		if (Cashier.instance().ifCardsPaytype(schema.cards)) {
			Intent intent = new Intent(context, CardInfoActivity.class);
			intent.putExtra(CardInfoActivity.TAG, schema);
			context.startActivity(intent);
		} else {
			MelsaVanFactory.mSDKMain.startPay(MelsaVanFactory.mSDKMain.buildPayInfo(schema), (PayHubActivity) context);
		}
	}

	/*
	 * @param v 需要隐藏键盘的UI.
	 */
	public void closedSoftKeyBoard(View v) {
		// HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly forced it open. The window
		// token ties the request to the window that holds v.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public List getListBeans() {
		return payTypeList;
	}

	/**
	 * Builds the view to embed: a full-size vertical wrapper holding one MyListView. Because
	 * MyListView measures every row, the list's wrap-content height follows the item count. The
	 * adapter reads payTypeList on each call, and row taps come back to onItemClick.
	 */
	public LinearLayout initLayout() {
		LinearLayout wrapLayout = new LinearLayout(context);
		wrapLayout.setOrientation(LinearLayout.VERTICAL);
		wrapLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		MyListView listview = new MyListView(context, null);
		listview.setDividerHeight(0);
		ListAdapter adapter = new PayTypeListAdapter(context);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		ViewGroup.LayoutParams llParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		wrapLayout.addView(listview, llParam);
		return wrapLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes payTypeList directly because the adapter's getItem returns
		// null.
		Paytype_Schema paytypeSchema = (Paytype_Schema) payTypeList
				.get(position);
		String groupName = paytypeSchema.groupName;
		int paytype = paytypeSchema.PayType;

		List listTypeGroup = MelsaVanFactory.mSDKMain.getPaytypeGroupList();

		// Every tap logs event 12001 with the current time in milliseconds and the pay type, both
		// as strings, before any branch runs.
		Map data = new HashMap<String, String>();
		data.put("time", System.currentTimeMillis() + "");
		data.put("paytype", paytype + "");
		EventTracker.trackEvent("12001", data);
		// Pay type 3000 leaves this flow. It starts IAppPayHubActivity with COME_TYPE 1, the pay
		// type and a false PAY_TYPE_ISCHAEGE_MARK, then finishes the hosting PayHubActivity.
		if (paytype == 3000) {

			Intent intent = new Intent();
			if (3000 == paytypeSchema.PayType) {
				intent.setClass(context, IAppPayHubActivity.class);
			}
			intent.putExtra("COME_TYPE", 1);
			intent.putExtra("PAY_TYPE_MARK", paytypeSchema.PayType);
			intent.putExtra("PAY_TYPE_ISCHAEGE_MARK", false);
			context.startActivity(intent);
			((PayHubActivity) context).finish();
		} else {
			// A null or empty group list, or an entry whose groupName is empty, goes straight to
			// showPayInfoDialog. Otherwise the loop stops at the first group with an equal
			// groupName; for groupName A and groups B, A it stops at the second.
			if (listTypeGroup != null && listTypeGroup.size() > 0) {
				boolean inGroup = false;
				Iterator it = listTypeGroup.iterator();
				while (it.hasNext()) {
					Paytype_Schema group = (Paytype_Schema) it.next();
					if (!TextUtils.isEmpty(groupName)
							&& groupName.equals(group.groupName)) {
						inGroup = true;
						break;
					}
				}
				// A matched group opens PayTypeGroupsActivity with the tapped pay type and SOURCE
				// 1 instead of paying here.
				if (inGroup) {
					Intent intent = new Intent(context,
							PayTypeGroupsActivity.class);
					intent.putExtra(PayTypeGroupsActivity.TAG, paytypeSchema);
					intent.putExtra(PayTypeGroupsActivity.SOURCE, 1);
					context.startActivity(intent);
				} else
					showPayInfoDialog(paytypeSchema);
			} else
				showPayInfoDialog(paytypeSchema);
		}
	}

	/**
	 * Replaces the list that getCount, getView and onItemClick read when they next run.
	 */
	public void setListBeans(List payTypeList) {
		this.payTypeList = payTypeList;
	}

	/**
	 * Set by CardNoTextWatcher on any text change in the card field and cleared at the start of
	 * each showDialog.
	 */
	boolean textEdited = false;
	/**
	 * Builds and shows the card number dialog for the given pay type. cashCardType 1 selects the
	 * shorter length limit and one fixed title, and 2 selects the longer limit and another title.
	 * Any other value keeps the longer limit with an empty title.
	 */
	public void showDialog(final Paytype_Schema schema, final int cashCardType) {
		textEdited = false;
		CommonDialog.Builder builder = new CommonDialog.Builder(context);

		View contentView = LayoutInflater.from(context).inflate(
				ResourceHelper.getLayoutId(context, "melsavan_input_cardno_layout"),
				null);
		EditText card = (EditText) contentView
				.findViewById(ResourceHelper.getId(context, "aiapy_truemoney_cardno"));
		// The watcher and the editor action listener reach back into this object, for textEdited
		// and for closedSoftKeyBoard respectively.
		card.addTextChangedListener(new CardNoTextWatcher(this));
		EditTextFormatter formatter = new EditTextFormatter(card);
        // The filter replaces any filters from the layout and caps total characters, not digits:
        // 18 for type 1, 26 otherwise.
        if (cashCardType == 1) {
        	MelsaVanFactory.mSDKMain.getCurCardInfo();
			card.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					trueMoneyMaxLength + trueMoneyMaxLength / 3) });
		} else {
			card.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					gsCashMaxLength + gsCashMaxLength / 3) });
		}
		card.setKeyListener(new CardNoKeyListener(this));
		
		card.setOnEditorActionListener(new CardNoEditorActionListener(this, card));
		String typeString = "";
		if (cashCardType == 1)
			typeString = "TrueMoney";
		else if (cashCardType == 2)
			typeString = "GsCash";

		// The shown dialog is stored so DialogDismissListener can close it. The negative button,
		// labelled buy, carries PayTypeInputConfirmListener with the field, card type and schema;
		// the positive button, labelled cancel, carries the dismiss listener.
		dialog = builder
				.setTitle(typeString)
				.setContentView(contentView)
				.setCancelable(true)
				.setNegativeButton(
						ResourceHelper.getStringValue(context,
								"halo_truemoney_buy"),
						new PayTypeInputConfirmListener(this, card,
								cashCardType, schema))
				.setPositiveButton(
						ResourceHelper.getStringValue(context,
								"melsavan_ui_dialog_cancel"),
						new DialogDismissListener(this)).show();
	}

	/**
	 * A ListView that lays out every row at full height, so it can sit inside a scrolling parent
	 * without scrolling on its own. Integer.MAX_VALUE >> 2 is a very large size that still fits
	 * below the two mode bits of a MeasureSpec. AT_MOST lets the list take only the height its
	 * rows need.
	 */
	public class MyListView extends ListView {
		public MyListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}

	/**
	 * Grid counterpart of MyListView, measured the same way so that every row is laid out at full
	 * height.
	 */
	public class MyGridView extends GridView {
		public MyGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}

	/**
	 * Caches one row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	final class ViewHolder {
		LinearLayout topLayout;
		LinearLayout bottomLayout;
		ImageView icon;
		TextView nameView;
		TextView discountView;
		TextView msgView;
	}

	/**
	 * Adapter over the enclosing payTypeList, which it reads afresh on each call. getItem and
	 * getItemId return fixed values, so callers index payTypeList themselves, as onItemClick does.
	 */
	public class PayTypeListAdapter extends BaseAdapter {
		private Context context;
		LayoutInflater inflater = null;

		public PayTypeListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return payTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// A new row is inflated once, and its child views are looked up and stored in a
			// ViewHolder tag. A recycled convertView reuses that holder, so each field below must
			// be set on every call to overwrite the previous row's content.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(ResourceHelper.getLayoutId(
						context, "melsavan_ui_pay_type_item"), parent, false);
				holder.icon = (ImageView) convertView
						.findViewById(ResourceHelper.getId(context,
								"iv_pay_type_icon"));
				holder.nameView = (TextView) convertView
						.findViewById(ResourceHelper.getId(context,
								"tv_pay_type_name"));
				holder.discountView = (TextView) convertView
						.findViewById(ResourceHelper.getId(context,
								"tv_pay_type_discount"));
				holder.msgView = (TextView) convertView
						.findViewById(ResourceHelper.getId(context,
								"tv_pay_type_msg"));
				holder.topLayout = (LinearLayout) convertView
						.findViewById(ResourceHelper.getId(context,
								"ll_pay_type_item_top"));
				holder.bottomLayout = (LinearLayout) convertView
						.findViewById(ResourceHelper.getId(context,
								"ll_pay_type_item_bottom"));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 处理图标
			Paytype_Schema paytypeBean = (Paytype_Schema) payTypeList
					.get(position);
			// The icon depends only on the PayType code and is applied as the view's background.
			int resId = getPayTypeIconId(paytypeBean.PayType);
			holder.icon.setBackgroundResource(resId);

			// The message line shows only for a non-null, non-empty pricetip and is hidden
			// otherwise, so a recycled row never keeps an old tip.
			if (paytypeBean.pricetip != null && !paytypeBean.pricetip.isEmpty()) {
				String str = paytypeBean.pricetip;
				holder.msgView.setVisibility(View.VISIBLE);
				holder.msgView.setText(str);
			} else {
				holder.msgView.setVisibility(View.GONE);
			}

			holder.nameView.setText(paytypeBean.PayTypeDesc);

			// Discounts strictly between 0 and 100 are shown in tenths followed by the suffix: 80
			// gives 8 through integer division, and 85 gives 8.5 through float division. A value
			// of 0 or below, or 100 and above, hides the label.
			if (paytypeBean.Discount > 0 && paytypeBean.Discount < 100) {
				String str = "";
				if (paytypeBean.Discount % 10 == 0) {
					str = paytypeBean.Discount / 10 + "";
				} else {
					str = (float) (paytypeBean.Discount) / 10 + "";
				}
				holder.discountView.setText(str + "折");
				holder.discountView.setVisibility(View.VISIBLE);
			} else {
				holder.discountView.setVisibility(View.GONE);
			}

			return convertView;
		}

	}
}
