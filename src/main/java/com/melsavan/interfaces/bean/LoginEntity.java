package com.melsavan.interfaces.bean;

/**
 * 登录参数: how the sign-in screen of the ID plugin is opened (register type, account switch,
 * whether registration is shown, login or register, phone occupied, whether back is allowed).
 */
public class LoginEntity {

	private int regType;
	private boolean isAccountSw;
	private boolean showReg;
	private boolean login;
	private boolean phoneOccupied;
	private boolean canBack;

	public LoginEntity() {
	}

	public void setRegType(int regType) {
		this.regType = regType;
	}

	public boolean isAccountSw() {
		return isAccountSw;
	}

	public void setIsAccountSw(boolean isAccountSw) {
		this.isAccountSw = isAccountSw;
	}

	public boolean isShowReg() {
		return showReg;
	}

	public void setShowReg(boolean showReg) {
		this.showReg = showReg;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public void setPhoneOccupied(boolean phoneOccupied) {
		this.phoneOccupied = phoneOccupied;
	}

	public void setCanBack(boolean canBack) {
		this.canBack = canBack;
	}
}
