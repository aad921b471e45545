/*
 * Turns the "Body" object of a JSON reply into typed schema objects: bodyReadFrom overrides the
 * Response method, hands each sub-object or array to ABSIO.decodeSchema or decodeSchemaArray, and
 * stores the results in public fields. Account and order data are read unconditionally. User,
 * recharge type and group lists, exchange rates, cards, client config, view, activities and ad
 * info are decoded only when their key is present. Callers read the results through the public
 * fields or the getters.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.AD_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Activity_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Cards_Schema;
import com.melsavan.interfaces.network.protocol.schemas.ClientCfg_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Rate_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Group_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.interfaces.network.protocol.schemas.User_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

import org.json.JSONException;
import org.json.JSONObject;

public class BegSessionCardPayRsp extends Response {
	private final String TAG = BegSessionCardPayRsp.class.getSimpleName();
	public Recharge_Schema[] RechrTypeList;
	public Group_Schema[] RechrGroupList;
	public AD_Schema adInfo;
	public Account_Schema AccountInfo;
	public Order_Schema OrderInfo;
	public User_Schema userInfo;
	public Currency_Rate_Schema[] exRateList;
	public Cards_Schema[] cardsList;
	public Activity_Schema[] Activities;
	public ClientCfg_Schema clientCfg;
	public View_Schema viewInfo;

	@Override
	public void bodyReadFrom(JSONObject json) {
		// A null message, or one without "Body", returns at once and leaves every field untouched.
		if (json != null && json.has("Body")) {
			try {
				JSONObject body = json.getJSONObject("Body");
				if (body != null) {

					// "AccountInfo" and "OrderInfo" are fetched with getJSONObject, which throws
					// JSONException when the key is missing. The catch below then skips every
					// later step, so a reply without "OrderInfo" keeps AccountInfo but leaves all
					// optional fields unset.
					AccountInfo = (Account_Schema) ABSIO.decodeSchema(
							Account_Schema.class,
							body.getJSONObject("AccountInfo"));
					OrderInfo = (Order_Schema) ABSIO.decodeSchema(
							Order_Schema.class,
							body.getJSONObject("OrderInfo"));
					// Optional keys are guarded by has(), and an absent key leaves the field as it
					// was, which is null on a fresh object. Several JSON keys differ from the
					// field names, e.g. "User" fills userInfo, "EXRate" fills exRateList and
					// "ADInfo" fills adInfo.
					if (body.has("User")) {
						userInfo = (User_Schema) ABSIO.decodeSchema(
								User_Schema.class, body.getJSONObject("User"));
					}
					if (body.has("RechrTypeList")) {
						RechrTypeList = (Recharge_Schema[]) ABSIO
								.decodeSchemaArray(Recharge_Schema.class,
										"RechrTypeList", body);
					}
					if (body.has("RechrGroupList")) {
						RechrGroupList = (Group_Schema[]) ABSIO
								.decodeSchemaArray(Group_Schema.class,
										"RechrGroupList", body);

					}
					if (body.has("EXRate")) {
						exRateList = (Currency_Rate_Schema[]) ABSIO
								.decodeSchemaArray(Currency_Rate_Schema.class,
										"EXRate", body);
					}
					if (body.has("Cards")) {
						cardsList = (Cards_Schema[]) ABSIO.decodeSchemaArray(
								Cards_Schema.class, "Cards", body);
					}
					if (body.has("ClientCfg")) {
						clientCfg = (ClientCfg_Schema) ABSIO.decodeSchema(
								ClientCfg_Schema.class,
								body.getJSONObject("ClientCfg"));
					}
					if (body.has("View")) {
						viewInfo = (View_Schema) ABSIO.decodeSchema(
								View_Schema.class, body.getJSONObject("View"));
					}
					if (body.has("Activities")) {
						Activities = (Activity_Schema[]) ABSIO
								.decodeSchemaArray(Activity_Schema.class,
										"Activities", body);
					}
					if (body.has("ADInfo")) {
						adInfo = (AD_Schema) ABSIO.decodeSchema(
								AD_Schema.class, body.getJSONObject("ADInfo"));
					}

				}
			} catch (JSONException e) {
				// Parse errors are only printed, so after a failed read callers must treat any
				// field as possibly null.
				e.printStackTrace();
			}
		}
	}

	public ClientCfg_Schema getClientCfg() {
		return clientCfg;
	}

	public Account_Schema getAccountInfo() {
		return AccountInfo;
	}

	public Order_Schema getOrderInfo() {
		return OrderInfo;
	}

	public User_Schema getUserInfo() {
		return userInfo;
	}

	public View_Schema getViewInfo() {
		return viewInfo;
	}

	public Activity_Schema[] getActivityList() {
		return Activities;
	}
}
