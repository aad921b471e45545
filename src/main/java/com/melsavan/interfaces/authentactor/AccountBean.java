/*
 * Holds one cached account's six string fields, set once in the constructor and read through
 * getters. AccountCacheHelper builds it from a User_Schema when saving and from the stored JSON
 * when loading, where a missing field comes back as null.
 */
package com.melsavan.interfaces.authentactor;

/**
 * 登录账户: one signed-in account as AccountCacheHelper keeps it.
 */
public class AccountBean {

	private String userID;
	private String loginName;
	private String loginType;
	private String voucher;
	private String loginTime;
	private String loginToken;

	public AccountBean(String userID, String loginName, String loginType, String voucher,
			String loginTime, String loginToken) {
		this.userID = userID;
		this.loginName = loginName;
		this.loginType = loginType;
		this.voucher = voucher;
		this.loginTime = loginTime;
		this.loginToken = loginToken;
	}

	public String getUserID() {
		return userID;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getLoginType() {
		return loginType;
	}

	/**
	 * 登录凭证
	 */
	public String getVoucher() {
		return voucher;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public String getLoginToken() {
		return loginToken;
	}
}
