/*
 * Builds the order-query Body from an order id and an optional transaction id and channel return
 * value.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryReq extends Request {
	String OrderID;
	String TransID;
	String ChannelReturn;
	public QueryReq(String OrderID, String TransID, String ChannelReturn){
		this.OrderID = OrderID;
		this.TransID = TransID;
		this.ChannelReturn = ChannelReturn;
	}

	@Override
	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
		if(jsonObj != null){
			JSONObject para = new JSONObject();
			try {
				// OrderID is put even when it is empty; the other two fields are put only when
				// non-empty.
				para.put("OrderID", OrderID);
				
				if(!TextUtils.isEmpty(TransID)){
					para.put("TransID", TransID);
				}
				
				if(!TextUtils.isEmpty(ChannelReturn)){
					para.put("ChannelReturn", ChannelReturn);
				}
				jsonObj.put(BODY, para);
				// Logs the header and Body only, because execute adds Auth after this method
				// returns.
				Logger.logMessage("QueryReq:"+jsonObj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		return jsonObj;
	}

}
