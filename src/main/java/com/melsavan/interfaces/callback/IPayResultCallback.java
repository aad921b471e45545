package com.melsavan.interfaces.callback;

/**
 * The merchant's payment result callback.
 */
public interface IPayResultCallback {

	/**
	 * @param retCode    MelsaVan.PAY_SUCCESS (0), PAY_CANCEL (2), PAY_ERROR (3), PAY_FAIL_DEFAULT
	 *                   (999), or a server return code
	 * @param transIdOrSign the signed result on success, else the transaction id or ""
	 * @param resultInfo  a message for the result
	 */
	public void onPayResult(int retCode, String transIdOrSign, String resultInfo);
}
