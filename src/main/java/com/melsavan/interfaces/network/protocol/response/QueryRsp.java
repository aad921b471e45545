/*
 * Extends the account-change reply with order info, a view block, a signature string and notify
 * URLs. bodyReadFrom lets the parent decode its three keys first, then reads its own four from the
 * same Body.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.protocol.schemas.Notify_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果查询 (/qr) 的返回: the account-change blocks and the order, view, sign and notify URLs.
 * Every Body key is optional.
 */
public class QueryRsp extends AccountChangeRsp {
	private Order_Schema OrderInfo;
	private View_Schema viewSchema;
	private String AppRespSign;
	private Notify_Schema[] NotifyUrl;

	@Override
	public void bodyReadFrom(JSONObject json) {
		// The parent catches its own JSON errors, so a failure there does not stop the keys read
		// below.
		super.bodyReadFrom(json);
		if (json != null && json.has("Body")) {
			try {
				JSONObject body = json.getJSONObject("Body");
				if (body.has("OrderInfo")) {
					OrderInfo = ABSIO.decodeSchema(Order_Schema.class,
							body.getJSONObject("OrderInfo"));
				}
				// The JSON key is View, while the field is viewSchema.
				if (body.has("View")) {
					viewSchema = ABSIO.decodeSchema(View_Schema.class,
							body.getJSONObject("View"));
				}
				if (body.has("AppRespSign")) {
					AppRespSign = body.getString("AppRespSign");
				}
				if (body.has("NotifyUrl")) {
					NotifyUrl = ABSIO.decodeSchemaArray(Notify_Schema.class,
							"NotifyUrl", body);
				}
			} catch (JSONException e) {
				// A failure on one key leaves the later ones unset. For example, a View that is
				// not an object leaves AppRespSign and NotifyUrl null.
				e.printStackTrace();
			}
		}
	}

	public Order_Schema getOrderInfo() {
		return OrderInfo;
	}

	public View_Schema getViewSchema() {
		return viewSchema;
	}

	public String getAppRespSign() {
		return AppRespSign;
	}

	public Notify_Schema[] getNotifyUrl() {
		return NotifyUrl;
	}
}
