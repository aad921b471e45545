package com.melsavan.openid.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melsavan.AppConfig;
import com.melsavan.http.HttpResponseCallback;
import com.melsavan.interfaces.IDSDKInterface;
import com.melsavan.interfaces.authentactor.AccountBean;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.interfaces.callback.IAuthCallback;
import com.melsavan.interfaces.network.HttpReqTask;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.request.LoginReq;
import com.melsavan.interfaces.network.protocol.schemas.User_Schema;
import com.melsavan.openid.channel.response.AuthResp;
import com.melsavan.openid.channel.response.AutoLoginResp;
import com.melsavan.openid.channel.ui.LoginActivity;
import com.melsavan.utils.Logger;

import org.json.JSONObject;

/**
 * 账号登录入口. Signs the saved account in again without a screen when the entity allows it,
 * otherwise opens LoginActivity; the result goes to the static mCallback.
 */
public class OpenIdHandler implements IDSDKInterface {
	static final String TAG = OpenIdHandler.class.getSimpleName();
	/**
	 * LoginReq.LoginType of a name and password sign-in (the value the request Auth uses).
	 */
	public static final int LOGIN_TYPE_ACCOUNT = 2;
	/**
	 * Static, so a new sign-in replaces the callback of an earlier one; LoginActivity answers it.
	 */
	public static IAuthCallback mCallback;

	@Override
	public void userAuth(Activity activity, LoginEntity loginEntity, IAuthCallback authCallback) {
		mCallback = authCallback;
		AccountBean account = AccountCacheHelper.getInstance().getCurAccount();
		// A saved account with its credential (voucher) signs in again through /rlogin when the
		// entity allows switching to it; any failure falls back to the sign-in screen.
		if (loginEntity.isAccountSw() && account != null && !TextUtils.isEmpty(account.getVoucher())) {
			Logger.debug("----------   ID AUTO LOGIN -----  " + account.getLoginName());
			LoginReq req = new LoginReq();
			req.LoginName = account.getLoginName();
			req.PassWord = account.getVoucher();
			req.LoginType = LOGIN_TYPE_ACCOUNT;
			HttpReqTask.getInstance().userAuth(req, new AutoLoginCallback(activity, loginEntity), true);
		} else {
			showLogin(activity, loginEntity.isShowReg() && !loginEntity.isLogin());
		}
	}

	@Override
	public void userRegister(Activity activity, LoginEntity loginEntity, IAuthCallback authCallback) {
		mCallback = authCallback;
		showLogin(activity, true);
	}

	/**
	 * Keeps the saved account's name but drops its token and voucher, so the next sign-in asks
	 * for the password again.
	 */
	@Override
	public void clearUserDC(Activity activity) {
		AccountBean account = AccountCacheHelper.getInstance().getCurAccount();
		if (account != null) {
			User_Schema user = new User_Schema();
			user.LoginName = account.getLoginName();
			user.UserID = account.getUserID();
			user.LoginType = account.getLoginType();
			user.LoginTime = account.getLoginTime();
			AccountCacheHelper.getInstance().addOrUpdateAccount(activity, user);
		}
		AppConfig.getInstance().setToken(null);
	}

	private void showLogin(Activity activity, boolean register) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra(LoginActivity.EXTRA_REGISTER, register);
		activity.startActivity(intent);
	}

	/**
	 * Saves the signed-in user of a successful reply and answers the callback with code 0.
	 */
	public static void onLoginSuccess(Context context, AuthResp resp) {
		User_Schema user = resp.getUserInfo();
		if (user != null) {
			AccountCacheHelper.getInstance().addOrUpdateAccount(context, user);
			AppConfig.getInstance().setToken(user.token);
		}
		if (mCallback != null) {
			mCallback.onCallBack(0, resp);
		}
	}

	public static void onDismiss() {
		if (mCallback != null) {
			mCallback.onDismiss();
		}
	}

	final class AutoLoginCallback implements HttpResponseCallback {
		private final Activity activity;
		private final LoginEntity loginEntity;

		AutoLoginCallback(Activity activity, LoginEntity loginEntity) {
			this.activity = activity;
			this.loginEntity = loginEntity;
		}

		@Override
		public void onPostExecute(JSONObject json) {
			AutoLoginResp resp = Response.decodeJson(AutoLoginResp.class, json);
			if (resp != null && resp.getmHeader().RetCode == 0) {
				onLoginSuccess(activity, resp);
			} else {
				onError(json);
			}
		}

		@Override
		public void onError(JSONObject json) {
			Logger.error(TAG, "AutoLoginCallback", "auto login failed: " + json);
			showLogin(activity, loginEntity.isShowReg() && !loginEntity.isLogin());
		}
	}
}
