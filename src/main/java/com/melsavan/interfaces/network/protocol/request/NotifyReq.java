/*
 * Builds the payment-notify request Body from a pay channel, an optional URL-encoded PayInfo and
 * an optional order id; the base class adds the header and Auth.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.utils.Logger;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyReq extends Request {
	int PayChannel;
	String PayInfo;
	String OrderID;

	public NotifyReq(int payChannel, String payInfo, String orderID) {
		this.PayChannel = payChannel;
		this.PayInfo = payInfo;
		this.OrderID = orderID;
	}
	protected JSONObject bodyWriteTo(JSONObject jsonObj) {
    	if(jsonObj != null){
	    	JSONObject para = new JSONObject();
	    	try {
	    		para.put("PayChannel", PayChannel);
	    		if(!TextUtils.isEmpty(PayInfo)){
	    			// PayInfo is URL-encoded as UTF-8, so "a b&c" is sent as "a+b%26c".
	    			para.put("PayInfo", URLEncoder.encode(PayInfo, "UTF-8"));
	    		}
	    		
	    		if(!TextUtils.isEmpty(OrderID)){
	    			para.put("OrderID", OrderID);
	    		}
	    		
	    		jsonObj.put(BODY, para);
			} catch (JSONException e) {
				Logger.logMessage("","", e.toString());
			}catch(Exception e){
				Logger.logMessage("","", e.toString());
			}

    	}
    	return jsonObj;
    }

	@Override
	public String toString() {
		return "OrderReq [PayChannel=" + PayChannel + ", PayInfo=" + PayInfo
				+ ", OrderID=" + OrderID + "]";
	}	   
}
