/*
 * Declares the sign-in plugin's calls: authenticate or register a user, each taking the screen,
 * the LoginEntity options and an IAuthCallback.
 */
package com.melsavan.interfaces;

import android.app.Activity;

import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.interfaces.callback.IAuthCallback;

/**
 * Contract of the ID (sign-in) plugin that HubFactory loads.
 */
public interface IDSDKInterface {

	public void userAuth(Activity context, LoginEntity loginEntity, IAuthCallback authCallback);

	public void userRegister(Activity context, LoginEntity loginEntity, IAuthCallback authCallback);

	public void clearUserDC(Activity activity);
}
