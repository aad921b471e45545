/*
 * Fetches a bitmap over HTTP on a new thread for each setImage call. Only when decoding gives a
 * bitmap does it post to the main thread to show it and make the given container visible. Failures
 * are logged and leave both the image and the container unchanged.
 */
package com.melsavan.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melsavan.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageView that loads its picture from a URL on a background thread and shows its container
 * once the picture has arrived.
 */
public class RemoteImageView extends ImageView {

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(final String url, final RelativeLayout container) {
		// Bound to the main looper so the view and the container are changed on the UI thread,
		// whatever thread calls setImage.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						setImageBitmap(bitmap);
						container.setVisibility(View.VISIBLE);
					}
				});
			}
		}).start();
	}

	private static Bitmap loadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each wait at most 10 s, so a stalled server ends in an exception
			// and a null bitmap.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.error("load image failed: " + url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
