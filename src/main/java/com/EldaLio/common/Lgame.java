/*
 * A static entry point. Each call stores the activity in SdkConfig, signs its parameters with
 * key() and sends them through ApiClient, answering the game's callbacks from the replies. init
 * must come first, because it sets the game id and the key halves that every later signature uses.
 * A successful login fills UserManager and AppConfig; before it, user codes are sent as "". Static
 * fields carry state between calls: a real-name callback waiting for login, the order that
 * onResume checks, and the share callback that onActivityResult answers.
 */
package com.EldaLio.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.EldaLio.config.AppConfig;
import com.EldaLio.core.SdkConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.api.client.UrlSigner;
import com.EldaLio.http.api.subscriber.ProgressSubscriber;
import com.EldaLio.http.api.subscriber.ReplyCallback;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.model.BaseResponse;
import com.EldaLio.model.IdCardInfo;
import com.EldaLio.model.InitInfo;
import com.EldaLio.model.LoginInfo;
import com.EldaLio.model.RebateInit;
import com.EldaLio.model.ShareInfo;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.fragment.account.RealNameFragment;
import com.EldaLio.module.user.fragment.rebate.ShareDialogHelper;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.LogUtils;
import com.EldaLio.utils.PreferenceUtils;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.utils.ToastUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The SDK as the game sees it. Every call that takes an activity makes it the SDK's current one.
 * Replies carry {@code Code} 0 for success and {@code Msg} otherwise.
 */
public class Lgame {
    /**
     * False unless setWelcome(true) was called, so by default a login shows no toast.
     */
    private static boolean welcome;
    /** An isReal callback given before login, answered by the next login. */
    private static IRealNameCallback pendingReal;
    /**
     * While null, a paid order still clears pendingOrderId, but nobody is told.
     */
    private static IPaymentCallback paymentCallback;
    /** The order whose pay page is open; asked for again on each onResume until it is paid. */
    private static String pendingOrderId;
    private static IShareCallback shareCallback;

    /** Whether a successful login toasts a welcome. */
    public static void setWelcome(boolean show) {
        welcome = show;
    }

    public static void onCreate(Activity activity) {
        SdkConfig.getInstance().setActivity(activity);
    }

    /** true hides the user center's switch-account item. */
    public static void closeChangeAccount(boolean close) {
        AppConfig.closeChangeAccount = close;
    }

    public static void setUserListener(UserApiListenerInfo listener) {
        SdkConfig.getInstance().userListener = listener;
    }

    public static void setPaymentCallback(IPaymentCallback callback) {
        paymentCallback = callback;
    }

    /**
     * Joins the halves that init stored. Before init, it joins whatever AppConfig holds.
     */
    private static String key() {
        return AppConfig.signKeyPrefix + AppConfig.signKeySuffix;
    }

    /**
     * "" when no one is logged in, so requests made before login carry an empty user code.
     */
    private static String userCode() {
        LoginUser user = UserManager.getInstance().getUser();
        return user == null ? "" : user.getUid();
    }

    /**
     * Keeps the game id and key (the key split in two halves) and sends init.
     */
    public static void init(Activity activity, String gameId, String gameKey, final InitListener listener) {
        SdkConfig.getInstance().setActivity(activity);
        AppConfig.gameId = gameId;
        // The split is at length / 2, so an odd length puts the extra character in the suffix:
        // "abcde" becomes "ab" and "cde".
        AppConfig.signKeyPrefix = gameKey.substring(0, gameKey.length() / 2);
        AppConfig.signKeySuffix = gameKey.substring(gameKey.length() / 2);
        // Signed with the key just stored, so a later init with another key changes every
        // following signature.
        String params = UrlSigner.sign(RequestParams.getDeviceParams(activity), key());
        ApiClient.getInstance().init(params, new ProgressSubscriber(false, activity, new ResultCallback<String>() {
            @Override
            public void onNext(String data) {
                LogUtils.log("init onNext: " + data);
                // On success the same raw string is also parsed into InitInfo and kept in
                // SdkConfig before the listener hears initSuccess.
                JSONObject reply = BaseResponse.parse(data);
                if (BaseResponse.ok(reply)) {
                    SdkConfig.getInstance().initInfo = new Gson().fromJson(data, InitInfo.class);
                    listener.initSuccess(data);
                } else {
                    // optString yields "" when the reply has no Msg.
                    listener.fail(reply.optString("Msg"));
                }
            }

            @Override
            public void onError(String msg) {
                listener.fail(msg);
            }
        }));
    }

    /**
     * The login dialog, filled with the last account that logged in. It closes once a login
     * succeeds; a refused login leaves it open for another try.
     */
    public static void login(final Activity activity, final LoginListener listener) {
        SdkConfig.getInstance().setActivity(activity);
        // A new dialog is built on every call, so calling login twice shows two dialogs.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResUtils.getLayoutId(activity, "l_dialog_login"));
        final EditText accountEdit = (EditText) dialog.findViewById(ResUtils.getId(activity, "l_login_account"));
        final EditText passwordEdit = (EditText) dialog.findViewById(ResUtils.getId(activity, "l_login_password"));
        // The last saved user, password included, is filled in from PreferenceUtils.
        LoginUser last = PreferenceUtils.readLoginUser(activity);
        if (last != null) {
            accountEdit.setText(last.getName());
            passwordEdit.setText(last.getPwd());
        }
        dialog.findViewById(ResUtils.getId(activity, "l_login_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is not, so spaces in a password are
                // kept.
                final String name = accountEdit.getText().toString().trim();
                final String pwd = passwordEdit.getText().toString();
                // An empty field only toasts and returns: no request is sent and the dialog stays
                // open.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(activity, "账号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.show(activity, "密码不能为空");
                    return;
                }
                String params = UrlSigner.sign(RequestParams.loginParams(activity, name, pwd), key());
                // A refused or failed login reaches onError, which toasts and tells the listener
                // but leaves the dialog open for another try.
                ApiClient.getInstance().login(params, new ProgressSubscriber(true, activity, new ReplyCallback() {
                    @Override
                    protected void onReply(String data, JSONObject reply) {
                        LoginInfo info = new Gson().fromJson(data, LoginInfo.class);
                        // The user is saved before the dialog closes and before the listener runs,
                        // so loginSuccess already sees UserManager and AppConfig filled. A pending
                        // isReal is answered last, from the flags loggedIn has just set.
                        loggedIn(activity, name, pwd, info);
                        dialog.dismiss();
                        LoginMessageInfo message = new LoginMessageInfo();
                        message.setUserName(name);
                        message.setUserCode(info.getUserCode());
                        message.setLoginToken(info.getLoginToken());
                        listener.loginSuccess(message);
                        if (pendingReal != null) {
                            // Cleared before answering, so a waiting callback is answered exactly
                            // once.
                            IRealNameCallback callback = pendingReal;
                            pendingReal = null;
                            answerReal(callback);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(activity, msg);
                        listener.fail(msg);
                    }
                }));
            }
        });
        dialog.show();
    }

    private static void loggedIn(Activity activity, String name, String pwd, LoginInfo info) {
        UserManager.getInstance().saveUser(name, pwd, info.getUserCode());
        PreferenceUtils.saveLoginUser(activity, UserManager.getInstance().getUser());
        AppConfig.account = name;
        // A null phone number becomes "". Mobile 1 means bound and IdCard 1 means verified; adult
        // is copied as given (0 adult, 1 minor).
        AppConfig.boundPhone = info.getMobileNum() == null ? "" : info.getMobileNum();
        AppConfig.phoneBound = info.getMobile() == 1;
        AppConfig.realNameVerified = info.getIdCard() == 1;
        AppConfig.adult = info.getAdult();
        if (welcome) {
            ToastUtils.show(activity, "欢迎回来，" + name);
        }
    }

    /** Logs the user out; the user listener hears onLogout("logout"). */
    public static void logout(Activity activity) {
        SdkConfig.getInstance().setActivity(activity);
        SdkConfig.getInstance().notifyCallback(SdkConfig.CALLBACK_LOGOUT, "logout");
    }

    /**
     * Keeps the role in AppConfig and, with a user logged in, reports it; the reply gives the
     * red-bag balance and total.
     */
    public static void setExtraData(Activity activity, ExtraDataInfo info) {
        SdkConfig.getInstance().setActivity(activity);
        // The role is kept even with no user logged in, so AppConfig holds it for later screens.
        AppConfig.roleId = info.getRoleId();
        AppConfig.roleName = info.getRoleName();
        AppConfig.roleLevel = info.getLevel();
        AppConfig.serverId = info.getServerId();
        AppConfig.serverName = info.getServerName();
        if ("enterServer".equals(info.getScene_Id())) {
            AppConfig.hasEnteredServer = true;
        }
        // With no user, nothing is sent and no report is queued for after login.
        if (UserManager.getInstance().getUser() == null) {
            return;
        }
        String params = UrlSigner.sign(RequestParams.roleReportParams(activity, info, userCode()), key());
        ApiClient.getInstance().roleReport(params, new ProgressSubscriber(false, activity, new ResultCallback<String>() {
            @Override
            public void onNext(String data) {
                LogUtils.log("roleReport onNext: " + data);
                // The reply is parsed straight into RebateInit. A nonzero code is dropped
                // silently.
                RebateInit rebateInit = new Gson().fromJson(data, RebateInit.class);
                if (rebateInit.getCode() != 0) {
                    return;
                }
                // A null amount leaves the previous AppConfig value in place.
                if (rebateInit.getMoney() != null)
                    AppConfig.balance = rebateInit.getMoney();
                if (rebateInit.getTotalMoney() != null)
                    AppConfig.totalMoney = rebateInit.getTotalMoney();
            }

            @Override
            public void onError(String msg) {
                LogUtils.logError("roleReport onError: " + msg);
            }
        }));
    }

    /**
     * Answers from the logged-in account; before login, right after the next login.
     */
    public static void isReal(Activity activity, IRealNameCallback callback) {
        SdkConfig.getInstance().setActivity(activity);
        // Only one callback can wait: a second isReal before login replaces the first.
        if (UserManager.getInstance().getUser() == null) {
            pendingReal = callback;
        } else {
            answerReal(callback);
        }
    }

    private static void answerReal(IRealNameCallback callback) {
        // Answered from the flags that login stored, without any request; realName gets
        // AppConfig.adult.
        if (AppConfig.realNameVerified) {
            callback.realName(userCode(), AppConfig.adult);
        } else {
            callback.notRealName(userCode());
        }
    }

    /** Asks the server whether the logged-in account is verified. */
    public static void fetchRealNameStatus(Activity activity, final IRealNameCallbackAdapter adapter) {
        SdkConfig.getInstance().setActivity(activity);
        // Captured once, so both answers name the account that was asked about, even if another
        // user logs in before the reply.
        final String userCode = userCode();
        String params = UrlSigner.sign(RequestParams.userParams(activity, userCode), key());
        ApiClient.getInstance().getRealNameStatus(params, new ProgressSubscriber(false, activity, new ReplyCallback() {
            @Override
            protected void onReply(String data, JSONObject reply) {
                IdCardInfo info = new Gson().fromJson(data, IdCardInfo.class);
                // Only the adapter hears this answer; AppConfig.realNameVerified, which isReal
                // reads, keeps the value set at login.
                if (info.getIdCard() == 1) {
                    adapter.realName(userCode, info.getAdult());
                } else {
                    adapter.notRealName(userCode);
                }
            }

            @Override
            public void onError(String msg) {
                adapter.fetchRealNameStatusError(msg);
            }
        }));
    }

    /** Opens the real-name form; the form answers the adapter. */
    public static void showRealNamePage(Activity activity, String tip, IRealNameCallbackAdapter adapter) {
        SdkConfig.getInstance().setActivity(activity);
        // Each call replaces the adapter held in SdkConfig that the form answers.
        SdkConfig.getInstance().realNameCallback = adapter;
        Intent intent = new Intent(activity, BaseAccountActivity.class);
        intent.putExtra("fragment", RealNameFragment.class.getName());
        activity.startActivity(intent);
    }

    /**
     * Sends the order and opens its pay page in the browser; onResume asks whether it was paid.
     */
    public static void payment(final Activity activity, PaymentInfo info) {
        SdkConfig.getInstance().setActivity(activity);
        String params = UrlSigner.sign(RequestParams.paymentParams(activity, info, userCode()), key());
        ApiClient.getInstance().createOrder(params, new ProgressSubscriber(true, activity, new ReplyCallback() {
            @Override
            protected void onReply(String data, JSONObject reply) {
                // Set before the browser opens, so the game's next onResume queries this order. A
                // new payment replaces an order still pending, and a reply with no orderId stores
                // "".
                pendingOrderId = reply.optString("orderId");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(reply.optString("url"))));
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(activity, msg);
            }
        }));
    }

    private static void queryOrder(final Activity activity) {
        // The id is captured, so paySuccess names the order that was queried even if a new payment
        // changes pendingOrderId in the meantime.
        final String orderId = pendingOrderId;
        String params = UrlSigner.sign(RequestParams.orderQueryParams(activity, userCode(), orderId), key());
        ApiClient.getInstance().queryOrder(params, new ProgressSubscriber(false, activity, new ReplyCallback() {
            @Override
            protected void onReply(String data, JSONObject reply) {
                // Status 1 clears the pending order. Any other status toasts and keeps it, so
                // every later onResume asks again.
                if (reply.optInt("status") == 1) {
                    pendingOrderId = null;
                    if (paymentCallback != null) {
                        paymentCallback.paySuccess(orderId);
                    }
                } else {
                    ToastUtils.show(activity, "订单未支付");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(activity, msg);
            }
        }));
    }

    /** Asks for the share text and shows the share dialog; onActivityResult tells the callback. */
    public static void share(final Activity activity, IShareCallback callback) {
        SdkConfig.getInstance().setActivity(activity);
        // Stored before the request, and kept afterwards, so every later share result within the
        // range reaches it.
        shareCallback = callback;
        String params = UrlSigner.sign(RequestParams.shareParams(activity, "", "", userCode()), key());
        ApiClient.getInstance().getShareInfo(params, new ProgressSubscriber(true, activity, new ReplyCallback() {
            @Override
            protected void onReply(String data, JSONObject reply) {
                ShareInfo info = new Gson().fromJson(data, ShareInfo.class);
                DialogUtils.showCustomDialog(activity, new ShareDialogHelper(activity, info.getShareMsg()));
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(activity, msg);
            }
        }));
    }

    /** Opens WeChat, where the channel's public account is followed. */
    public static void wxPublicAccount(Activity activity) {
        SdkConfig.getInstance().setActivity(activity);
        // The package manager returns null when WeChat is not installed.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtils.show(activity, "手机未安装微信");
            return;
        }
        activity.startActivity(intent);
    }

    /** Asks whether to leave: ExitSuccess("exit") or ExitSuccess("cancel"). */
    public static void exit(Activity activity, final ExitListener listener) {
        SdkConfig.getInstance().setActivity(activity);
        // Both buttons answer through ExitSuccess; this method never calls fail.
        DialogUtils.showConfirmDialog(activity, "确定退出游戏吗？", new DialogUtils.RebateAction() {
            @Override
            public void performAction() {
                listener.ExitSuccess("exit");
            }

            @Override
            public void onCancel() {
                listener.ExitSuccess("cancel");
            }
        }, "退出", "取消", true);
    }

    public static void onStart(Activity activity) {
        SdkConfig.getInstance().setActivity(activity);
    }

    public static void onRestart(Activity activity) {
        SdkConfig.getInstance().setActivity(activity);
    }

    /** Back from a pay page: asks whether the open order was paid. */
    public static void onResume(Activity activity) {
        SdkConfig.getInstance().setActivity(activity);
        // The order is checked only when the game calls onResume from its activity and an order is
        // pending.
        if (pendingOrderId != null) {
            queryOrder(activity);
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Intent intent) {
    }

    /** Back from a share target (request codes 16 to 20). */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkConfig.getInstance().setActivity(activity);
        // 16 is QQ, 17 QQZone, 18 WeChat, 19 Moments and 20 WeiBo. resultCode is not checked, so a
        // cancelled share is reported too.
        if (requestCode >= 16 && requestCode <= 20 && shareCallback != null) {
            shareCallback.shared(IShareCallback.Type.values()[requestCode - 16]);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
