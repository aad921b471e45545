/*
 * Result callbacks from the H5 payment dialog: cancelled, failed with a description, or submitted
 * pay info.
 */
package com.melsavan.channel.customh5pay;

public interface IH5Callback
{
    public abstract void OnCancel();

    public abstract void OnError(String errDescription);

    public abstract void OnSuccess(String payInfo);
}
