/*
 * Encrypts a request's JSON with a fresh random 16-byte AES key, wraps that key with the server
 * public key from RSAConfig, and returns both Base64-encoded under the Cryptor map keys. The raw
 * AES key goes into the class-wide sessionKey, so decrypt always uses the key of the most recent
 * encrypt on any instance or thread. A reply must therefore be decrypted before the next encrypt
 * runs. Failures in either direction are logged and thrown as JSONException.
 */
package com.melsavan.interfaces.Cryptor;

import com.melsavan.utils.Logger;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;

/**
 * AES/RSA envelope. Each encrypt makes a fresh AES key and keeps it in a static field: the reply
 * to that request is decrypted by a new ABSCryptor with the same key.
 */
public class ABSCryptor implements Cryptor {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String AES = "AES/ECB/PKCS5Padding";
	private static final String RSA = "RSA/ECB/PKCS1Padding";

	/**
	 * Shared by all instances; null until the first encrypt that gets past RSA wrapping.
	 */
	private static byte[] sessionKey;

	public ABSCryptor() {
	}

	@Override
	public Map encrypt(String plainJson) throws JSONException {
		try {
			byte[] key = new byte[16];
			new SecureRandom().nextBytes(key);

			Cipher aes = Cipher.getInstance(AES);
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			byte[] data = aes.doFinal(plainJson.getBytes(UTF8));

			byte[] pub = Base64.getDecoder().decode(RSAConfig.instance().getPublicKey());
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(pub));
			Cipher rsa = Cipher.getInstance(RSA);
			rsa.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] encKey = rsa.doFinal(key);

			// Set only after the RSA step succeeds, so a failed encrypt leaves the previous key in
			// place.
			synchronized (ABSCryptor.class) {
				sessionKey = key;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put(AES_DATA, Base64.getEncoder().encodeToString(data));
			map.put(RSA_DATA, Base64.getEncoder().encodeToString(encKey));
			return map;
		} catch (Exception e) {
			Logger.error("encrypt: " + e.toString());
			throw new JSONException("encrypt failed: " + e.toString());
		}
	}

	/**
	 * Decrypts a reply with the key of the last request: "sign#json".
	 */
	@Override
	public String decrypt(String data) throws JSONException {
		byte[] key;
		synchronized (ABSCryptor.class) {
			key = sessionKey;
		}
		// Without an earlier encrypt there is no key to decrypt with.
		if (key == null || data == null) {
			throw new JSONException("decrypt: no session key or data");
		}
		try {
			Cipher aes = Cipher.getInstance(AES);
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return new String(aes.doFinal(Base64.getDecoder().decode(data)), UTF8);
		} catch (Exception e) {
			Logger.error("decrypt: " + e.toString());
			throw new JSONException("decrypt failed: " + e.toString());
		}
	}
}
