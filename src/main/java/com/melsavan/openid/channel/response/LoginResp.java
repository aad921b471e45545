package com.melsavan.openid.channel.response;

/**
 * Reply of /login.
 */
public class LoginResp extends AuthResp {
}
