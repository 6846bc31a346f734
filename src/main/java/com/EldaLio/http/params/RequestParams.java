/*
 * Builds the key/value maps that are sent as request parameters for the SDK's HTTP calls: login,
 * account, payment, order, card, gift, share, logging, role and ad reporting. Most builders start
 * from baseParams (game id, game version, agent, package name). Many then pass the map through
 * addDeviceParams to add device identifiers and patch state, and finally put their own
 * call-specific keys. Because every step writes into the same HashMap, a later put with the same
 * key replaces the earlier value. Shared state is the static DeviceInfo cache, the AppConfig
 * globals and the application context from LApplication. A few role builders skip baseParams and
 * start from an empty map.
 */
package com.EldaLio.http.params;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.LApplication;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.core.SdkConfig;
import com.EldaLio.model.UnionCard;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.utils.ConfigStore;
import com.EldaLio.utils.DeviceChecks;
import com.EldaLio.utils.DeviceInfo;
import com.EldaLio.utils.PreferenceUtils;
import com.EldaLio.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Has only static members; every public method returns a fresh HashMap that the caller owns and
 * may add to.
 */
public class RequestParams {
	/**
	 * Created on the first addDeviceParams call and reused by every later call, so device values
	 * come from one shared DeviceInfo object for the life of the process.
	 */
	private static DeviceInfo deviceInfo;

	/**
	 * Shared starting map for most builders. "agent" is converted to a String here, but several
	 * role builders later overwrite it with the raw AppConfig.agent value.
	 */
	private static HashMap<String, Object> baseParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("gid", AppConfig.gameId);
		params.put("gameVer", AppConfig.gameVersion);
		params.put("agent", AppConfig.agent + "");
		// Without an application context the "package" key is left out and a toast is shown, but
		// the map is still returned with the other three keys.
		if (LApplication.getAppContext() == null) {
			ToastUtils.show(SdkConfig.getInstance().context, "游戏未继承LApplication");
		} else {
			params.put("package", LApplication.getAppContext().getPackageName());
		}
		return params;
	}

	/**
	 * Writes into the map it is given and returns that same map, so callers may ignore the return
	 * value or reassign it. The map's existing keys are kept, except any it overwrites, such as
	 * "type".
	 */
	public static HashMap<String, Object> addDeviceParams(Context context, HashMap<String, Object> params) {
		if (deviceInfo == null)
			deviceInfo = new DeviceInfo();
		// Appending "" turns each value into a String, so a null from DeviceInfo is sent as the
		// text "null" rather than as a missing value; imei and imei2 are put as returned.
		params.put("udid", deviceInfo.getUdid() + "");
		params.put("mac", deviceInfo.getMac() + "");
		params.put("serial", deviceInfo.getSerial() + "");
		params.put("imei", deviceInfo.getImei());
		params.put("imei2", deviceInfo.getImei2());
		params.put("systemId", deviceInfo.getSystemId() + "");
		params.put("systemInfo", deviceInfo.getSystemInfo() + "");
		params.put("screen", deviceInfo.getScreen() + "");
		// Fixed at "1" here. A builder that puts "type" after this call replaces it, as
		// typedParams does with its int argument.
		params.put("type", "1");
		params.put("net", deviceInfo.getNet() + "");

		// A patch only counts when it was built for the current SDK version
		String patchVersion = PreferenceUtils.getString(context, "PATCH_SDK_VERSION", "0");
		// The patch version is read from the passed context, but the SDK version is read from the
		// application context; when no SDK version is stored, "5.7" is used.
		String sdkVer = ConfigStore.getString(LApplication.getAppContext(), "okSdkVersion");
		if (TextUtils.isEmpty(sdkVer))
			sdkVer = "5.7";
		// Example: stored patch "5.6" with SDK "5.7" sends the String "1". Stored patch "5.7" with
		// a stored dex version of 3 sends the Integer 3, and with no stored dex version it sends
		// the Integer 1.
		if (!sdkVer.equals(patchVersion)) {
			params.put("patch", "1");
		} else {
			int dexVersion = PreferenceUtils.getInt(context, "PATCH_DEX_VERSION", 1);
			params.put("patch", dexVersion);
		}

		params.put("oaid", AppConfig.oaid);
		params.put("vaid", AppConfig.vaid);
		params.put("aaid", AppConfig.aaid);
		params.put("is_support_oaid", AppConfig.isSupportOaid);
		params.put("oaid_sdk_init_code", AppConfig.oaidSdkInitCode);
		return params;
	}

	/**
	 * Adds four emulator/environment flags on top of the base and device keys. The light-sensor
	 * check always uses the application context, not the context argument.
	 */
	public static HashMap<String, Object> getDeviceParams(Context context) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("bluetoothNotEnable", DeviceChecks.isBluetoothNotEnabled());
		params.put("lightSensorNotEnable", DeviceChecks.isLightSensorNotEnabled(LApplication.getAppContext()));
		params.put("isComputerCPU", DeviceChecks.isComputerCpu());
		params.put("isEmulator", DeviceChecks.isEmulator());
		return params;
	}

	/**
	 * Falls back to the application context when the caller passes null, so the preference reads
	 * in addDeviceParams get a context.
	 */
	public static HashMap<String, Object> loginParams(Context context, String userName, String password) {
		HashMap<String, Object> params = baseParams();
		Context context_tmp = context;
		if (context_tmp == null)
			context_tmp = LApplication.getAppContext();
		params = addDeviceParams(context_tmp, params);
		params.put("userName", userName);
		params.put("password", password);
		return params;
	}

	/**
	 * Uses the same null-context fallback as loginParams, with the phone number, verification code
	 * and code type added.
	 */
	public static HashMap<String, Object> mobileParams(Context context, String mobile, String code, String codeType) {
		HashMap<String, Object> params = baseParams();
		Context context_tmp = context;
		if (context_tmp == null)
			context_tmp = LApplication.getAppContext();
		params = addDeviceParams(context_tmp, params);
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("codeType", codeType);
		return params;
	}

	/**
	 * Just the base and device keys, with the null-context fallback; contextParams builds the same
	 * keys but without the fallback.
	 */
	public static HashMap<String, Object> defaultParams(Context context) {
		HashMap<String, Object> params = baseParams();
		Context context_tmp = context;
		if (context_tmp == null)
			context_tmp = LApplication.getAppContext();
		params = addDeviceParams(context_tmp, params);
		return params;
	}

	/**
	 * The context is used as passed, with no fallback. The session id is sent under the "extra"
	 * key.
	 */
	public static HashMap<String, Object> sessionParams(Context context, String uid, String token, String userName, String sessionId) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("uid", uid);
		params.put("token", token);
		params.put("userName", userName);
		params.put("extra", sessionId);
		return params;
	}

	/**
	 * Reuses the account-login keys: the token goes under "userName", the access code under
	 * "password" and the int sign under "oneKey".
	 */
	public static HashMap<String, Object> oneKeyLoginParams(Context context, String token, String accessCode, int sign) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("userName", token);
		params.put("password", accessCode);
		params.put("oneKey", sign);
		return params;
	}

	/**
	 * Sends the token under "mobile", the access code under "password" and the sign under "code".
	 */
	public static HashMap<String, Object> phoneLoginParams(Context context, String token, String accessCode, String sign) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("mobile", token);
		params.put("password", accessCode);
		params.put("code", sign);
		return params;
	}

	/**
	 * No device keys are added, only the base keys plus the user code, name and ID number.
	 */
	public static HashMap<String, Object> realNameParams(Context context, String name, String idCardNo, String userCode) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", userCode);
		params.put("realName", name);
		params.put("IDCard", idCardNo);
		return params;
	}

	/**
	 * Base keys plus "userCode" only; userCodeParams and userOnlyParams produce the same map.
	 */
	public static HashMap<String, Object> userParams(Context context, String userCode) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", userCode);
		return params;
	}

	/**
	 * Registration sends no device keys, unlike loginParams.
	 */
	public static HashMap<String, Object> registerParams(Context context, String userName, String password, String userCode) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", userCode);
		params.put("userName", userName);
		params.put("password", password);
		return params;
	}

	/**
	 * Device keys are added before the binding fields, so none of these four keys is overwritten.
	 */
	public static HashMap<String, Object> bindMobileParams(Context context, String mobilephone, String password, String code, String user_code) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("userCode", user_code);
		params.put("mobile", mobilephone);
		params.put("password", password);
		params.put("code", code);
		return params;
	}

	public static HashMap<String, Object> smsVerifyParams(Context context, String mobilephone, String code, String user_code) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("userCode", user_code);
		params.put("mobile", mobilephone);
		params.put("code", code);
		return params;
	}

	/**
	 * Old and new passwords are sent as given.
	 */
	public static HashMap<String, Object> changePasswordParams(Context context, String old_password, String new_password, String user_code) {
		HashMap<String, Object> params = baseParams();
		params.put("passwordOld", old_password);
		params.put("passwordNew", new_password);
		params.put("userCode", user_code);
		return params;
	}

	/**
	 * No device keys are added, so "type" holds the verification type rather than the "1" that
	 * addDeviceParams would set.
	 */
	public static HashMap<String, Object> smsSendParams(Context context, String mobile, String verification_type) {
		HashMap<String, Object> params = baseParams();
		params.put("mobile", mobile);
		params.put("type", verification_type);
		return params;
	}

	/**
	 * Base keys plus phone, verification code and new password, with no device keys.
	 */
	public static HashMap<String, Object> resetPasswordParams(Context context, String mobile, String code, String pwd) {
		HashMap<String, Object> params = baseParams();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("password", pwd);
		return params;
	}

	/**
	 * The log text is sent as a single "log" value after the device keys.
	 */
	public static HashMap<String, Object> logParams(Context context, String packMsg) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("log", packMsg);
		return params;
	}

	/**
	 * Numeric-looking role fields go through valueOrZero, so an empty level, vip, balance,
	 * currency, power or role time is sent as "0". For example, a level of "" becomes "0" while
	 * "12" stays "12". Scene, process, role and server fields are sent as returned, including
	 * null.
	 */
	public static HashMap<String, Object> roleReportParams(Context context, ExtraDataInfo extraData, String user_code) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("userCode", user_code + "");
		params.put("sceneId", extraData.getScene_Id());
		params.put("processId", extraData.getProcessId());
		params.put("roleId", extraData.getRoleId());
		params.put("roleTime", valueOrZero(extraData.getRoleTime()));
		params.put("roleName", extraData.getRoleName());
		params.put("serverId", extraData.getServerId());
		params.put("serverName", extraData.getServerName());
		params.put("level", valueOrZero(extraData.getLevel()));
		params.put("vip", valueOrZero(extraData.getVip()));
		params.put("balance", valueOrZero(extraData.getBalance()));
		params.put("currency", valueOrZero(extraData.getCurrency()));
		params.put("power", valueOrZero(extraData.getPower()));
		return params;
	}

	/**
	 * Returns "0" for both null and "" (TextUtils.isEmpty treats both as empty), otherwise the
	 * value unchanged.
	 */
	private static String valueOrZero(String value) {
		return TextUtils.isEmpty(value) ? "0" : value;
	}

	/**
	 * Always takes device data through the application context, since no context is passed in.
	 */
	public static HashMap<String, Object> onlineUserParams(OnLineUser onLineUser, String user_code) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(LApplication.getAppContext(), params);
		params.put("userCode", user_code + "");
		params.put("roleId", onLineUser.getRoleId());
		params.put("roleName", onLineUser.getRoleName());
		params.put("serverId", onLineUser.getServerId());
		params.put("serverName", onLineUser.getServerName());
		params.put("userName", onLineUser.getUserName());
		return params;
	}

	/**
	 * Level, balance, currency and vip are defaulted to "0" when empty. The product id is sent
	 * under "goodsCode".
	 */
	public static HashMap<String, Object> paymentParams(Context context, PaymentInfo paymentInfo, String user_code) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("userCode", user_code + "");
		params.put("billNo", paymentInfo.getBillNo());
		params.put("goodsCode", paymentInfo.getProductId());
		params.put("extraInfo", paymentInfo.getExtraInfo());
		params.put("serverId", paymentInfo.getServerId());
		params.put("serverName", paymentInfo.getServerName());
		params.put("roleName", paymentInfo.getRoleName());
		params.put("roleId", paymentInfo.getRoleId());
		params.put("level", valueOrZero(paymentInfo.getLevel()));
		params.put("balance", valueOrZero(paymentInfo.getBalance()));
		params.put("currency", valueOrZero(paymentInfo.getCurrency()));
		params.put("vip", valueOrZero(paymentInfo.getVip()));
		params.put("partyName", paymentInfo.getPartyName());
		return params;
	}

	/**
	 * Length is sent as a String: 20 becomes "20". codeLengthParams sends the same key as an
	 * Integer.
	 */
	public static HashMap<String, Object> lengthParams(Context context, String user_code, int length) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", user_code);
		params.put("length", String.valueOf(length));
		return params;
	}

	/**
	 * orderQueryParams and orderCancelParams build exactly the same keys; only the caller decides
	 * the endpoint.
	 */
	public static HashMap<String, Object> orderParams(Context context, String user_code, String order_code) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", user_code);
		params.put("orderId", order_code);
		return params;
	}

	public static HashMap<String, Object> orderQueryParams(Context context, String user_code, String order_code) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", user_code);
		params.put("orderId", order_code);
		return params;
	}

	public static HashMap<String, Object> orderCancelParams(Context context, String user_code, String order_code) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", user_code);
		params.put("orderId", order_code);
		return params;
	}

	public static HashMap<String, Object> userCodeParams(Context context, String user_code) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", user_code);
		return params;
	}

	/**
	 * Card fields are copied from the UnionCard as returned. "type" here is the card type, because
	 * no device keys are added that could overwrite it.
	 */
	public static HashMap<String, Object> cardParams(Context context, String user_code, UnionCard card) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", user_code);
		params.put("card", card.getCard());
		params.put("type", card.getType());
		params.put("mobile", card.getMobile());
		params.put("name", card.getName());
		params.put("IDCard", card.getIdCard());
		params.put("expDate", card.getExpDate());
		return params;
	}

	/**
	 * Base keys plus user, order id and card number.
	 */
	public static HashMap<String, Object> cardOrderParams(Context context, String user_code, String cardNo, String order_code) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", user_code);
		params.put("orderId", order_code);
		params.put("card", cardNo);
		return params;
	}

	/**
	 * Base keys plus user and card number.
	 */
	public static HashMap<String, Object> cardQueryParams(Context context, String user_code, String card_no) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", user_code);
		params.put("card", card_no);
		return params;
	}

	/**
	 * Same keys as defaultParams, but the context is passed to addDeviceParams without the null
	 * fallback.
	 */
	public static HashMap<String, Object> contextParams(Context context) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		return params;
	}

	/**
	 * Same length-as-String form as lengthParams, but with device keys added.
	 */
	public static HashMap<String, Object> userLengthParams(Context context, String user_code, int length) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("userCode", user_code);
		params.put("length", String.valueOf(length));
		return params;
	}

	/**
	 * Base and device keys plus user and gift id.
	 */
	public static HashMap<String, Object> giftParams(Context context, String gift_id, String user_code) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("userCode", user_code);
		params.put("giftId", gift_id);
		return params;
	}

	/**
	 * Server and role arguments are sent under "serverId", "serverName", "roleId" and "roleName".
	 */
	public static HashMap<String, Object> giftRoleParams(Context context, String gift_id, String user_code, String server_code, String server_name, String role_id, String role_name) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("userCode", user_code);
		params.put("giftId", gift_id);
		params.put("serverId", server_code);
		params.put("serverName", server_name);
		params.put("roleId", role_id);
		params.put("roleName", role_name);
		return params;
	}

	/**
	 * Puts length as an autoboxed Integer: 20 stays the number 20.
	 */
	public static HashMap<String, Object> codeLengthParams(Context context, String user_code, int length) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", user_code);
		params.put("length", length);
		return params;
	}

	/**
	 * emptyParams, emptyBaseParams and plainParams all return a new baseParams map.
	 */
	public static HashMap<String, Object> emptyParams(Context context) {
		return baseParams();
	}

	public static HashMap<String, Object> serverParams(Context context, String user_code, String server_code) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", user_code);
		params.put("serverId", server_code);
		return params;
	}

	public static HashMap<String, Object> userOnlyParams(Context context, String user_code) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", user_code);
		return params;
	}

	public static HashMap<String, Object> emptyBaseParams() {
		return baseParams();
	}

	public static HashMap<String, Object> plainParams() {
		return baseParams();
	}

	/**
	 * The title is sent as "style" and the content as "shareId".
	 */
	public static HashMap<String, Object> shareParams(Context context, String title, String content, String user_code) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(context, params);
		params.put("userCode", user_code);
		params.put("shareId", content);
		params.put("style", title);

		// Uses the same "5.7" fallback as the patch check in addDeviceParams when no SDK version
		// is stored.
		String ver = ConfigStore.getString(LApplication.getAppContext(), "okSdkVersion");
		if (!TextUtils.isEmpty(ver))
			params.put("ver", ver);
		else
			params.put("ver", "5.7");

		return params;
	}

	/**
	 * Device keys are not added. The only extra key besides user and order id is the optional
	 * "isNew".
	 */
	public static HashMap<String, Object> checkOrderParams(String user_code, String order_id) {
		HashMap<String, Object> params = baseParams();
		params.put("userCode", user_code);
		params.put("orderId", order_id);

		// The path is built under external storage from the package name, for example
		// <external>/<package>/isNew.
		String isNewFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ LApplication.getAppContext().getPackageName() + "/isNew";

		// The user is flagged as new unless listed in the stored isNew file
		File file = new File(isNewFilePath);
		if (file.exists()) {
			List<String> isNewUserList = PreferenceUtils.readList(LApplication.getAppContext(), isNewFilePath);
			boolean canGetOrder = false;
			// A null or empty list is treated like a missing file, so "isNew" is set to 1.
			if (isNewUserList != null && isNewUserList.size() > 0) {
				Iterator<String> it = isNewUserList.iterator();
				while (it.hasNext()) {
					String userCode = it.next();
					// Example: with the list ["a","b"] and user "b", the loop stops at "b" and
					// "isNew" is not added. With user "c" it ends without a match and "isNew" is
					// 1.
					if (userCode.equals(user_code)) {
						canGetOrder = true;
						break;
					}
				}
				if (!canGetOrder) {
					params.put("isNew", 1);
				}
			} else {
				params.put("isNew", 1);
			}
		} else {
			params.put("isNew", 1);
		}
		// Logged after the isNew decision, so the output shows whether the flag was added.
		Log.e("CheckOrder param ->", params.toString());

		return params;
	}

	/**
	 * The request JSON is sent as its String form, but the response is put as the JSONObject
	 * itself, so how it is encoded depends on the code that serializes the map.
	 */
	public static HashMap<String, Object> adReportParams(JSONObject request, JSONObject res, int adUserId, int reportType, String advterType) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(LApplication.getAppContext(), params);
		params.put("request", request.toString());
		params.put("res", res);
		params.put("reportType", reportType);
		params.put("adUserId", adUserId);
		params.put("advterType", advterType);

		return params;
	}

	/**
	 * Overwrites the String "agent" from baseParams with the raw AppConfig.agent value, and adds
	 * "game_id" as an Integer next to the existing "gid".
	 */
	public static HashMap<String, Object> gameRoleParams(String user_code, String role_id, String role_name, String server_id, String server_name) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(LApplication.getAppContext(), params);
		params.put("userCode", user_code);
		// Integer.valueOf yields an Integer; a String gameId that is not numeric throws
		// NumberFormatException here.
		params.put("game_id", Integer.valueOf(AppConfig.gameId));
		params.put("agent", AppConfig.agent);
		params.put("roleId", role_id);
		params.put("roleName", role_name);
		params.put("serverId", server_id);
		params.put("serverName", server_name);
		// hid defaults to 1 when not configured
		params.put("hid", TextUtils.isEmpty(AppConfig.hid) ? 1 : Integer.valueOf(AppConfig.hid));
		return params;
	}

	/**
	 * Role and server values come from the AppConfig globals, not from arguments. The out_pay int
	 * is sent under "is_url".
	 */
	public static HashMap<String, Object> urlParams(String user_code, int out_pay) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(LApplication.getAppContext(), params);
		params.put("userCode", user_code);
		params.put("game_id", Integer.valueOf(AppConfig.gameId));
		params.put("agent", AppConfig.agent);
		params.put("is_url", out_pay);
		params.put("roleId", AppConfig.roleId);
		params.put("roleName", AppConfig.roleName);
		params.put("serverId", AppConfig.serverId);
		params.put("serverName", AppConfig.serverName);
		// A non-empty hid such as "3" becomes the int 3; a non-numeric hid throws
		// NumberFormatException.
		params.put("hid", TextUtils.isEmpty(AppConfig.hid) ? 1 : Integer.valueOf(AppConfig.hid));
		return params;
	}

	/**
	 * Role id and server id come from the arguments, while role name and server name come from
	 * AppConfig.
	 */
	public static HashMap<String, Object> roleParams(String user_code, String role_id, String server_id) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(LApplication.getAppContext(), params);
		params.put("userCode", user_code);
		params.put("game_id", Integer.valueOf(AppConfig.gameId));
		params.put("agent", AppConfig.agent);
		params.put("roleId", role_id);
		params.put("roleName", AppConfig.roleName);
		params.put("serverId", server_id);
		params.put("serverName", AppConfig.serverName);
		params.put("hid", TextUtils.isEmpty(AppConfig.hid) ? 1 : Integer.valueOf(AppConfig.hid));
		return params;
	}

	/**
	 * Putting "type" after addDeviceParams replaces the device "type" of "1" with this int
	 * argument.
	 */
	public static HashMap<String, Object> typedParams(String user_code, int type, int key) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(LApplication.getAppContext(), params);
		params.put("userCode", user_code);
		params.put("game_id", Integer.valueOf(AppConfig.gameId));
		params.put("agent", AppConfig.agent);
		params.put("roleId", AppConfig.roleId);
		params.put("roleName", AppConfig.roleName);
		params.put("serverId", AppConfig.serverId);
		params.put("serverName", AppConfig.serverName);
		params.put("type", type);
		params.put("key", key);
		params.put("hid", TextUtils.isEmpty(AppConfig.hid) ? 1 : Integer.valueOf(AppConfig.hid));
		return params;
	}

	/**
	 * Float.valueOf parses the amount, so "6.00" is sent as 6.0f. A non-numeric string throws
	 * NumberFormatException, and null throws NullPointerException.
	 */
	public static HashMap<String, Object> moneyParams(String user_code, String money) {
		HashMap<String, Object> params = baseParams();
		params = addDeviceParams(LApplication.getAppContext(), params);
		params.put("userCode", user_code);
		params.put("game_id", Integer.valueOf(AppConfig.gameId));
		params.put("agent", AppConfig.agent);
		params.put("roleId", AppConfig.roleId);
		params.put("roleName", AppConfig.roleName);
		params.put("serverId", AppConfig.serverId);
		params.put("serverName", AppConfig.serverName);
		params.put("money", Float.valueOf(money));
		params.put("hid", TextUtils.isEmpty(AppConfig.hid) ? 1 : Integer.valueOf(AppConfig.hid));
		return params;
	}

	/**
	 * Starts from an empty map rather than baseParams, so "gid", "gameVer" and "package" are
	 * absent. "game_id" is the raw AppConfig.gameId, not an Integer.
	 */
	public static HashMap<String, Object> roleDefaultParams(String user_code) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params = addDeviceParams(LApplication.getAppContext(), params);
		params.put("userCode", user_code);
		params.put("game_id", AppConfig.gameId);
		params.put("agent", AppConfig.agent);
		params.put("roleId", AppConfig.roleId);
		params.put("roleName", AppConfig.roleName);
		params.put("serverId", AppConfig.serverId);
		params.put("serverName", AppConfig.serverName);
		params.put("hid", TextUtils.isEmpty(AppConfig.hid) ? 1 : Integer.valueOf(AppConfig.hid));
		return params;
	}

	/**
	 * Also starts without baseParams and has no game id key at all; "is_url" is fixed at 1.
	 */
	public static HashMap<String, Object> urlRoleParams(String user_code) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params = addDeviceParams(LApplication.getAppContext(), params);
		params.put("userCode", user_code);
		params.put("is_url", 1);
		params.put("agent", AppConfig.agent);
		params.put("roleId", AppConfig.roleId);
		params.put("roleName", AppConfig.roleName);
		params.put("serverId", AppConfig.serverId);
		params.put("serverName", AppConfig.serverName);
		params.put("hid", TextUtils.isEmpty(AppConfig.hid) ? 1 : Integer.valueOf(AppConfig.hid));
		return params;
	}

	/**
	 * Builds the same keys as roleDefaultParams: device keys plus AppConfig role and server
	 * fields, without baseParams.
	 */
	public static HashMap<String, Object> roleInfoParams(String user_code) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params = addDeviceParams(LApplication.getAppContext(), params);
		params.put("userCode", user_code);
		params.put("game_id", AppConfig.gameId);
		params.put("agent", AppConfig.agent);
		params.put("roleId", AppConfig.roleId);
		params.put("roleName", AppConfig.roleName);
		params.put("serverId", AppConfig.serverId);
		params.put("serverName", AppConfig.serverName);
		params.put("hid", TextUtils.isEmpty(AppConfig.hid) ? 1 : Integer.valueOf(AppConfig.hid));
		return params;
	}

}
