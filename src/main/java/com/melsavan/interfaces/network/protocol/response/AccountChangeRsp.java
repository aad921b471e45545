/*
 * Decodes a reply's Body into account info, recharge types and recharge groups. Each one is set
 * only when its key is present and is otherwise left null. All three are read through ABSIO
 * decoding in that order, so a JSONException from an earlier key leaves the later ones unset.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Group_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户变更: 账户信息和充值方式
 */
public class AccountChangeRsp extends Response {
	public Recharge_Schema[] RechrTypeList;
	public Group_Schema[] RechrGroupList;
	private Account_Schema AccountInfo;

	@Override
	public void bodyReadFrom(JSONObject json) {
		if (json != null && json.has("Body")) {
			try {
				JSONObject body = json.getJSONObject("Body");
				if (body.has("AccountInfo")) {
					// decodeSchema returns null when Account_Schema cannot be instantiated, so
					// AccountInfo can be null even when its key is present.
					AccountInfo = ABSIO.decodeSchema(Account_Schema.class,
							body.getJSONObject("AccountInfo"));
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
				// Errors are printed, not thrown; fields decoded before the failure keep their
				// values.
				e.printStackTrace();
			}
		}
	}

	public Account_Schema getAccountInfo() {
		return AccountInfo;
	}
}
