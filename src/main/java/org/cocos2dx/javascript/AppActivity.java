/*
 * Game activity that publishes itself in static fields and routes activity results. requestIntent
 * records a handler per request code and starts the intent; onActivityResult hands each result
 * once to that handler and always to MyCardPayment. It also keeps one lazily created ImagePicker
 * behind the script-facing pickImage and getPickedImageData.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.pelsaro.game.ImagePicker;
import com.pelsaro.payment.MyCardPayment;

import java.util.HashMap;

public class AppActivity extends Activity
{
	private static final String TAG = "AppActivity";

	public static AppActivity activity = null;
	public static Context context = null;

	private static ImagePicker imagePicker = null;

	/**
	 * Keyed by request code; a second request with the same code replaces the earlier handler.
	 */
	private HashMap<Integer, IntentRequestHandler> requestHandlers = new HashMap<Integer, IntentRequestHandler>();

	public interface IntentRequestHandler
	{
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
	}

	public void requestIntent(Intent intent, int requestCode, IntentRequestHandler handler)
	{
		requestHandlers.put(requestCode, handler);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
		// remove makes each handler run at most once and keeps finished requests out of the map.
		IntentRequestHandler handler = requestHandlers.remove(requestCode);
		if(handler != null)
		{
			handler.onActivityResult(requestCode, resultCode, data);
		}
		// Runs for every result, whether or not a handler matched.
		MyCardPayment.onActivityResult(requestCode, resultCode, data);
	}

	/** Called by the script: opens the image picker; the result comes as GameEvent IMAGE_PICKER_DONE/CANCELED. */
	public static boolean pickImage(boolean fromPhotoLibrary, boolean fromCapture, int targetSize, boolean compressPng, boolean compressJpeg)
	{
		if(imagePicker == null)
		{
			imagePicker = new ImagePicker();
		}
		return imagePicker.startPick(fromPhotoLibrary, fromCapture, targetSize, compressPng, compressJpeg);
	}

	/** Called by the script after IMAGE_PICKER_DONE: the picked image's bytes, Base64. */
	public static String getPickedImageData()
	{
		// With no picker ever created there is no image, so empty text is returned.
		if(imagePicker == null)
		{
			return "";
		}
		return Base64.encodeToString(imagePicker.getImageData(), Base64.NO_WRAP);
	}
}
