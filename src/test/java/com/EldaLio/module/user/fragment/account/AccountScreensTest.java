/*
 * Drives BaseAccountActivity under Robolectric, with the requests answered by a StubServer started
 * once for the class. Each test logs in through TestSupport, sets the static AppConfig flags the
 * screens read, and opens the activity with an optional first fragment passed by class name in the
 * "fragment" extra. It then clicks views looked up by resource name, idles the main looper so
 * posted work runs, and checks which fragment sits in the host container along with the toasts and
 * dialogs shown. The AppConfig fields and the activity field carry state between steps, so helpers
 * must run in order: login, then open, then view or click.
 */
package com.EldaLio.module.user.fragment.account;

import static com.EldaLio.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.EldaLio.TestSupport;
import com.EldaLio.common.IRealNameCallbackAdapter;
import com.EldaLio.common.Lgame;
import com.EldaLio.config.AppConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.module.user.fragment.service.CustomServiceFragment;
import com.EldaLio.stub.StubServer;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.wight.ExchangeDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The account screens against the server stand-in, from BaseAccountActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Used both to bind the phone on the server and as the number the screens are expected to show
     * afterwards.
     */
    private static final String PHONE = "13912345678";
    /**
     * Set by open or built directly in a test. Every view lookup goes through it, so it must be
     * set before view, click or text is called.
     */
    private Activity activity;
    /**
     * The id returned by login. It is needed for server-side binding and is the userCode expected
     * in the real-name callback.
     */
    private String uid;

    /**
     * Runs once before all tests in this class, so one server serves every test.
     */
    @BeforeClass
    public static void server() {
        StubServer.start(8765);
    }

    private void login() {
        // Logs in from a throwaway activity, so the login does not depend on the account screens.
        uid = TestSupport.login(Robolectric.buildActivity(Activity.class).setup().get(), "accountkey", "acc");
        // AppConfig fields are static and outlive a test, so both flags are reset here. Otherwise
        // a value set by an earlier test would change which gates fire.
        AppConfig.hasEnteredServer = AppConfig.closeChangeAccount = false;
    }

    private void open(Class<? extends Fragment> first) {
        Intent intent = new Intent();
        // With null, no extra is set and the activity opens its default screen, which these tests
        // show is the user center.
        if (first != null) {
            intent.putExtra("fragment", first.getName());
        }
        activity = Robolectric.buildActivity(BaseAccountActivity.class, intent).setup().get();
    }

    private <T extends View> T view(String id) {
        // Ids are resolved by name through ResUtils rather than R constants. The generic return
        // lets callers assign the result to any View subtype without a cast.
        return activity.findViewById(ResUtils.getId(activity, id));
    }

    private void click(String id) {
        view(id).performClick();
        // Idling the main looper after the click lets fragment transactions and posted callbacks
        // finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Fragment screen() {
        // The fragment now in the host container; tests use it to check where a click navigated
        // to.
        return activity.getFragmentManager().findFragmentById(ResUtils.getId(activity, "l_account_fragment_host"));
    }

    private static void awaitToast(String text) {
        // Polls rather than reading the toast once, because the toast follows an asynchronous
        // server reply.
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static AlertDialog awaitAlert(String messageStart) {
        // A ProgressDialog is itself an AlertDialog, so it is excluded. The message prefix makes
        // sure the wait ends on the expected alert, not an earlier one.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith(messageStart));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void bindOnServer() {
        // Binds on the server, then sets the local flags to match. Screens that only read
        // AppConfig would otherwise still show the phone as unbound.
        TestSupport.bindPhone(uid, PHONE);
        AppConfig.phoneBound = true;
        AppConfig.boundPhone = PHONE;
    }

    @Test
    public void userCenterGatesInOrderAndSwitchAccountLogsOut() {
        login();
        open(null);
        assertEquals("用户中心", text("l_account_title"));
        assertEquals(View.GONE, view("l_account_back").getVisibility());
        click("l_rebate_tip");
        // Checked right after the click with no wait, so this refusal is shown without any server
        // round trip.
        assertEquals("请先进入区服！", ShadowToast.getTextOfLatestToast());
        AppConfig.hasEnteredServer = true;
        // With a server entered but no real name, the red-bag entry now stops at the real-name
        // alert, whose positive button opens RealNameFragment.
        click("l_exchange_red_bag");
        awaitAlert("请先进行实名认证").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof RealNameFragment);
        // The back button appears only once a form is pushed over the user center, and it returns
        // to UserCenterFragment.
        assertEquals(View.VISIBLE, view("l_account_back").getVisibility());
        click("l_account_back");
        assertTrue(screen() instanceof UserCenterFragment);
        AppConfig.realNameVerified = true;
        click("l_rebate_tip");
        awaitAlert("请先绑定手机").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof BindPhoneFragment);
        click("l_account_back");
        // With all three flags true, the same click starts RebateActivity instead of showing an
        // alert.
        AppConfig.phoneBound = true;
        click("l_rebate_tip");
        assertEquals("com.EldaLio.module.user.RebateActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click("l_user_center_switch_account");
        // Switching account both finishes the activity and clears the logged-in user.
        assertTrue(activity.isFinishing());
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void customerServiceShowsInitReplyAndClosedSwitchAccountIsHidden() {
        login();
        // Set after login, because login resets it to false.
        AppConfig.closeChangeAccount = true;
        open(null);
        assertEquals(View.GONE, view("l_user_center_switch_account").getVisibility());
        click("l_user_center_custom_service");
        assertTrue(screen() instanceof CustomServiceFragment);
        // These three values come from the server's init reply, so they check that the reply
        // reached the customer-service screen.
        assertEquals("80007", text("l_custom_service_qq"));
        assertEquals("400-800-7", text("l_custom_service_phone"));
        assertEquals("60007", text("l_custom_service_qq_group"));
        assertEquals(View.VISIBLE, view("l_account_back").getVisibility());
        click("l_account_close");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountInfoRowsOpenTheForms() {
        login();
        open(null);
        click("l_user_center_account");
        // With nothing bound or verified, the rows show the account name and the two placeholder
        // states.
        assertEquals(AppConfig.account, text("l_account_info_account"));
        assertEquals("未绑定", text("l_account_info_phone"));
        assertEquals("未认证", text("l_account_info_real_name"));
        click("l_account_info_phone_row");
        assertTrue(screen() instanceof BindPhoneFragment);
        click("l_account_back");
        click("l_account_info_real_name_row");
        assertTrue(screen() instanceof RealNameFragment);
        click("l_account_back");
        // Binding happens while the account info screen is open. Going back and reopening it makes
        // the rows read the new state, and the phone row then opens the unbind form instead of the
        // bind form.
        bindOnServer();
        click("l_account_back");
        click("l_user_center_account");
        assertEquals(PHONE, text("l_account_info_phone"));
        click("l_account_info_phone_row");
        assertTrue(screen() instanceof UnbindPhoneFragment);
    }

    @Test
    public void realNamePageRefusesEmptyNameThenVerifiesAndAnswers() {
        login();
        // Lgame.showRealNamePage needs a host activity. The intent it starts is then used to build
        // the account activity, exactly as the page would open in a game.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> answer = new AtomicReference<>();
        // The empty second argument is passed through unchanged; the callback records the userCode
        // and adult flag joined by a slash.
        Lgame.showRealNamePage(game, "", new IRealNameCallbackAdapter() {
            public void realName(String userCode, int adult) { answer.set(userCode + "/" + adult); }
        });
        activity = Robolectric.buildActivity(BaseAccountActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("实名认证", text("l_account_title"));
        type("l_real_name_id_number", "110101199001011234");
        click("l_real_name_submit");
        // Checked without waiting, so the empty-name refusal happens locally before any request is
        // sent.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type("l_real_name_name", "张三");
        click("l_real_name_submit");
        TestSupport.await(() -> answer.get() != null);
        // The callback reports the logged-in uid as the userCode, with adult 0 for this identity
        // number.
        assertEquals(uid + "/0", answer.get());
        assertTrue(AppConfig.realNameVerified);
        assertTrue(activity.isFinishing()); // it was the first screen
    }

    @Test
    public void bindPhoneRefusesWrongCodeThenBinds() {
        login();
        open(BindPhoneFragment.class);
        type("l_bind_phone_phone", PHONE);
        // TestSupport.smsCode captures the code the server issues while the given click runs.
        String code = TestSupport.smsCode(() -> click("l_bind_phone_get_code"));
        awaitToast("验证码已发送");
        assertTrue(text("l_bind_phone_get_code").endsWith("秒后重新获取"));
        // Picks a wrong code that can never equal the real one, whatever the server issued.
        type("l_bind_phone_code", code.equals("000000") ? "111111" : "000000");
        click("l_bind_phone_submit");
        awaitToast("验证码错误");
        // A refused code must leave the local flag untouched.
        assertFalse(AppConfig.phoneBound);
        type("l_bind_phone_code", code);
        click("l_bind_phone_submit");
        // The form closes the activity on success because it was the first screen.
        TestSupport.await(() -> activity.isFinishing());
        assertTrue(AppConfig.phoneBound);
        assertEquals(PHONE, AppConfig.boundPhone);
    }

    /** The phone's SMS store, holding the newest message only. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Static so the test can set the message text without a reference to the provider
         * instance. It stays null until a test sets it.
         */
        static String newest;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"body"});
            cursor.addRow(new Object[]{newest});
            return cursor;
        }
        /**
         * The remaining operations are not used by the tests and do nothing.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void unbindPhoneWithCodeFromSmsThenConfirmOpensBindPhone() {
        login();
        open(null);
        bindOnServer();
        click("l_user_center_account");
        click("l_account_info_phone_row");
        // The unbind form is filled in with the bound number.
        assertEquals(PHONE, text("phoneET"));
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        String code = TestSupport.smsCode(() -> click("verifyTv"));
        // The code sits inside other text, so the form has to pick it out of the message body.
        SmsInbox.newest = "【OkGame】验证码" + code + "，5分钟内有效";
        // The change notification on the inbox URI is what makes the form query the provider
        // again.
        activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle(); // the form reads the code from the SMS
        assertEquals(code, text("verifyET"));
        click("unbindingPhoneBtn");
        awaitAlert("为了您的账号安全，请尽快绑定您的手机").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.phoneBound);
        assertTrue(screen() instanceof BindPhoneFragment);
    }

    /** The stand-in checks every signature with the game key here (sign, and buildUrl's prefix + suffix). */
    @Test
    public void exchangeOffersWhatTheBalanceAllowsAuthorisesAlipayAndRetriesAfterAnError() {
        // While the key is set, the server checks every signature against this game key.
        login();
        StubServer.start(8765).setSignKey("accountkey");
        try {
            exchange();
        } finally {
            // Cleared in finally so that, even when exchange fails, no later test is checked
            // against this key.
            StubServer.start(8765).setSignKey(null);
        }
    }

    private void exchange() {
        // Gives the session a role before opening, which the exchange request needs.
        Lgame.setExtraData(Robolectric.buildActivity(Activity.class).setup().get(), TestSupport.role("0"));
        open(null);
        // Verification is done on the server directly; only the local flag is set by hand
        // afterwards.
        call(RequestParams.realNameParams(activity, "张三", "110101199001011234", uid), ApiClient.getInstance()::realNameVerify);
        AppConfig.realNameVerified = true;
        bindOnServer();
        // With a balance of 6, the five option is clickable and the ten option is not.
        AppConfig.balance = "6";
        click("l_exchange_red_bag");
        ExchangeDialog dialog = (ExchangeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(ResUtils.getId(activity, "id_dialog_exchange_five")).isClickable());
        assertFalse(dialog.findViewById(ResUtils.getId(activity, "id_dialog_exchange_ten")).isClickable());
        dialog.findViewById(ResUtils.getId(activity, "id_dialog_exchange_two")).performClick();
        View ensure = dialog.findViewById(ResUtils.getId(activity, "id_dialog_exchange_ensure"));
        ensure.performClick(); // code 4: Alipay authorisation, then its URL opened
        AtomicReference<Intent> started = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so updateAndGet keeps the first
        // non-null one rather than losing it on the next poll.
        TestSupport.await(() -> started.updateAndGet(i -> i != null ? i : shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(started.get().getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url=http"));
        // the level-10 rebate gives the role 2 yuan
        call(RequestParams.typedParams(uid, 1, 1), ApiClient.getInstance()::receiveRebate);
        String baseUrl = AppConfig.baseUrl;
        // Points requests at a port where nothing listens, so the next exchange fails and shows
        // the retry alert.
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the debounce
        ensure.performClick();
        AlertDialog retry = awaitAlert("兑换失败：");
        // Restored before pressing retry, so the retried request reaches the server.
        AppConfig.baseUrl = baseUrl;
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("兑换成功，2.00元已转入支付宝");
        // The whole 2.00 was transferred, so the displayed red-bag value drops to zero.
        assertEquals("0.0 元", text("l_red_bag_value"));
    }

    /** The chosen amount's icon is red; the one chosen before goes back, also with no limit set. */
    @Test
    public void exchangeIconFollowsTheChoiceAtABalanceOfAHundred() {
        // The dialog is built straight from a plain activity, with no login or account screen.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.balance = "100";
        ExchangeDialog dialog = new ExchangeDialog(game, ResUtils.getResId(game, "OkGame_float_MyDialog2", "style"));
        dialog.show();
        RadioButton two = dialog.findViewById(ResUtils.getId(game, "id_dialog_exchange_two"));
        RadioButton five = dialog.findViewById(ResUtils.getId(game, "id_dialog_exchange_five"));
        // Choosing two and then five checks both halves: five takes the chosen colour, and two
        // returns to the unchosen one.
        two.performClick();
        five.performClick();
        assertEquals(0xFFFFFFFF, ((GradientDrawable) two.getCompoundDrawables()[0]).getColor().getDefaultColor());
        assertEquals(0xFFE53935, ((GradientDrawable) five.getCompoundDrawables()[0]).getColor().getDefaultColor());
    }
}
