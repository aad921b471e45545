package com.melsavan.openid.channel.response;

/**
 * Reply of /rlogin.
 */
public class AutoLoginResp extends AuthResp {
}
