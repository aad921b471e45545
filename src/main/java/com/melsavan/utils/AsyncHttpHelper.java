package com.melsavan.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * JSON POST on a background thread; the reply ("" on failure) is handed to the callback on the UI
 * thread.
 */
public class AsyncHttpHelper {

	private static AsyncHttpHelper instance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private AsyncHttpHelper() {
	}

	public static synchronized AsyncHttpHelper getInstance() {
		if (instance == null) {
			instance = new AsyncHttpHelper();
		}
		return instance;
	}

	public void post(final String url, final String jsonBody, final AsyncCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpUtil.getInstance().post(url, jsonBody);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.postResult(result);
						}
					}
				});
			}
		}, "async_http").start();
	}

	public interface AsyncCallBack {
		void postResult(String result);
	}
}
