package com.melsavan.openid.channel.response;

/**
 * Reply of /reg.
 */
public class RegisResp extends AuthResp {
}
