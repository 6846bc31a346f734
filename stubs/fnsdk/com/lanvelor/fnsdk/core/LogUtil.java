// Plain stand-in of the aggregator framework's LogUtil, written from its callers.
package com.lanvelor.fnsdk.core;

import android.util.Log;

public class LogUtil {
	public static final String TAG = "FNSDK";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
