/*
 * Decodes an order reply: bodyReadFrom logs the raw message, decodes the "PayOrderInfo" and "View"
 * objects of "Body" through ABSIO.decodeSchema, and stores them via the setters, which callers may
 * also use to fill the fields directly.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.OrderInfo_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;
import com.melsavan.utils.Logger;

import org.json.JSONObject;

public class OrderRsp extends Response {
	private final String TAG = OrderRsp.class.getSimpleName();
	private OrderInfo_Schema OrderInfo;
	private View_Schema view;
	private static final String VIEW = "View";
	private static final String Order_Info = "PayOrderInfo";

	public OrderInfo_Schema getOrderInfo() {
		return OrderInfo;
	}

	public void setOrderInfo(OrderInfo_Schema orderInfo) {
		OrderInfo = orderInfo;
	}

	public View_Schema getView() {
		return view;
	}

	public void setView(View_Schema view) {
		this.view = view;
	}

	public OrderRsp() {

	}

	@Override
	public void bodyReadFrom(JSONObject json) {
		if (null != json) {
			Logger.msg("json :" + json.toString());
		}
		try {
			if (null != json && json.has("Body")) {
				JSONObject body = json.getJSONObject("Body");
				// Both keys are optional, and a missing one leaves its field unchanged, which is
				// null on a fresh instance.
				if (body.has(Order_Info)) {
					setOrderInfo((OrderInfo_Schema) ABSIO.decodeSchema(
							OrderInfo_Schema.class,
							body.getJSONObject(Order_Info)));
				}
				if (body.has(VIEW)) {
					setView((View_Schema) ABSIO.decodeSchema(
							View_Schema.class, body.getJSONObject(VIEW)));
				}
			}
		} catch (Exception e) {
			// The catch takes any Exception, including a failed cast of the decoded schema, and
			// only prints it.
			e.printStackTrace();
		}
	}
}
