/*
 * Sends named events from Java to the Cocos2d-x script by building a cc.game.emit call and
 * evaluating it; the names for image picking and payment outcomes are kept as constants.
 */
package com.pelsaro.game;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class GameEvent
{
	private static final String TAG = "GameEvent";

	public static final String IMAGE_PICKER_DONE = "IMAGE_PICKER_DONE";
	public static final String IMAGE_PICKER_CANCELED = "IMAGE_PICKER_CANCELED";
	public static final String PAY_SUCCESS = "PAY_SUCCESS";
	public static final String PAY_CANCEL = "PAY_CANCEL";
	public static final String PAY_FAILURE = "PAY_FAILURE";

	public static void send(String event)
	{
		send(event, "");
	}

	/** Hands the event to the script: cc.game.emit(event, data). */
	public static void send(String event, String data)
	{
		// JSONObject.quote escapes quotes and backslashes, so any data lands as one valid string
		// literal; null data is sent as empty text.
		String script = "cc.game.emit(" + JSONObject.quote(event) + "," + JSONObject.quote(data == null ? "" : data) + ");";
		Log.i(TAG, script);
		Cocos2dxJavascriptJavaBridge.evalString(script);
	}
}
