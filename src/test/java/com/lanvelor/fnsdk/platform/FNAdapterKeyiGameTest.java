/*
 * Drives the adapter through FNHostExample, which turns each callback into a result line such as
 * "init onSucceed", while a StubServer on port 8765 answers Lgame's requests. setUp logs out the
 * shared UserManager and makes a fresh activity and host, so each test starts with no user. The
 * helpers wait on asynchronous work: init waits for the init result, and submit fills whichever
 * login dialog opens and returns the first result added after it. fnLog reads back the lines
 * printed under LogUtil's tag.
 */
package com.lanvelor.fnsdk.platform;

import static com.EldaLio.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.EldaLio.TestSupport;
import com.EldaLio.config.AppConfig;
import com.EldaLio.core.SdkConfig;
import com.EldaLio.stub.StubServer;
import com.EldaLio.user.UserManager;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.example.FNHostExample;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The adapter as the host drives it, with Lgame against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FNAdapterKeyiGameTest {
    /**
     * Shared by all tests and started once. A test that changes its sign key restores it in
     * finally, so the later tests still sign correctly.
     */
    private static StubServer server;
    private Activity activity;
    private FNHostExample host;
    private SsjjFNAdapter adapter;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(8765);
    }

    @Before
    public void setUp() throws Exception {
        // UserManager outlives a single test, so without this a user logged in by an earlier test
        // would still be present.
        UserManager.getInstance().logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new FNHostExample();
        adapter = host.getAdapter();
    }

    /** What the framework's log manager printed (LogUtil's tag). */
    private static List<String> fnLog() {
        // Maps each captured log entry to its message text, in the order the entries were logged.
        return ShadowLog.getLogsForTag(LogUtil.TAG).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private boolean has(String result) {
        return host.getResults().contains(result);
    }

    private void init() {
        host.init(activity);
        await(() -> has("init onSucceed"));
    }

    /** Fills the login dialog that is (or will be) open and gives the result line. */
    private String submit(String name, String pwd) {
        // The login dialog can open on a later turn, so this waits until the newest dialog is
        // showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Counting first makes the return value the line this submit caused, not an earlier one.
        int before = host.getResults().size();
        TestSupport.submit(ShadowDialog.getLatestDialog(), name, pwd);
        await(() -> host.getResults().size() > before);
        return host.getResults().get(before);
    }

    private void login(String name) {
        init();
        host.login();
        // "pw123" is the password every successful login here uses; "wrong" is refused.
        assertTrue(submit(name, "pw123").startsWith("login onLoginSucceed"));
    }

    @Test
    public void initFailsWithoutRegisteringListeners() {
        // With the listener cleared and the server signing with another key, init must fail. The
        // check below shows that a failed init leaves userListener unset.
        SdkConfig.getInstance().userListener = null;
        server.setSignKey("another key");
        try {
            host.init(activity);
            await(() -> host.getResults().size() > 0);
        } finally {
            server.setSignKey(null);
        }
        // The list holds exactly one line, so the failed init reported nothing else.
        assertEquals(Arrays.asList("init onFailed 签名错误"), host.getResults());
        assertNull(SdkConfig.getInstance().userListener);
    }

    @Test
    public void initAndLoginGiveTheUserWithItsExtJson() throws Exception {
        // The adapter claims logout, the platform exit dialog and the permission callback, but not
        // pay.
        assertTrue(adapter.isSurportFunc("logout") && adapter.isSurportFunc("showPlatformExitDialog")
                && adapter.isSurportFunc("onRequestPermissionsResult"));
        assertFalse(adapter.isSurportFunc("pay"));
        init();
        // logAppOpen is the first framework line printed once init succeeds.
        assertEquals("logAppOpen", fnLog().get(0));
        assertTrue(SdkConfig.getInstance().userListener != null);
        host.login();
        String line = submit("fnamy", "pw123");
        String uid = UserManager.getInstance().getUser().getUid();
        assertTrue(line, line.startsWith("login onLoginSucceed uid=" + uid + " name=fnamy ext="));
        // "ext=" is four characters long, so the JSON starts right after it.
        JSONObject ext = new JSONObject(line.substring(line.indexOf("ext=") + 4));
        assertEquals(uid, ext.getString("uid"));
        assertEquals(uid, ext.getString("UserCode"));
        assertEquals("fnamy", ext.getString("name"));
        assertFalse(ext.getString("LoginToken").isEmpty());
        // Besides the user fields, ext carries the SDK version, the fnpid and the game id from
        // FNConfigKeyiGame.
        assertEquals("3.7.0", ext.getString("sdkVersion"));
        assertEquals("808", ext.getString("fnpid"));
        assertEquals(FNConfigKeyiGame.fn_gameId, ext.getString("fngid"));

        host.login();
        // A refused login reports the server's message after "onLoginFailed".
        assertEquals("login onLoginFailed 密码错误", submit("fnamy", "wrong"));
    }

    @Test
    public void gameLogoutSkipsOneReLoginButUserCenterLogoutResetsRoleAndLogsIn() {
        login("fnbob");
        host.roleLogs();
        // This is the newest dialog before the logout, which is the login dialog opened by
        // login().
        Dialog first = ShadowDialog.getLatestDialog();
        host.logout();
        assertTrue(has("user onLogout"));
        shadowOf(Looper.getMainLooper()).idle();
        // A logout from the game closes that dialog and opens no new login dialog.
        assertTrue(ShadowDialog.getLatestDialog() == first && !first.isShowing());

        // A logout from the user center, sent through SdkConfig's callback, opens the login dialog
        // again. After logging back in, logRoleLevel finds the role reset to "0" and "无".
        SdkConfig.getInstance().notifyCallback(SdkConfig.CALLBACK_LOGOUT, "logout");
        assertTrue(submit("fnbob", "pw123").startsWith("login onLoginSucceed"));
        adapter.logRoleLevel("3", "1");
        assertEquals("0", AppConfig.roleId);
        assertEquals("无", AppConfig.roleName);
        assertEquals("无", AppConfig.serverName);
    }

    @Test
    public void payChecksThePriceThenSucceedsOncePaid() throws Exception {
        login("fncat");
        // "6.00" is refused because the price must be a whole number written as text.
        host.pay("6.00");
        await(() -> has("pay onFailed 金额格式不正确，price=6.00"));
        host.pay("6");
        Intent[] page = new Intent[1];
        // Polls until the payment page starts; the last segment of its data URI is the server's
        // order id.
        await(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        String orderId = page[0].getData().getLastPathSegment();
        String uid = host.getUid();
        // Exactly one order request was logged for this user, with server "1", price "6" and
        // callback info "cb", and its id begins with "FN".
        List<String> orders = fnLog().stream().filter(l -> l.startsWith("getOrderId " + uid + " 1 6 cb -> FN")).collect(Collectors.toList());
        assertEquals(1, orders.size());
        // the order carries the framework's order id as its bill number
        String fnOrderId = orders.get(0).substring(orders.get(0).indexOf("-> ") + 3);
        assertTrue(new String(TestSupport.fetch(page[0].getDataString()), "UTF-8").contains("游戏单号 " + fnOrderId + "）"));
        // markPaid returns true for a known order. The adapter checks the payment when onResume
        // runs, and that check reports success.
        assertTrue(server.markPaid(orderId));
        adapter.onResume();
        await(() -> has("pay onSucceed"));
    }

    @Test
    public void payWithoutAnOrderIdFailsAndOpensNoPage() {
        init();
        host.pay("6"); // no user logged in: the framework gives no order id
        await(() -> has("pay onFailed 获取订单号失败：没有用户"));
        // Running the queued main-thread work first shows that no page is started later either.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void roleLogsGoToTheFrameworkLogAndReportTheRole() {
        login("fndan");
        String uid = host.getUid();
        int before = fnLog().size();
        host.roleLogs();
        // The adapter builds the framework's arguments itself: it adds the uid, and logCreateRole
        // passes only the name, the uid and the server id.
        assertEquals(Arrays.asList("logLoginFinish " + uid, "logSelectServer 1 " + uid + " fndan 1",
                "logCreateRole hero " + uid + " 1", "logEnterGame r1 hero 1 1 S1", "logRoleLevel 2 " + uid + " 1"),
                fnLog().subList(before, fnLog().size()));
        // The role calls also store the role and the server in AppConfig and mark the server as
        // entered.
        assertEquals("r1", AppConfig.roleId);
        assertEquals("hero", AppConfig.roleName);
        assertEquals("2", AppConfig.roleLevel);
        assertEquals("S1", AppConfig.serverName);
        assertTrue(AppConfig.hasEnteredServer);
    }

    @Test
    public void exitCompletesAndTheExitDialogCallsOnExitOnlyForExit() {
        init();
        host.exit();
        // exit reports completion synchronously, which is why this is checked without waiting.
        assertTrue(has("exit onCompleted"));
        host.showPlatformExitDialog();
        // The negative button closes the dialog without calling onExit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(has("exitDialog onExit"));
        host.showPlatformExitDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(has("exitDialog onExit"));
    }

    @Test
    public void invokeTakesOnlyOnRequestPermissionsResultAndLifecycleCallsPassOn() {
        init();
        // Once the activity is cleared, onStart puts the adapter's activity back into SdkConfig.
        SdkConfig.getInstance().activity = null;
        adapter.onStart();
        assertEquals(activity, SdkConfig.getInstance().activity);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
        SsjjFNParams params = new SsjjFNParams().put("permissions", new String[]{"android.permission.READ_PHONE_STATE"})
                .put("grantResults", new int[]{0});
        assertTrue(adapter.invoke(activity, "onRequestPermissionsResult", params, null));
        // Other commands, such as "share", give false.
        assertFalse(adapter.invoke(activity, "share", params, null));
    }
}
