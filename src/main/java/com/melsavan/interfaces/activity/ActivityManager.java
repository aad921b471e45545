package com.melsavan.interfaces.activity;

import android.app.Activity;

import com.melsavan.ui.activity.iapppay.IAppPayHubActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open screens in the order they were created, so the pay flow can be closed as a
 * whole or back to its pay hub.
 */
public final class ActivityManager {
	private static ActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every registered screen.
	 */
	public synchronized void finishAllActivity() {
		List<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (int i = open.size() - 1; i >= 0; i--) {
			Activity activity = open.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Finishes the screens opened after the newest pay hub, so the hub is on top again. Without a
	 * hub nothing is finished.
	 */
	public synchronized void finishToPayHub() {
		int hub = -1;
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (activity instanceof PayHubActivity || activity instanceof IAppPayHubActivity) {
				hub = i;
				break;
			}
		}
		Logger.debug("finishToPayHub hub index:" + hub);
		if (hub < 0) {
			return;
		}
		while (activities.size() > hub + 1) {
			Activity activity = activities.remove(activities.size() - 1);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
