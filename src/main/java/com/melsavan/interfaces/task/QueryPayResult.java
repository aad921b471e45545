/*
 * Queries the server for an order's pay result through HttpReqTask and turns the answer into
 * QueryPayResultCallback calls. onPostExecute decodes a QueryRsp and picks the failure extras by
 * RetCode. onError reads RetCode and ErrMsg straight from the error JSON instead. Both paths share
 * bindIds for codes 6420 and 6421, so the bind ids reach the callback whichever way the failure
 * arrives.
 */
package com.melsavan.interfaces.task;

import android.app.Activity;

import com.melsavan.http.HttpResponseCallback;
import com.melsavan.interfaces.callback.QueryPayResultCallback;
import com.melsavan.interfaces.network.HttpReqTask;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.request.QueryReq;
import com.melsavan.interfaces.network.protocol.response.QueryRsp;
import com.melsavan.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付结果查询 (/qr). RetCode 0 gives onQueryPayResultSuccess; any other code
 * onQueryPayResultFail with extras: 6903 the QueryRsp (pay) or its Account_Schema (charge) as
 * object[0]; 6420/6421 the bind ids of Body "BindIds" (a JSON array, may be absent) as a String[]
 * that is the varargs array itself.
 */
public class QueryPayResult {

	private static final String TAG = QueryPayResult.class.getSimpleName();

	private Activity mActivity;

	public QueryPayResult(Activity activity) {
		mActivity = activity;
	}

	/**
	 * @param orderId the pay order (cp trans id)
	 * @param transId the session's trans id
	 */
	public void queryPayResult(final boolean isCharge, String orderId, String transId,
			String channelReturn, int payType, final QueryPayResultCallback cb) {
		Logger.info(TAG + " query order:" + orderId + ",transId:" + transId + ",payType:" + payType
				+ ",charge:" + isCharge);
		QueryReq req = new QueryReq(orderId, transId, channelReturn);
		HttpReqTask.getInstance().query(req, new HttpResponseCallback() {

			@Override
			public void onPostExecute(JSONObject json) {
				// When the reply can't be decoded, decodeJson gives null. That case is reported as
				// code -1 with an empty message and a null extras array.
				QueryRsp rsp = Response.decodeJson(QueryRsp.class, json);
				if (rsp == null) {
					cb.onQueryPayResultFail(-1, "", (Object[]) null);
					return;
				}
				int code = rsp.getmHeader().RetCode;
				String msg = rsp.getmHeader().ErrMsg;
				if (code == 0) {
					cb.onQueryPayResultSuccess(rsp);
				} else if (code == 6903) {
					// For 6903 the top-up flow gets only the account block of the reply, while the
					// pay flow gets the whole reply.
					if (isCharge) {
						cb.onQueryPayResultFail(code, msg, rsp.getAccountInfo());
					} else {
						cb.onQueryPayResultFail(code, msg, rsp);
					}
				} else if (code == 6420 || code == 6421) {
					cb.onQueryPayResultFail(code, msg, (Object[]) bindIds(json));
				} else {
					cb.onQueryPayResultFail(code, msg);
				}
			}

			@Override
			public void onError(JSONObject json) {
				// If there is no JSON body, or it lacks the keys, the failure is reported as -1
				// with an empty message.
				int code = -1;
				String msg = "";
				if (json != null) {
					code = json.optInt("RetCode", -1);
					msg = json.optString("ErrMsg", "");
				}
				Logger.info(TAG + " query error:" + json);
				if (code == 6420 || code == 6421) {
					cb.onQueryPayResultFail(code, msg, (Object[]) bindIds(json));
				} else {
					cb.onQueryPayResultFail(code, msg);
				}
			}
		});
	}

	/**
	 * A missing json, Body or BindIds yields an empty array, not null, so a 6420/6421 failure
	 * always carries an array. The ids keep their order in the reply.
	 */
	private static String[] bindIds(JSONObject json) {
		JSONObject body = json == null ? null : json.optJSONObject("Body");
		JSONArray ids = body == null ? null : body.optJSONArray("BindIds");
		if (ids == null) {
			return new String[0];
		}
		String[] result = new String[ids.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ids.optString(i);
		}
		return result;
	}
}
