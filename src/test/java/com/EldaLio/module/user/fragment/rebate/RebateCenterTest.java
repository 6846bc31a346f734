/*
 * Tests RebateActivity and its RebateCenterFragment under Robolectric, with a StubServer started
 * once for the class. open logs in with a role, performs on the server whatever gates the test
 * wants cleared, mirrors real name and phone into AppConfig, and waits until the overview layout
 * is visible. Tests then use the level, recharge and power tabs, the claim buttons and the alerts
 * that follow different server codes. They also cover retry after a failed load, the rules and
 * share dialogs, and three row adapters whose recycled rows must not keep the previous item's
 * state.
 */
package com.EldaLio.module.user.fragment.rebate;

import static com.EldaLio.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.TestSupport;
import com.EldaLio.common.LApplication;
import com.EldaLio.config.AppConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.model.FeedbackRebate;
import com.EldaLio.model.LevelRebateBean;
import com.EldaLio.model.PowerData;
import com.EldaLio.module.user.RebateActivity;
import com.EldaLio.module.user.adapter.RebateAdapter;
import com.EldaLio.module.user.adapter.RebateListAdapter;
import com.EldaLio.module.user.adapter.RewardRebateAdapter;
import com.EldaLio.stub.StubServer;
import com.EldaLio.utils.ResUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The rebate center against the server stand-in, from RebateActivity. */
@RunWith(RobolectricTestRunner.class)
public class RebateCenterTest {
    private RebateActivity activity;

    @BeforeClass
    public static void server() {
        StubServer.start(8765);
    }

    /** Logs in, does on the server what the gates ask, then opens the center and waits for the overview. */
    private void open(boolean realName, boolean phone, boolean aliAuth) {
        Context c = LApplication.getAppContext();
        ApiClient api = ApiClient.getInstance();
        // Each call logs in again with the same key, and the returned uid is the one the server
        // steps below act on.
        String uid = TestSupport.loginWithRole("rebatekey", "rb");
        if (realName) {
            call(RequestParams.realNameParams(c, "张三", "110101199001011234", uid), api::realNameVerify);
        }
        if (phone) {
            TestSupport.bindPhone(uid, "13800138000");
        }
        if (aliAuth) {
            // The Alipay authorisation is requested through a URL built from baseUrl, the auth
            // path and the signed role parameters. It is only done on the server; there is no
            // local flag to set.
            call(RequestParams.urlRoleParams(uid), (s, sub) -> api.rebateGetAliAuth(
                    AppConfig.baseUrl + AppConfig.rebateAliAuthPath + "?" + s, sub));
        }
        // The screens read these flags themselves, so they are set to match what was done on the
        // server.
        AppConfig.realNameVerified = realName;
        AppConfig.phoneBound = phone;
        activity = Robolectric.buildActivity(RebateActivity.class).setup().get();
        // The middle layout becomes visible only once the overview reply has been handled.
        TestSupport.await(() -> view("id_activity_rebate_middle2_layout").getVisibility() == View.VISIBLE);
    }

    private <T extends View> T view(String id) {
        return activity.findViewById(ResUtils.getId(activity, id));
    }

    private RebateCenterFragment fragment() {
        return (RebateCenterFragment) activity.getFragmentManager()
                .findFragmentById(ResUtils.getId(activity, "l_rebate_center_fragment_host"));
    }

    private TextView rowButton(int position) {
        ListView list = view("l_rebate_list_view");
        // Builds a fresh row with no recycled view, so the text reflects the adapter's current
        // data, not what was last drawn.
        return list.getAdapter().getView(position, null, list).findViewById(ResUtils.getId(activity, "l_item_rebate_btn"));
    }

    /** The alert dialog that shows last, once there is one (a progress dialog is not one). */
    private static AlertDialog awaitAlert() {
        TestSupport.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // isShowing skips alerts that were already dismissed, so an earlier alert cannot end
            // the wait.
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overviewShowsLevelListFirstAndTabsSwitch() {
        open(false, false, false);
        ListView list = view("l_rebate_list_view");
        assertTrue(list.getAdapter() instanceof RewardRebateAdapter);
        // The level list is the first tab shown and has 5 rows.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("待领取", rowButton(0).getText().toString()); // level 30 reaches 10
        assertEquals("未完成", rowButton(3).getText().toString()); // but not 50
        assertEquals("勇者", ((TextView) view("l_rebate_info_role_name")).getText().toString());
        assertEquals("游戏已累计发放奖金 0 万", ((TextView) view("l_rebate_count")).getText().toString());
        int red = activity.getColor(ResUtils.getColorId(activity, "okgame_red"));
        TextView power = view("l_rebate_power_bag");
        power.performClick();
        // Tapping the power tab switches the list to its 3 rows and turns that tab red.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(red, power.getCurrentTextColor());
        // The level tab is no longer red once another tab is chosen.
        assertFalse(red == ((TextView) view("l_rebate_level_bag")).getCurrentTextColor());
        view("l_rebate_recharge_bag").performClick();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("未完成", rowButton(0).getText().toString()); // nothing recharged
    }

    @Test
    public void withoutRoleNothingIsAskedAndASwitchedOffListHidesItsTab() {
        TestSupport.loginWithRole("rebatekey", "rb");
        // An empty serverId means there is no role, so the center sends no overview request.
        AppConfig.serverId = "";
        Dialog before = ShadowDialog.getLatestDialog();
        activity = Robolectric.buildActivity(RebateActivity.class).setup().get();
        idle();
        assertSame(before, ShadowDialog.getLatestDialog()); // no request, so no progress dialog
        assertEquals(View.GONE, view("id_activity_rebate_middle2_layout").getVisibility());
        // Overview JSON is passed to handleRebateData directly. With is_show_level_list 0, the
        // level tab is hidden and the list uses RebateListAdapter instead of RewardRebateAdapter.
        fragment().handleRebateData("{\"Code\":0,\"is_show_level_list\":0,\"is_show_accumulate\":1,\"is_show_power_list\":1,"
                + "\"accmulate_money_conf_list\":[],\"power_conf_list\":[{\"id\":9,\"money\":1,\"descript\":\"x\"}]}");
        assertEquals(View.GONE, view("l_rebate_level_bag").getVisibility());
        assertEquals(View.VISIBLE, view("l_rebate_recharge_bag").getVisibility());
        ListView list = view("l_rebate_list_view");
        assertTrue(list.getAdapter() instanceof RebateListAdapter);
    }

    @Test
    public void claimSuccessMarksRowDoneAndUpdatesTotals() {
        open(true, true, true);
        // All gates are cleared, so the claim goes through and adds 3.0 to a starting total of 0.
        rowButton(1).performClick(); // level 20: 3.00
        TestSupport.await(() -> "3.0".equals(AppConfig.totalMoney));
        assertEquals("3.0", ((TextView) view("l_rebate_total_count")).getText().toString());
        // The balance moves by the same amount as the total.
        assertEquals("3.0", AppConfig.balance);
        assertEquals("已完成", rowButton(4).getText().toString()); // the claimed row moves to the end
        view("l_rebate_power_bag").performClick();
        rowButton(0).performClick(); // power 1000: 1.00
        // The power claim of 1.0 brings the total from 3.0 to 4.0, and that row moves to the last
        // of 3 positions.
        TestSupport.await(() -> "4.0".equals(AppConfig.totalMoney));
        assertEquals("已完成", rowButton(2).getText().toString());
    }

    @Test
    public void gatedClaimOpensRealNameAndBackKeyPopsIt() {
        open(false, false, false);
        rowButton(0).performClick();
        // With no local real name, the claim is stopped before any request. A toast shows and the
        // real-name fragment, tagged realNameValidate, opens over the center.
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(activity.hasVisibleFragment());
        assertEquals(View.VISIBLE, view("l_rebate_center_back").getVisibility());
        // A full press and release of back, so the activity handles it as a back key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(activity.hasVisibleFragment());
        // Back removes the fragment without finishing the activity, and the title back button is
        // hidden again.
        assertFalse(activity.isFinishing());
        assertNull(activity.getFragmentManager().findFragmentByTag("realNameValidate"));
        assertEquals(View.GONE, view("l_rebate_center_back").getVisibility());
    }

    @Test
    public void serverCodeTwoOffersRealNameAndTitleBackPops() {
        open(false, false, false);
        AppConfig.realNameVerified = true; // the SDK thinks so, the server does not
        AppConfig.phoneBound = true;
        rowButton(0).performClick();
        // The request is sent, and the server's refusal comes back as an alert whose positive
        // button opens the same real-name fragment.
        AlertDialog d = awaitAlert();
        assertEquals("请先进行实名认证", message(d));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.hasVisibleFragment());
        // The title back button pops the fragment just as the back key does.
        view("l_rebate_center_back").performClick();
        idle();
        assertFalse(activity.hasVisibleFragment());
    }

    @Test
    public void serverCodeFourAuthorisesAlipayAndOpensItsUrl() {
        // Real name and phone are done but Alipay is not, so the claim gets the authorisation
        // alert.
        open(true, true, false);
        rowButton(0).performClick();
        AlertDialog d = awaitAlert();
        assertEquals("请先授权支付宝", message(d));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AtomicReference<Intent> started = new AtomicReference<>();
        // Keeps the first intent found, since getNextStartedActivity removes it once returned.
        TestSupport.await(() -> started.updateAndGet(i -> i != null ? i : shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started.get().getAction());
        assertTrue(started.get().getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url=http"));
    }

    @Test
    public void failedOverviewOffersRetry() {
        TestSupport.loginWithRole("rebatekey", "rb");
        String url = AppConfig.baseUrl;
        // The overview request fails and the center offers a retry alert.
        AppConfig.baseUrl = "http://127.0.0.1:1/"; // nothing listens there
        activity = Robolectric.buildActivity(RebateActivity.class).setup().get();
        AlertDialog retry = awaitAlert();
        // Restored before retry so the second overview request succeeds.
        AppConfig.baseUrl = url;
        assertTrue(message(retry).startsWith("加载信息出错"));
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> view("id_activity_rebate_middle2_layout").getVisibility() == View.VISIBLE);
    }

    @Test
    public void rulesShowContentAndMalformedReplyFallsBack() {
        open(false, false, false);
        view("l_rebate_activity_rule").performClick();
        assertTrue(message(awaitAlert()).startsWith("活动时间"));
        // A reply that is not the expected content is given straight to the callback, which falls
        // back to the placeholder message.
        new RuleContentCallback(fragment()).onNext("<html>");
        assertEquals("规则正在完善中，请稍后再查看", message(awaitAlert()));
    }

    @Test
    public void shareHelperOffersFiveTargetsAndToastsMissingApp() {
        open(false, false, false);
        view("l_rebate_share").performClick();
        AlertDialog d = awaitAlert();
        // The share dialog lists five targets as items of its list view.
        assertEquals(5, d.getListView().getAdapter().getCount());
        shadowOf(d).clickOnItem(2);
        // Under Robolectric the target app is not installed, so choosing item 2 only gives a
        // toast.
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeFinishes() {
        open(false, false, false);
        // Closing finishes the activity, in contrast to back, which only pops a fragment.
        view("l_rebate_center_close").performClick();
        assertTrue(activity.isFinishing());
    }

    /** A claimable row with its condition, then an incomplete one without. */
    private static <T> List<T> rows(Class<T> type) {
        // The second row has condition 0, no descript and is_can_receive 0, so nothing from it
        // could supply a claim or a condition text.
        return new Gson().fromJson("[{\"condition\":10,\"money\":2,\"is_can_receive\":1,\"is_already_receive\":0,"
                + "\"descript\":\"满10\"},{\"condition\":0,\"money\":3,\"is_can_receive\":0,\"is_already_receive\":0}]",
                TypeToken.getParameterized(List.class, type).getType());
    }

    @Test
    public void aRowReusedForAnIncompleteItemKeepsNoClaimNorConditionOfTheRowBefore() {
        Context c = LApplication.getAppContext();
        AtomicInteger claims = new AtomicInteger();
        RebateAdapter recharge = new RebateAdapter(rows(FeedbackRebate.class));
        recharge.setReceiveListener(p -> claims.incrementAndGet());
        RewardRebateAdapter level = new RewardRebateAdapter(rows(LevelRebateBean.class));
        level.setListener(p -> claims.incrementAndGet());
        RebateListAdapter power = new RebateListAdapter(rows(PowerData.class));
        power.setListener(p -> claims.incrementAndGet());
        ListView parent = new ListView(c);
        // The same check runs on all three adapters: a row built for the claimable item is reused
        // for the incomplete one.
        for (BaseAdapter adapter : new BaseAdapter[]{recharge, level, power}) {
            View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
            TextView button = row.findViewById(ResUtils.getId(c, "l_item_rebate_btn"));
            assertEquals("未完成", button.getText().toString());
            // Pressing the rebound button must not claim, and the condition text from the first
            // item must be cleared.
            button.performClick();
            assertEquals("", ((TextView) row.findViewById(ResUtils.getId(c, "l_item_rebate_condition_desc"))).getText().toString());
        }
        // No adapter passed a claim through to its listener.
        assertEquals(0, claims.get());
    }
}
