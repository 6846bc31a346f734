// Plain stand-in of the aggregator framework's SsjjFNLogManager, written from its callers.
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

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
	 * Answers on a later turn of the main thread, as a request to the framework's server would.
	 * The id is "FN", the time in millis, "N" and a counter, for example "FN1700000000000N1"; it
	 * never holds "_". An order for no user (empty uid) is refused through onException.
	 */
	public void getOrderId(String uid, String serverId, String price, String callbackInfo,
			final SsjjFNOrderListener listener) {
		if (uid == null || uid.isEmpty()) {
			record("getOrderId refused: no uid");
			post(() -> listener.onException(new SsjjFNException("获取订单号失败：没有用户")));
			return;
		}
		String orderId;
		synchronized (this) {
			orderId = "FN" + System.currentTimeMillis() + "N" + (++orderCount);
		}
		record("getOrderId " + uid + " " + serverId + " " + price + " " + callbackInfo + " -> " + orderId);
		final Bundle data = new Bundle();
		data.putString("orderId", orderId);
		post(() -> listener.onCompleted(data));
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
