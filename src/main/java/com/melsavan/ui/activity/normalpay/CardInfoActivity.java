/*
 * Collects a prepaid card's type, number and password, then starts a payment with them. onPayRetry
 * reads a Paytype_Schema from the intent extras under TAG and parses its cards field as a JSON
 * array of numeric codes. It matches each code against Cashier's card schemas to fill cardNames,
 * the name-to-code map and the per-entry viewTypes. The first entry fills the type field and
 * decides which input rows are shown. The dropdown opens a single-choice dialog over cardNames.
 * The pay button packs the three values into JSON, checks the shown fields, and passes the schema
 * through buildPayInfo to startPay.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.schemas.Cards_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.CardNumKeyListener;
import com.melsavan.ui.activity.CardPwdKeyListener;
import com.melsavan.ui.activity.PayBaseActivity;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.Logger;
import com.melsavan.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardInfoActivity extends PayBaseActivity implements View.OnClickListener {

	/**
	 * 充值卡密支付
	 */

	EditText cardNumEdit;
	EditText cardPwdEdit;
	private EditText cardTypeEdit;
	private ImageView dropdownIcon;
	private Button payButton;
	private TextView titleView;
	private RelativeLayout backLayout;
	private LinearLayout rightButtonArea;
	CommonDialog selectDialog;
	LinearLayout cardNoArea;
	LinearLayout cardPwdArea;
	/**
	 * Raw list taken from Cashier; each element is cast to Cards_Schema while matching.
	 */
	private List cardSchemas;
	/**
	 * Passed as the checked item whenever the dropdown dialog is opened.
	 */
	int selectedIndex = 0;
	List<String> cardNames;
	String cardType;
	/**
	 * Filled in onPayRetry but never cleared, so names added by earlier calls stay in the map. Two
	 * schemas with the same name keep only the later code.
	 */
	HashMap<String, String> cardCodeByName = new HashMap<String, String>();
	/**
	 * Indexed by position in the JSON array, not by position in cardNames. A code that no schema
	 * matches leaves its slot at 0, and setCardAreaVisibility ignores 0.
	 */
	int[] viewTypes;
	public static final String PAGE_SOURCE = "pageSource";
	public static final String CHARGE_AMOUNT = "chargeamount";
	private Context context;
	public static final String TAG = CardInfoActivity.class.getSimpleName();
	private Paytype_Schema payTypeSchema;
	private String cardsJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(getBaseContext(),
				"melsavan_layout_cards_info"));
		context = this;
		cardTypeEdit = (EditText) findViewById(ResourceHelper.getId(context,
				"cardTypeEditText"));
		cardTypeEdit.setFocusable(false);
		cardNumEdit = (EditText) findViewById(ResourceHelper.getId(context,
				"cardNumEditText"));
		cardPwdEdit = (EditText) findViewById(ResourceHelper.getId(context,
				"cardPwdsEditText"));
		cardNoArea = (LinearLayout) findViewById(ResourceHelper.getId(context,
				"card_no_area"));
		cardPwdArea = (LinearLayout) findViewById(ResourceHelper.getId(context,
				"card_pwd_area"));
		dropdownIcon = (ImageView) findViewById(ResourceHelper.getId(context,
				"dropdown"));
		payButton = (Button) findViewById(ResourceHelper.getId(context,
				"button_pay"));
		titleView = (TextView) findViewById(ResourceHelper.getId(context,
				"tv_left_activity_title"));
		backLayout = (RelativeLayout) findViewById(ResourceHelper.getId(
				context, "rl_left_activity"));
		rightButtonArea = (LinearLayout) findViewById(ResourceHelper.getId(
				context, "ll_right_activity_btn"));
		rightButtonArea.setVisibility(View.GONE);
		dropdownIcon.setOnClickListener(this);
		payButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		bindKeyListeners();
		cardNoArea.setSelected(true);
		cardNumEdit.setOnFocusChangeListener(new CardInfoFocusListener(this));
		cardPwdEdit.setOnFocusChangeListener(new CardFocusListener(this));
		onPayRetry();
	}

	final void bindKeyListeners() {
		cardNumEdit.setKeyListener(new CardNumKeyListener(this));
		cardPwdEdit.setKeyListener(new CardPwdKeyListener(this));
	}

	// 1: password only, 2: card number only, 3: both
	void setCardAreaVisibility(int type) {
		// Any value other than 1, 2 or 3 (including 0) leaves both rows as they were.
		switch (type) {
		case 1:
			cardNoArea.setVisibility(View.GONE);
			cardPwdArea.setVisibility(View.VISIBLE);
			break;
		case 2:
			cardNoArea.setVisibility(View.VISIBLE);
			cardPwdArea.setVisibility(View.GONE);
			break;
		case 3:
			cardNoArea.setVisibility(View.VISIBLE);
			cardPwdArea.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected final void onPayRetry() {
		// The starting intent has to carry a Paytype_Schema under the key TAG.
		payTypeSchema = (Paytype_Schema) getIntent().getExtras()
				.getSerializable(TAG);
		cardsJson = payTypeSchema.cards;
		titleView.setText(payTypeSchema.PayTypeDesc);
		// When cards is the empty string, the whole setup is skipped, and the type field and rows
		// stay as laid out.
		if (!"".equals(cardsJson)) {
			try {
				JSONArray jsonArr = new JSONArray(cardsJson);
				cardSchemas = Cashier.instance().getmCards_Schema();
				// Rebuilt on every call, so running onPayRetry again does not duplicate names.
				cardNames = new ArrayList();
				viewTypes = new int[jsonArr.length()];
				if (jsonArr.length() > 0) {
					for (int i = 0; i < jsonArr.length(); i++) {
						if (null != cardSchemas && cardSchemas.size() > 0) {
							Iterator iter = cardSchemas.iterator();
							while (iter.hasNext()) {
								Cards_Schema card = (Cards_Schema) iter.next();
								// The outer loop keeps the order of the JSON array. For example,
								// with cards "[3,7]" the name for code 3 comes before the name for
								// code 7, whatever the schema order. The inner loop scans every
								// schema, so a code that two schemas share adds two names.
								// card_Code must parse as an int; otherwise NumberFormatException
								// is thrown, which the JSONException handler below does not catch.
								if (Integer.parseInt(card.card_Code) == jsonArr
										.getInt(i)) {
									cardCodeByName.put(card.card_Name,
											card.card_Code);
									cardNames.add(card.card_Name);
									viewTypes[i] = card.viewType;
								}
							}
						}
					}
				}
				if (cardNames.isEmpty()) {
					// An empty array, or codes that no schema matches, get one blank entry so that
					// get(0) below has something to read. cardType then comes out null.
					cardNames.add("");
				}
			} catch (JSONException e) {
				// Reached when an entry cannot be read as an int. Names added before that entry
				// stay, and a blank one is appended.
				cardNames.add("");
			}
			// Only the first array entry sets the initial rows.
			if (viewTypes.length > 0) {
				setCardAreaVisibility(viewTypes[0]);
			}
			cardTypeEdit.setText(cardNames.get(0));
			// A blank name has no map entry, so cardType becomes null.
			cardType = cardCodeByName.get(cardNames.get(0));
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ResourceHelper.getId(context, "dropdown")) {
			// The choice list keeps cardNames order, so a dialog index maps straight to a
			// cardNames index.
			String[] values = cardNames.toArray(new String[cardNames
					.size()]);
			selectDialog = new CommonDialog.Builder(context)
					.setTitle(
							getString(ResourceHelper.getStringId(context,
									"halo_card_dialog_select_type")))
					.setCancelable(true)
					.setSingleChoiceItems(values, this.selectedIndex,
							new CardInfoItemClickListener(this, cardTypeEdit))
					.showSingleDialog();
		} else if (view.getId() == ResourceHelper.getId(context,
				"button_pay")) {
			// Built before the input checks, with the keys cardtype, cardno and cardpwd. Spaces
			// are removed from the number and password, so " 1234 5678 " is sent as "12345678".
			// Putting a null cardType removes the cardtype key.
			JSONObject info = new JSONObject();
			try {
				info.put("cardtype", cardType);
				info.put(
						"cardno",
						StringUtils.replace(
								cardNumEdit.getEditableText().toString().trim(),
								" ", ""));
				info.put(
						"cardpwd",
						StringUtils.replace(
								cardPwdEdit.getEditableText().toString().trim(),
								" ", ""));
			} catch (JSONException e) {
				Logger.log("点卡信息存为json错误" + e.getMessage());
			}
			// Both checks use trimmed text, so input made only of spaces counts as empty.
			// Each field is required only while its own row is shown.
			if ("".equals(cardNumEdit.getEditableText().toString().trim())
					&& cardNoArea.getVisibility() == View.VISIBLE) {
				showToastAtCenter(ResourceHelper.getString2(context,
						"melsavan_cardinfo_tip_cardno"));
			} else if ("".equals(cardPwdEdit.getEditableText().toString()
					.trim())
					&& cardPwdArea.getVisibility() == View.VISIBLE) {
				showToastAtCenter(ResourceHelper.getString2(context,
						"melsavan_cardinfo_tip_pwd"));
			} else {
				String payInfo = info.toString();
				// payinfo has to be set on the schema before the schema is passed to buildPayInfo.
				payTypeSchema.payinfo = payInfo;
				OrderBean orderBean = MelsaVanFactory.mSDKMain
						.buildPayInfo(payTypeSchema);
				MelsaVanFactory.mSDKMain.startPay(orderBean,
						CardInfoActivity.this);
			}
		} else if (view.getId() == ResourceHelper.getId(context,
				"rl_left_activity")) {
			// Closes the screen without starting a payment.
			finish();
		}
	}
}
