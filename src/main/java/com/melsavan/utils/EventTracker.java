package com.melsavan.utils;

import com.melsavan.statistics.agent.StatisticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's event tracking: every event goes to StatisticsAgent. Events tracked after beginPay()
 * carry that payment's sequence number.
 */
public class EventTracker {

	private static int sPaySeq = 0;

	/**
	 * Starts tracking for a new SDK session: no payment begun yet.
	 */
	public static synchronized void initialize() {
		sPaySeq = 0;
	}

	/**
	 * Marks the start of a new payment.
	 */
	public static synchronized void beginPay() {
		sPaySeq++;
	}

	/**
	 * Sends one event; params may be null.
	 */
	public static void trackEvent(String id, Map<String, String> params) {
		Map<String, String> all = new HashMap<String, String>();
		if (params != null) {
			all.putAll(params);
		}
		synchronized (EventTracker.class) {
			if (sPaySeq > 0) {
				all.put("paySeq", String.valueOf(sPaySeq));
			}
		}
		Logger.debug("event " + id + " " + all);
		StatisticsAgent.onEvent(id, all);
	}
}
