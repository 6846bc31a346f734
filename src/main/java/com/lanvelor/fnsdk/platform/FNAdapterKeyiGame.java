/*
 * Connects the game's adapter calls to the Lgame SDK. init registers Lgame's logout and payment
 * callbacks once Lgame init succeeds, login turns Lgame's login info into an SsjjFNUser, and pay
 * first fetches an order id from SsjjFNLogManager and then starts an Lgame payment. The log*
 * methods cache role and server fields, which later extra-data reports and payments reuse.
 * mActivity holds the activity passed most recently and is used by the lifecycle forwarders and
 * callbacks, so init has to run before them. isLogout separates a logout asked for through
 * logout() from one raised by Lgame itself, which leads to a fresh login.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IPaymentCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAdapterKeyiGame extends SsjjFNAdapter {
	private Activity mActivity;
	private String mFNSDKOrderId = "";
	/**
	 * Role and server defaults are reported until a log* call replaces them; an Lgame-side logout
	 * restores these same values.
	 */
	private String mRoleId = "0";
	private String mRoleName = "无";
	private String mRoleLevel = "0";
	private String mServerId = "0";
	private String mServerName = "无";
	private String mUserName = "";
	/**
	 * 是否主动调用过logout
	 */
	private boolean isLogout = false;

	private SsjjFNUserListener mUserListener;
	private SsjjFNPayListener mPayListener;
	/**
	 * Set on login success and overwritten by logLoginFinish; sent as the user code in payments
	 * and extra-data reports.
	 */
	private String mUid;
	private Timer mTimer;

	/**
	 * Copies the platform config into FNConfig, so toUser's fnpid and fngid come from
	 * FNConfigKeyiGame.
	 */
	FNAdapterKeyiGame() {
		FNConfig.fn_gameId = FNConfigKeyiGame.fn_gameId;
		FNConfig.fn_platformId = FNConfigKeyiGame.fn_platformId;
		FNConfig.fn_platformTag = FNConfigKeyiGame.fn_platformTag;
	}

	@Override
	public boolean isSurportFunc(String funcName) {
		// Only these three names count as supported; "onRequestPermissionsResult" matches the
		// command that invoke handles.
		return isIn(funcName,
				SsjjFNTag.FUNC_logout,
				SsjjFNTag.FUNC_showPlatformExitDialog,
				"onRequestPermissionsResult"
		);

	}

	@Override
	public void init(final Activity activity, final SsjjFNInitListener initListener) {

		mActivity = activity;
		// On the UI thread: app-open log, splash, Lgame.onCreate, then Lgame.init, in that order.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNLogManager.getInstance().logAppOpen(activity);
				SsjjFNSplashManager.showSplash(activity);
				Lgame.onCreate(mActivity);
				Lgame.init(activity, FNConfigKeyiGame.gameId, FNConfigKeyiGame.gameKey, new InitListener() {
					@Override
					public void initSuccess(String s) {
						// Callbacks are registered only after init succeeds, so no logout or
						// payment events reach this adapter before then.
						Lgame.setUserListener(new UserApiListenerInfo() {
							@Override
							public void onLogout(Object logoutMsg) {
								super.onLogout(logoutMsg);
								// Lgame's logout callback is acted on only when its message equals
								// "logout".
								if ("logout".equals(logoutMsg)) {
									if (mUserListener != null) {
										mUserListener.onLogout();
									}
									// If logout() did not start this logout, the cached role and
									// server are reset and login is reopened, provided a user
									// listener is set. Otherwise the flag is cleared, so the next
									// Lgame-side logout re-logs in again.
									if (!isLogout) {
										if (mUserListener != null) {
											mRoleName = "无";
											mRoleLevel = "0";
											mRoleId = "0";
											mServerId = "0";
											mServerName = "无";
											LogUtil.i("小助手调用logout ,调用登录");
											login(mActivity);
										}
									} else {
										isLogout = false;
										LogUtil.i("主动调用logout ,不调用登录");
									}
								}
							}
						});
						Lgame.setPaymentCallback(new IPaymentCallback() {
							@Override
							public void paySuccess(String s) {
								mPayListener.onSucceed();
							}
						});
						// Success is reported only after both callbacks are set.
						initListener.onSucceed();
					}

					@Override
					public void fail(String s) {
						initListener.onFailed(s);
					}
				});
			}
		});
	}

	@Override
	public void setUserListener(SsjjFNUserListener listener) {
		mUserListener = listener;
	}

	@Override
	public void login(final Activity activity) {
		// Runs on the UI thread and records the activity, so later lifecycle calls and callbacks
		// use it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNLogManager.getInstance().logBeforeLogin();
				mActivity = activity;
				Lgame.login(activity, new LoginListener() {
					@Override
					public void loginSuccess(Object o) {
						// The login payload is cast to LoginMessageInfo.
						LoginMessageInfo info = (LoginMessageInfo) o;

						String userName = info.getUserName();
						String userCode = info.getUserCode();
						String loginToken = info.getLoginToken();
						SsjjFNUser user = toUser(userName, userCode, loginToken);
						// mUid is stored before the listener is notified, so a pay call made from
						// that callback already has the user code.
						mUid = user.uid;
						mUserListener.onLoginSucceed(user);
					}

					@Override
					public void fail(String s) {
						mUserListener.onLoginFailed(s);
					}
				});

			}
		});

	}


	/**
	 * The uid and the "uid" key both take userCode. For example, userCode "42" and userName "bob"
	 * give uid "42", name "bob", and ext holding uid, name, UserCode, LoginToken, sdkVersion,
	 * fnpid and fngid. If put throws, ext keeps only the keys added before the failure.
	 */
	private SsjjFNUser toUser(String userName, String userCode, String loginToken) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("uid", userCode);
			jsonObj.put("name", userName);
			jsonObj.put("UserCode", userCode);
			jsonObj.put("LoginToken", loginToken);
			jsonObj.put("sdkVersion", "3.7.0");
			jsonObj.put("fnpid", FNConfig.fn_platformId);
			jsonObj.put("fngid", FNConfig.fn_gameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SsjjFNUser user = new SsjjFNUser();
		user.uid = userCode;
		user.name = userName;
		user.ext = jsonObj.toString();

		return user;
	}


	@Override
	public void logout(Activity activity) {
		mActivity = activity;
		// Set before Lgame.logout so that the onLogout callback sees it and skips the automatic
		// re-login.
		isLogout = true;
		Lgame.logout(activity);
	}

	@Override
	public void switchUser(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
		mActivity = activity;
		// Kept for the paySuccess callback registered in init; the latest pay call replaces it.
		mPayListener = listener;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNLogManager.getInstance().getOrderId(
						productInfo.uid,
						productInfo.serverId,
						productInfo.price,
						productInfo.callbackInfo, new SsjjFNOrderListener() {
							@Override
							public void onException(SsjjFNException e) {
								Log.d("mFNSDKOrderId", e.getMessage());
								// Without an order id there is no payment: the game is told.
								listener.onFailed(e.getMessage());
							}

							@Override
							public void onCompleted(Bundle data) {
								// The order id gets the uid appended: orderId "A1" and uid "9"
								// give "A1_9".
								mFNSDKOrderId = data.getString("orderId") + "_" + productInfo.uid;
								// The payment starts once the order id has come back.
								// billNo is the text before the first "_", so "A1_9" gives "A1".
								String billNo = mFNSDKOrderId.split("_")[0];
								// Packs the billNo, callback info, server and uid with markers:
								// "A1", "cb", "3" and "9" give "A1c__cbs__3u__9".
								String extraInfo = billNo + "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;
								// 校验金额格式
								try {
									// The price must parse as an int: "6" passes, "6.00" fails. A
									// failure ends the payment after the order id was already
									// fetched.
									Integer.valueOf(productInfo.price);
								} catch (NumberFormatException e) {
									e.printStackTrace();
									listener.onFailed("金额格式不正确，price=" + productInfo.price);
									return;
								}
								PaymentInfo paymentInfo = new PaymentInfo();
								paymentInfo.setBillNo(billNo);
								paymentInfo.setProductId(productInfo.productId);

								paymentInfo.setExtraInfo(extraInfo);
								paymentInfo.setServerId(productInfo.serverId);
								// The server name comes from the cache set by logCreateRole or
								// logEnterGame, not from productInfo.
								paymentInfo.setServerName(mServerName);
								paymentInfo.setRoleName(productInfo.roleName);
								paymentInfo.setRoleId(productInfo.roleId);
								paymentInfo.setLevel(productInfo.level);
								paymentInfo.setBalance("0");
								paymentInfo.setCurrency("0");
								paymentInfo.setVip("0");
								paymentInfo.setPartyName("无");
								paymentInfo.setUserCode(mUid);
								Lgame.payment(activity, paymentInfo);
							}
						});
			}
		});
	}

	@Override
	public void logLoginFinish(String uid) {
		// Replaces the uid taken from login, and is used in every later report and payment.
		this.mUid = uid;
		SsjjFNLogManager.getInstance().logLoginFinish(uid);
	}

	@Override
	public void logSelectServer(String level, String userName, String serverId) {

		// Caches the level and server. The role id, role name and server name sent below remain
		// the earlier cached values.
		this.mRoleLevel = level;
		this.mServerId = serverId;
		this.mUserName = userName;
		SsjjFNLogManager.getInstance().logSelectServer(level, mUid, mUserName, serverId);
		ExtraDataInfo info = new ExtraDataInfo();
		info.setScene_Id("selectServer");
		info.setServerId(serverId);
		info.setServerName(mServerName);
		info.setRoleId(mRoleId);
		info.setRoleName(mRoleName);
		Lgame.setExtraData(mActivity, info);

	}

	@Override
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		// Caches the role and server. The level reported is the cached mRoleLevel, since no level
		// is passed in.
		this.mRoleId = roleId;
		this.mRoleName = roleName;
		this.mServerId = serverId;
		this.mServerName = serverName;
		SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
		ExtraDataInfo info = new ExtraDataInfo();
		info.setScene_Id("createRole");
		info.setProcessId("0");
		info.setRoleId(roleId);
		info.setRoleTime("" + System.currentTimeMillis());
		info.setRoleName(roleName);
		info.setLevel(mRoleLevel);
		info.setServerId(serverId);
		info.setServerName(serverName);
		info.setBalance("0");
		info.setVip("0");
		info.setCurrency("0");
		info.setPower("0");
		info.setUserCode(mUid);
		Lgame.setExtraData(mActivity, info);

	}

	@Override
	public void logRoleLevel(String level, String serverId) {
		// Role id, name and server name come from the cache; only level and server are updated
		// here.
		this.mRoleLevel = level;
		this.mServerId = serverId;
		SsjjFNLogManager.getInstance().logRoleLevel(level, mUid, serverId);
		ExtraDataInfo info = new ExtraDataInfo();
		info.setScene_Id("levelUp");
		info.setProcessId("0");
		info.setRoleId(mRoleId);
		info.setRoleTime("" + System.currentTimeMillis());
		info.setRoleName(mRoleName);
		info.setLevel(level);
		info.setServerId(serverId);
		info.setServerName(mServerName);
		info.setBalance("0");
		info.setVip("0");
		info.setCurrency("0");
		info.setPower("0");
		info.setUserCode(mUid);
		Lgame.setExtraData(mActivity, info);
	}

	@Override
	public void logEnterGame(String roleId, String roleName, String level, String serverId, String serverName) {
		// Caches all five fields, so later level-ups, server selections and payments report this
		// role.
		this.mRoleId = roleId;
		this.mRoleName = roleName;
		this.mRoleLevel = level;
		this.mServerId = serverId;
		this.mServerName = serverName;
		SsjjFNLogManager.getInstance().logEnterGame(roleId, roleName, level, serverId, serverName);
		ExtraDataInfo info = new ExtraDataInfo();
		info.setScene_Id("enterServer");
		info.setProcessId("0");
		info.setRoleId(roleId);
		info.setRoleTime("" + System.currentTimeMillis());
		info.setRoleName(roleName);
		info.setLevel(level);
		info.setServerId(serverId);
		info.setServerName(serverName);
		info.setBalance("0");
		info.setVip("0");
		info.setCurrency("0");
		info.setPower("0");
		info.setUserCode(mUid);
		Lgame.setExtraData(mActivity, info);
	}

	@Override
	public void exit(SsjjFNExitListener listener) {
		// Completes at once without calling Lgame; the Lgame exit flow lives in
		// showPlatformExitDialog.
		listener.onCompleted();
	}


	@Override
	public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
		// onExit fires only when Lgame reports the string "exit"; the fail callback takes no
		// action.
		Lgame.exit(mActivity, new ExitListener() {
			@Override
			public void ExitSuccess(String s) {
				if ("exit".equals(s)) {
					listener.onExit();
				}

			}

			@Override
			public void fail(String s) {

			}
		});
	}

	/**
	 * Each lifecycle forwarder passes mActivity, so init or another activity-taking call must have
	 * set it first.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Lgame.onStart(mActivity);
	}


	@Override
	public void onRestart() {
		super.onRestart();
		Lgame.onRestart(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		Lgame.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		Lgame.onPause(mActivity);
	}

	@Override
	public void onStop() {
		super.onStop();
		Lgame.onStop(mActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Lgame.onDestroy(mActivity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Lgame.onActivityResult(mActivity, requestCode, resultCode, data);
	}


	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lgame receives only the intent here, with no activity.
		Lgame.onNewIntent(intent);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean invoke(Activity activity, String cmd, SsjjFNParams params, SsjjFNListener listener) {
		// The command match ignores case. requestCode defaults to 0, and the arrays are cast from
		// params. Returns true only for this command and false for any other.
		if (cmd.equalsIgnoreCase("onRequestPermissionsResult")) {
			Lgame.onRequestPermissionsResult(
					mActivity, params.get("requestCode", 0),
					(String[]) params.getObj("permissions"),
					(int[]) params.getObj("grantResults")
			);
			return true;
		}
		return false;
	}
}
