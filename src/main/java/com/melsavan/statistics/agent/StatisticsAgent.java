/*
 * Collects analytics events in one shared unbounded queue and uploads them in batches from a
 * single daemon thread. init sets the server address and the env, app and device blocks under the
 * class lock, and upload reads them under the same lock, so a later init applies to the next
 * batch. Events queued before start stay in the queue until it runs. A batch taken while no server
 * is set is dropped.
 */
package com.melsavan.statistics.agent;

import android.content.Context;

import com.melsavan.AppConfig;
import com.melsavan.statistics.model.AppInfo;
import com.melsavan.statistics.model.DeviceInfo;
import com.melsavan.statistics.model.EnvInfo;
import com.melsavan.utils.HttpUtil;
import com.melsavan.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The SDK's own analytics uploader. init() keeps the server and the environment; events are
 * queued and, once start() has been called, POSTed as JSON to the server on a background thread.
 */
public class StatisticsAgent {

	private static final String TAG = "StatisticsAgent";

	/**
	 * The queue is unbounded, so offer always succeeds, and events pile up in memory until the
	 * sender drains them.
	 */
	private static final LinkedBlockingQueue<JSONObject> sQueue = new LinkedBlockingQueue<JSONObject>();

	private static EnvInfo sEnvInfo;
	private static AppInfo sAppInfo;
	private static DeviceInfo sDeviceInfo;
	private static String sServerUrl;

	private static Thread sSender;

	public static synchronized void init(Context context, EnvInfo envInfo, AppInfo appInfo,
			DeviceInfo deviceInfo, String serverUrl) {
		sEnvInfo = envInfo;
		sAppInfo = appInfo;
		sDeviceInfo = deviceInfo;
		// The address goes through AppConfig.resolveUrl, the same mapping HttpClient.post applies.
		sServerUrl = AppConfig.resolveUrl(serverUrl);
		Logger.info("statistics server: " + sServerUrl);
	}

	/**
	 * Queues one event; params may be null.
	 */
	public static void onEvent(String eventId, Map<String, String> params) {
		JSONObject event = new JSONObject();
		try {
			event.put("eventId", eventId);
			// The time is taken when the event is queued, not when it is uploaded, so each event
			// in a batch keeps its own time.
			event.put("time", System.currentTimeMillis());
			if (params != null) {
				event.put("params", new JSONObject(params));
			}
		} catch (JSONException e) {
			Logger.error(TAG, "onEvent", e.toString());
			return;
		}
		sQueue.offer(event);
	}

	/**
	 * Starts sending the queued events (once; later calls do nothing).
	 */
	public static synchronized void start() {
		// Together with synchronized, this check allows at most one sender thread; repeated calls
		// simply return.
		if (sSender != null) {
			return;
		}
		sSender = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						List<JSONObject> batch = new ArrayList<JSONObject>();
						// take blocks until one event arrives, then drainTo adds whatever else is
						// waiting, so every batch holds at least one event. For example, five
						// queued events go up in one POST carrying five.
						batch.add(sQueue.take());
						sQueue.drainTo(batch);
						upload(batch);
					} catch (InterruptedException e) {
						// An interrupt ends the thread. sSender stays set, so a later start does
						// not create another.
						return;
					}
				}
			}
		}, "statistics_sender");
		// As a daemon, this thread doesn't keep the process alive.
		sSender.setDaemon(true);
		sSender.start();
	}

	private static void upload(List<JSONObject> events) {
		String url;
		JSONObject body = new JSONObject();
		try {
			// Reading under the class lock gives a consistent snapshot of what the last init set.
			synchronized (StatisticsAgent.class) {
				url = sServerUrl;
				if (sEnvInfo != null) {
					body.put("env", sEnvInfo.toJson());
				}
				if (sAppInfo != null) {
					body.put("app", sAppInfo.toJson());
				}
				if (sDeviceInfo != null) {
					body.put("device", sDeviceInfo.toJson());
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject e : events) {
				list.put(e);
			}
			body.put("events", list);
		} catch (JSONException e) {
			Logger.error(TAG, "upload", e.toString());
			return;
		}
		// Before init there is no address, so the batch is logged and discarded rather than kept
		// for another try.
		if (url == null) {
			Logger.error(TAG, "upload", "no statistics server, " + events.size() + " events dropped");
			return;
		}
		// The result is only logged, so a batch whose POST fails is not sent again.
		String result = HttpUtil.getInstance().post(url, body.toString());
		Logger.debug("statistics upload of " + events.size() + " events: " + result);
	}
}
