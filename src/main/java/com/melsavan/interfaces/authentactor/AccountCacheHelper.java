/*
 * Keeps the device's signed-in accounts as one JSON array string under "accounts" in the
 * "melsavan_accounts" preferences. addOrUpdateAccount reads the whole list, drops each entry
 * matching the user's id or login name, puts the new account at index 0 and writes the whole array
 * back. getCurAccount reads index 0 through the context AppConfig holds. Every read parses the
 * stored text anew, so there is no in-memory copy to keep in step.
 */
package com.melsavan.interfaces.authentactor;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsavan.AppConfig;
import com.melsavan.interfaces.network.protocol.schemas.User_Schema;
import com.melsavan.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户缓存: the accounts signed in on this device, kept in SharedPreferences as a JSON array,
 * the most recent first. The most recent one is the current account.
 */
public class AccountCacheHelper {

	private static final String TAG = AccountCacheHelper.class.getSimpleName();
	private static final String FILE = "melsavan_accounts";
	private static final String KEY_ACCOUNTS = "accounts";

	private static AccountCacheHelper instance;

	private AccountCacheHelper() {
	}

	public static synchronized AccountCacheHelper getInstance() {
		if (instance == null) {
			instance = new AccountCacheHelper();
		}
		return instance;
	}

	/**
	 * The account signed in last; null when none is stored.
	 */
	public AccountBean getCurAccount() {
		// Uses AppConfig's context, so this returns null until AppConfig has one.
		Context context = AppConfig.getInstance().getContext();
		if (context == null) {
			return null;
		}
		List<AccountBean> list = getAccountList(context);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Stores the account (replacing an entry with the same user id or login name) as the current
	 * one.
	 */
	public synchronized void addOrUpdateAccount(Context context, User_Schema user) {
		if (context == null || user == null) {
			return;
		}
		List<AccountBean> list = getAccountList(context);
		// Walks backward so removing index i does not shift entries still to be checked. For
		// example, stored [A with id 1, B with name x] and a new user with id 1 and name x removes
		// both A and B.
		for (int i = list.size() - 1; i >= 0; i--) {
			AccountBean a = list.get(i);
			if ((user.UserID != null && user.UserID.equals(a.getUserID()))
					|| (user.LoginName != null && user.LoginName.equals(a.getLoginName()))) {
				list.remove(i);
			}
		}
		// Index 0 makes this account the current one for getCurAccount.
		list.add(0, new AccountBean(user.UserID, user.LoginName, user.LoginType, user.Voucher,
				user.LoginTime, user.token));
		JSONArray array = new JSONArray();
		try {
			for (AccountBean a : list) {
				JSONObject o = new JSONObject();
				o.put("UserID", a.getUserID());
				o.put("LoginName", a.getLoginName());
				o.put("LoginType", a.getLoginType());
				o.put("Voucher", a.getVoucher());
				o.put("LoginTime", a.getLoginTime());
				o.put("Token", a.getLoginToken());
				array.put(o);
			}
		} catch (JSONException e) {
			// On a JSON error nothing is written, so the stored list stays as it was.
			Logger.error(TAG + " save:" + e.toString());
			return;
		}
		// commit writes synchronously, so a getAccountList right after this sees the new list.
		getPreferences(context).edit().putString(KEY_ACCOUNTS, array.toString()).commit();
	}

	/**
	 * The stored accounts, the current one first.
	 */
	public List<AccountBean> getAccountList(Context context) {
		List<AccountBean> list = new ArrayList<AccountBean>();
		String text = getPreferences(context).getString(KEY_ACCOUNTS, "");
		// Empty text means nothing has been stored yet, which gives an empty list.
		if ("".equals(text)) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				list.add(new AccountBean(o.optString("UserID", null), o.optString("LoginName", null),
						o.optString("LoginType", null), o.optString("Voucher", null),
						o.optString("LoginTime", null), o.optString("Token", null)));
			}
		} catch (JSONException e) {
			// A parse error keeps the accounts read before it and drops the rest.
			Logger.error(TAG + " load:" + e.toString());
		}
		return list;
	}

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}
}
