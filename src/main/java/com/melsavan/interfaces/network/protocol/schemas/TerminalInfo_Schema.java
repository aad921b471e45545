/*
 * Writes device details into a given request body. The model and OS release are always written;
 * the network type and screen size are added only when the app context is available. readFrom does
 * nothing, and the same body object is returned.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.melsavan.app.AppContext;
import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端信息: 机型、系统版本、网络类型和屏幕尺寸, 写入请求的 Body
 */
public class TerminalInfo_Schema extends ABSIO {

	@Override
	public void readFrom(JSONObject json) throws JSONException {
	}

	/**
	 * Adds the terminal keys to body and returns it.
	 */
	@Override
	public JSONObject writeTo(JSONObject body) throws JSONException {
		// A null body is returned as null, unchanged.
		if (body != null) {
			body.put("Model", Build.MODEL);
			body.put("OsVersion", Build.VERSION.RELEASE);
			Context context = AppContext.get();
			if (context != null) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// With no active network, NetType is left out rather than written empty.
				NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
				if (info != null) {
					body.put("NetType", info.getTypeName());
				}
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// Width comes first, then height, in pixels; for example, 1080 and 1920 give
				// "1080x1920".
				body.put("Screen", dm.widthPixels + "x" + dm.heightPixels);
			}
		}
		return body;
	}
}
