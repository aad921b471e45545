/*
 * Receives the outcome of a web pay: cancelled, succeeded, or failed.
 */
package com.melsavan.channel.h5pay;

public interface IWebCallback {
	public abstract void PayCancel(boolean isback);

	public abstract void PaySuccess();

	public abstract void PayError(String msg);
}
