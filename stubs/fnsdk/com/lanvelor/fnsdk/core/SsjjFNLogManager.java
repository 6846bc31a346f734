// Plain stand-in of the aggregator framework's SsjjFNLogManager, written from its callers.
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;

/** Prints each log call as one line ("name arg1 arg2 ...") through LogUtil. */
public class SsjjFNLogManager {
	private static final SsjjFNLogManager INSTANCE = new SsjjFNLogManager();

	private int orderCount;

	private SsjjFNLogManager() {
	}

	public static SsjjFNLogManager getInstance() {
		return INSTANCE;
	}

	private void record(String line) {
		LogUtil.i(line);
	}

	public void logAppOpen(Activity activity) {
		record("logAppOpen");
	}

	public void logBeforeLogin() {
		record("logBeforeLogin");
	}

	public void logLoginFinish(String uid) {
		record("logLoginFinish " + uid);
	}

	public void logSelectServer(String level, String uid, String userName, String serverId) {
		record("logSelectServer " + level + " " + uid + " " + userName + " " + serverId);
	}

	public void logCreateRole(String roleName, String uid, String serverId) {
		record("logCreateRole " + roleName + " " + uid + " " + serverId);
	}

	public void logRoleLevel(String level, String uid, String serverId) {
		record("logRoleLevel " + level + " " + uid + " " + serverId);
	}

	public void logEnterGame(String roleId, String roleName, String level, String serverId, String serverName) {
		record("logEnterGame " + roleId + " " + roleName + " " + level + " " + serverId + " " + serverName);
	}

	/**
	 * Hands an order id to the listener before returning. The id is "FN", the time in millis, "N"
	 * and a counter, for example "FN1700000000000N1"; it never holds "_".
	 */
	public void getOrderId(String uid, String serverId, String price, String callbackInfo,
			SsjjFNOrderListener listener) {
		String orderId;
		synchronized (this) {
			orderId = "FN" + System.currentTimeMillis() + "N" + (++orderCount);
		}
		record("getOrderId " + uid + " " + serverId + " " + price + " " + callbackInfo + " -> " + orderId);
		Bundle data = new Bundle();
		data.putString("orderId", orderId);
		listener.onCompleted(data);
	}
}
