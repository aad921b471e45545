package com.melsavan.interfaces.Cryptor;

import java.util.Map;

import org.json.JSONException;

/**
 * Request/reply encryption. encrypt gives "AES_DATA" (the encrypted text) and "RSA_DATA" (its
 * key, encrypted with the server's public key); decrypt reverses the AES part of a reply.
 */
public interface Cryptor {

	String AES_DATA = "AES_DATA";
	String RSA_DATA = "RSA_DATA";

	Map encrypt(String plainJson) throws JSONException;

	String decrypt(String data) throws JSONException;
}
