// Plain stand-in of the aggregator framework's SsjjFNSplashManager, written from its callers.
package com.lanvelor.fnsdk.core;

import android.app.Activity;

/** Shows nothing: it only logs that a splash was asked for. */
public class SsjjFNSplashManager {
	public static void showSplash(Activity activity) {
		LogUtil.i("showSplash " + (activity == null ? "null" : activity.getClass().getSimpleName()));
	}
}
