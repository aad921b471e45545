package com.melsavan.interfaces.callback;

import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

/**
 * What a pay channel plugin reports back to the SDK while it orders and pays.
 */
public interface PayCallback {

	/**
	 * @param obj with obj != null: obj[0] the pay info JSON, obj[1] the View_Schema of the reply
	 */
	public void onOrderFail(String cpTransID, String transID, String preTransID, int errCode, String errMsg, Object... obj);

	public void onPayFail(String cpTransID, String transID, String preTransID, int errCode, String errMsg, View_Schema view_Schema);

	public void onQueryPrev(String preCpTransID, String preTransID, String preChannelReturn, Paytype_Schema curOrderPayChannel, int errCode, String errMsg);

	public void onPaySuccess(String cpTransID, String transID, String preTransID, View_Schema view_Schema);

	public void onPaying(String cpTransID, View_Schema view_Schema);

	public void onPayCancel(int reg);

	public void update(int reg);

	public void OnorderSuccess();

	public void updateOrderID(String transID);
}
