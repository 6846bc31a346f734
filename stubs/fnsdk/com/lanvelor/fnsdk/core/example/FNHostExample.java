// Plain stand-in of the aggregator framework's host part, written from the adapter it drives.
package com.lanvelor.fnsdk.core.example;

import android.app.Activity;
import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the adapter by class name, as the framework does, and drives it. run() chains
 * init, login, the role logs, pay and exit, each step starting when the one before succeeded;
 * the step methods can also be called one by one. Every result is logged under TAG and kept.
 */
public class FNHostExample {
	public static final String ADAPTER_CLASS = "com.lanvelor.fnsdk.platform.FNAdapterKeyiGame";
	public static final String TAG = "FNHost";
	public static final String SERVER_ID = "1", SERVER_NAME = "S1", ROLE_ID = "r1", ROLE_NAME = "hero";

	private final SsjjFNAdapter adapter;
	private final List<String> results = new ArrayList<>();
	private Activity activity;
	private String uid;
	private String userName;
	private boolean chain;

	public FNHostExample() throws ReflectiveOperationException {
		adapter = createAdapter(ADAPTER_CLASS);
		adapter.setUserListener(new SsjjFNUserListener() {
			@Override public void onLoginSucceed(SsjjFNUser user) {
				uid = user.uid;
				userName = user.name;
				report("login onLoginSucceed uid=" + user.uid + " name=" + user.name + " ext=" + user.ext);
				if (chain) { roleLogs(); pay("6"); exit(); }
			}
			@Override public void onLoginFailed(String msg) { report("login onLoginFailed " + msg); }
			@Override public void onLogout() { report("user onLogout"); }
		});
	}

	/** The constructor of a plug-in is package-private, so it is opened before use. */
	public static SsjjFNAdapter createAdapter(String className) throws ReflectiveOperationException {
		Constructor<?> c = Class.forName(className).getDeclaredConstructor();
		c.setAccessible(true);
		return (SsjjFNAdapter) c.newInstance();
	}

	public SsjjFNAdapter getAdapter() { return adapter; }

	public List<String> getResults() { return new ArrayList<>(results); }

	public String getUid() { return uid; }

	/** init, then on success login, then on login the role logs, pay("6") and exit. */
	public void run(Activity activity) {
		chain = true;
		report("isSurportFunc logout=" + adapter.isSurportFunc(SsjjFNTag.FUNC_logout)
				+ " showPlatformExitDialog=" + adapter.isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog));
		init(activity);
	}

	public void init(Activity activity) {
		this.activity = activity;
		adapter.init(activity, new SsjjFNInitListener() {
			@Override public void onSucceed() { report("init onSucceed"); if (chain) login(); }
			@Override public void onFailed(String msg) { report("init onFailed " + msg); }
		});
	}

	public void login() { adapter.login(activity); }

	public void logout() { adapter.logout(activity); }

	public void roleLogs() {
		adapter.logLoginFinish(uid);
		adapter.logSelectServer("1", userName, SERVER_ID);
		adapter.logCreateRole(ROLE_ID, ROLE_NAME, SERVER_ID, SERVER_NAME);
		adapter.logEnterGame(ROLE_ID, ROLE_NAME, "1", SERVER_ID, SERVER_NAME);
		adapter.logRoleLevel("2", SERVER_ID);
		report("role logs sent");
	}

	/** The product id names its price ("com.example.6rmb"), as the server prices an order by it. */
	public void pay(String price) {
		SsjjFNProduct p = new SsjjFNProduct();
		p.uid = uid; p.serverId = SERVER_ID; p.price = price; p.callbackInfo = "cb";
		p.productId = "com.example." + price + "rmb"; p.roleId = ROLE_ID; p.roleName = ROLE_NAME; p.level = "2";
		adapter.pay(activity, p, new SsjjFNPayListener() {
			@Override public void onSucceed() { report("pay onSucceed"); }
			@Override public void onFailed(String msg) { report("pay onFailed " + msg); }
		});
	}

	public void exit() { adapter.exit(() -> report("exit onCompleted")); }

	public void showPlatformExitDialog() { adapter.showPlatformExitDialog(() -> report("exitDialog onExit")); }

	private void report(String line) {
		results.add(line);
		Log.i(TAG, line);
	}
}
