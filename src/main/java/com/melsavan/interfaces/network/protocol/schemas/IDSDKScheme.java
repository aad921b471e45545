package com.melsavan.interfaces.network.protocol.schemas;

/**
 * Each constant pairs a sign-in plugin package name with the fully qualified class name of its
 * IDSDKInterface implementation inside that package, as PayChannelScheme does for pay channels.
 */
public enum IDSDKScheme {

	/**
	 * 账号登录、注册
	 */
	IAPPPAY("com.melsavan.openid.channel", "com.melsavan.openid.channel.OpenIdHandler");

	private String idSDKName;
	private String idSDKEntry;

	private IDSDKScheme(String idSDKName, String idSDKEntry) {
		this.idSDKName = idSDKName;
		this.idSDKEntry = idSDKEntry;
	}

	public final String getIdSDKEntry() {
		return idSDKEntry;
	}

	public final String getIdSDKName() {
		return idSDKName;
	}

}
