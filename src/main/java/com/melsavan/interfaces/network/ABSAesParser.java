/*
 * Decrypts a reply with ABSCryptor and splits it at the first '#' into a signature and a JSON
 * text. The signature is checked against SignUtils.sign of that JSON text. A matching reply is
 * parsed; if its Body carries the public key entry, the key and its number are saved to shared
 * preferences and null is returned instead of the JSON. A mismatch yields a built error object
 * with RetCode 1002.
 */
package com.melsavan.interfaces.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsavan.app.AppContext;
import com.melsavan.interfaces.Cryptor.ABSCryptor;
import com.melsavan.interfaces.Cryptor.RSAConfig;
import com.melsavan.interfaces.network.framwork.IABSParser;
import com.melsavan.utils.Logger;
import com.melsavan.utils.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ABSAesParser implements IABSParser {

	private final String TAG = ABSAesParser.class.getSimpleName();

	@Override
	public JSONObject parse(String data) throws JSONException {
		ABSCryptor aesCrypto = new ABSCryptor();
		String source = aesCrypto.decrypt(data);

		Logger.info("解密后的返回值：" + source.toString());
		int index = source.indexOf('#', 0);
		String json = source.substring(index + 1);
		String sign = source.substring(0, index);

		JSONObject json_msg = null;
		// The signature comparison ignores letter case.
		if (sign.equalsIgnoreCase(SignUtils.sign(json))) {
			// 解析后的返回值
			json_msg = new JSONObject(json);
			if (json_msg.has("Body")) {
				JSONObject j = json_msg.getJSONObject("Body");

				if (j.has(RSAConfig.PUBLIC_KEY_abs)) {
					String pub = (String) j.get(RSAConfig.PUBLIC_KEY_abs);
					String numb = (String) j.get(RSAConfig.PUBLIC_KEY_NUM);

					// commit writes synchronously, so the key is stored before parse returns.
					SharedPreferences.Editor editor = AppContext.get().getSharedPreferences(RSAConfig.PUBLIC_KEY_FILE, Context.MODE_PRIVATE).edit();
					editor.putString(RSAConfig.PUBLIC_KEY_abs, pub);
					editor.putString(RSAConfig.PUBLIC_KEY_NUM, numb);
					editor.commit();
					// A key-delivery reply therefore gives the caller no JSON at all.
					json_msg = null;
				}
			}
		} else {
			json_msg = new JSONObject();
			json_msg.put("RetCode", 1002);
			json_msg.put("ErrMsg", "消息签名验证错误");
		}

		return json_msg;
	}

}
