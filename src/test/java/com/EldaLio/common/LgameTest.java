/*
 * Drives DemoActivity's buttons end to end against StubServer under Robolectric. One server,
 * started before all tests, keeps its state from test to test, so each test logs in under its own
 * name. Before each test the shared user is logged out and a fresh activity is built through
 * create, start and resume; results are polled from toasts, dialogs and log lines with await.
 */
package com.EldaLio.common;

import static com.EldaLio.TestSupport.await;
import static com.EldaLio.TestSupport.call;
import static com.EldaLio.TestSupport.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.EldaLio.ExitGuard;
import com.EldaLio.config.AppConfig;
import com.EldaLio.core.SdkConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.fragment.account.RealNameFragment;
import com.EldaLio.stub.StubServer;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ResUtils;
import com.sdk.OkGame.DemoActivity;
import com.sdk.OkGame.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The demo app's buttons against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LgameTest {
    private static StubServer server;
    private ActivityController<DemoActivity> controller;
    private DemoActivity activity;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(8765);
    }

    @Before
    public void setUp() {
        // UserManager is a singleton, so a login from the previous test would otherwise still be
        // active.
        UserManager.getInstance().logout();
        controller = Robolectric.buildActivity(DemoActivity.class).setup();
        activity = controller.get();
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
    }

    private int id(String name) {
        return ResUtils.getId(activity, name);
    }

    /**
     * The check on old skips a dialog the caller has already seen, and the button check skips
     * progress and other dialogs.
     */
    private Dialog awaitLoginDialog(Dialog old) {
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != old && d.isShowing() && d.findViewById(id("l_login_button")) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    private boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count() > 0;
    }

    private void awaitToast(String text) {
        // Only the latest toast counts; an earlier toast with this text does not.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Init, then login through the dialog; gives the user code. */
    private String login(String name) {
        press(R.id.init);
        submit(awaitLoginDialog(null), name, "pw123");
        // DemoActivity logs the login result under "ll" with the account name, so this waits for
        // this very login.
        await(() -> logged("ll", "登录结果" + name + "|uid:"));
        return UserManager.getInstance().getUser().getUid();
    }

    @Test
    public void initThenLoginDialogRefusesEmptyFieldsAndWelcomes() {
        // Set through a static call, so it outlives the test; the last line turns it off again.
        Lgame.setWelcome(true);
        press(R.id.init);
        Dialog dialog = awaitLoginDialog(null);
        submit(dialog, "", "pw123");
        // Checked without await: the refusal toast appears during the click itself.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        submit(dialog, "amy", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(dialog, "amy", "pw123");
        await(() -> logged("ll", "登录结果amy|uid:"));
        assertFalse(dialog.isShowing());
        // With welcome on, a successful login closes the dialog and toasts a greeting with the
        // account name.
        assertEquals("欢迎回来，amy", ShadowToast.getTextOfLatestToast());
        assertEquals("amy", AppConfig.account);
        assertTrue(SdkConfig.getInstance().initInfo != null);
        Lgame.setWelcome(false);
    }

    @Test
    public void switchAccountAsksAgainAndAWrongPasswordKeepsTheDialog() {
        login("bob");
        Dialog first = ShadowDialog.getLatestDialog();
        press(R.id.switchAccount);
        // Switching clears the user during the click, before the new dialog is shown.
        assertEquals(null, UserManager.getInstance().getUser());
        Dialog again = awaitLoginDialog(first);
        EditText account = again.findViewById(id("l_login_account"));
        // The account field comes back filled with the last account name.
        assertEquals("bob", account.getText().toString());
        submit(again, "bob", "wrong");
        awaitToast("登录失败");
        assertTrue(again.isShowing());
        submit(again, "bob", "pw123");
        await(() -> UserManager.getInstance().getUser() != null);
        assertFalse(again.isShowing());
    }

    @Test
    public void enteringTheGameReportsTheRoleAndFillsTheBalance() {
        login("cat");
        // Emptied so the await can tell when the role report's answer fills it.
        AppConfig.balance = "";
        press(R.id.enterGame);
        // These are set during the click itself, from the role DemoActivity reports, before any
        // reply arrives.
        assertTrue(AppConfig.hasEnteredServer);
        assertEquals("123", AppConfig.roleName);
        assertEquals("11", AppConfig.roleLevel);
        await(() -> !AppConfig.balance.isEmpty());
        assertEquals("0.00", AppConfig.balance);
        assertEquals("0.00", AppConfig.totalMoney);
    }

    @Test
    public void isRealBeforeLoginIsAnsweredByTheLogin() {
        List<String> answers = new ArrayList<>();
        IRealNameCallback callback = new IRealNameCallback() {
            @Override
            public void notRealName(String userCode) {
                answers.add("no " + userCode);
            }

            @Override
            public void realName(String userCode, int adult) {
                answers.add("yes " + userCode);
            }
        };
        Lgame.isReal(activity, callback);
        // Before login the call is held back; the login then answers it with the new user's code.
        assertTrue(answers.isEmpty());
        String code = login("dan");
        assertEquals("[no " + code + "]", answers.toString());
        Lgame.isReal(activity, callback);
        // Once logged in, the answer comes during the call, with no await needed.
        assertEquals(2, answers.size());
    }

    @Test
    public void realNameStatusAnswersEachWay() {
        String code = login("eve");
        press(R.id.fetchRealNameStatus);
        await(() -> logged("获取实名状态", "notRealName: 未实名"));

        // Verifies the account directly through the API, so the next status check reports real
        // name and adult.
        call(RequestParams.realNameParams(activity, "张三", "110101199001011234", code), ApiClient.getInstance()::realNameVerify);
        press(R.id.fetchRealNameStatus);
        await(() -> logged("获取实名状态", "realName: 已实名，已成年"));

        String baseUrl = AppConfig.baseUrl;
        // Points requests at an address where the status request fails, to reach the error path;
        // the old address is put back after.
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        press(R.id.fetchRealNameStatus);
        await(() -> logged("获取实名状态", "fetchRealNameStatusError"));
        AppConfig.baseUrl = baseUrl;
    }

    @Test
    public void realNamePageOpensTheFormInTheAccountActivity() {
        press(R.id.showRealNamePage);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseAccountActivity.class.getName(), started.getComponent().getClassName());
        // The fragment extra holds the class name of the form the account activity shows.
        assertEquals(RealNameFragment.class.getName(), started.getStringExtra("fragment"));
        assertTrue(SdkConfig.getInstance().realNameCallback != null);
    }

    @Test
    public void paymentOpensThePayPageAndResumeAsksForTheOrder() {
        List<String> paid = new ArrayList<>();
        Lgame.setPaymentCallback(paid::add);
        login("fay");
        press(R.id.payWithOneFen);
        Intent[] page = {null};
        // The array cell lets the lambda keep the intent it took from the queue.
        await(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        // The order id is the last segment of the pay page's URL.
        String orderId = page[0].getData().getLastPathSegment();
        // Each resume asks the server about the order; while unpaid it only toasts and the
        // callback stays silent.
        controller.pause().resume();
        awaitToast("订单未支付");
        assertTrue(paid.isEmpty());
        // Marked paid on StubServer, so the next resume delivers the order id to the payment
        // callback.
        server.markPaid(orderId);
        controller.pause().resume();
        await(() -> !paid.isEmpty());
        assertEquals("[" + orderId + "]", paid.toString());
    }

    @Test
    public void shareSendsToAnInstalledAppAndItsResultReachesTheGame() {
        login("gus");
        press(R.id.share);
        // ProgressDialog is itself an AlertDialog, so it is excluded to reach the share choice
        // list.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        // Item 0 with QQ not installed only toasts.
        assertEquals("手机未安装QQ", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing the package makes the package manager report QQ, so the same item now starts
        // it.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        shadowOf(dialog).clickOnItem(0);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // The share goes out for a result, with the inviting account's name in its text.
        assertEquals(16, sent.requestCode);
        assertEquals("com.tencent.mobileqq", sent.intent.getComponent().getPackageName());
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT).contains("gus 邀请你一起玩游戏"));
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertEquals("调起QQ分享后返回", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publicAccountWithoutWeChatToasts() {
        press(R.id.publicAccount);
        // The test package manager has no WeChat installed, so the call only toasts.
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitCancelAnswersCancelAndTheExitButtonEndsTheAppOnConfirm() {
        List<String> results = new ArrayList<>();
        Lgame.exit(activity, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                results.add(msg);
            }

            @Override
            public void fail(String msg) {
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> !results.isEmpty());
        assertEquals("[cancel]", results.toString());

        // ExitGuard turns the confirm's System.exit into an exception thrown out of the await, and
        // asked() ends the wait once exit is requested.
        Integer status = ExitGuard.run(() -> {
            press(R.id.exitGame);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(ExitGuard::asked);
        });
        assertEquals(Integer.valueOf(0), status);
        // Besides requesting exit with status 0, confirming finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
