package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Group_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Notify_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果查询 (/qr) 的返回. Every Body key is optional.
 */
public class QueryRsp extends Response {
	public Recharge_Schema[] RechrTypeList;
	public Group_Schema[] RechrGroupList;
	private Account_Schema AccountInfo;
	private Order_Schema OrderInfo;
	private View_Schema viewSchema;
	private String AppRespSign;
	private Notify_Schema[] NotifyUrl;

	@Override
	public void bodyReadFrom(JSONObject json) {
		if (json != null && json.has("Body")) {
			try {
				JSONObject body = json.getJSONObject("Body");
				if (body.has("AccountInfo")) {
					AccountInfo = ABSIO.decodeSchema(Account_Schema.class,
							body.getJSONObject("AccountInfo"));
				}
				if (body.has("OrderInfo")) {
					OrderInfo = ABSIO.decodeSchema(Order_Schema.class,
							body.getJSONObject("OrderInfo"));
				}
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
				if (body.has("RechrTypeList")) {
					RechrTypeList = ABSIO.decodeSchemaArray(Recharge_Schema.class,
							"RechrTypeList", body);
				}
				if (body.has("RechrGroupList")) {
					RechrGroupList = ABSIO.decodeSchemaArray(Group_Schema.class,
							"RechrGroupList", body);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public Account_Schema getAccountInfo() {
		return AccountInfo;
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
