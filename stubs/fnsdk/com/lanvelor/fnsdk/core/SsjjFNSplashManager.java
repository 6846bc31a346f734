// Plain stand-in of the aggregator framework's SsjjFNSplashManager, written from its callers.
package com.lanvelor.fnsdk.core;

import android.app.Activity;

/** Shows nothing: it only counts and logs that a splash was asked for. */
public class SsjjFNSplashManager {
	private static int showCount;

	public static void showSplash(Activity activity) {
		showCount++;
		LogUtil.i("showSplash " + (activity == null ? "null" : activity.getClass().getSimpleName()));
	}

	public static int getShowCount() {
		return showCount;
	}
}
