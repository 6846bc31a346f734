/*
 * Static helpers that build on each other: await drives the main looper, call signs parameters and
 * waits for one reply, login runs init and the login dialog, loginWithRole adds a role report, and
 * bindPhone joins smsCode and call. State lives in SDK singletons such as AppConfig and
 * UserManager, so the helpers reset the fields they wait on first.
 */
package com.EldaLio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.LApplication;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.config.AppConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.api.client.UrlSigner;
import com.EldaLio.http.api.subscriber.ProgressSubscriber;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ResUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import rx.Subscription;

/**
 * What the tests share: replies come from the stand-in on another thread and reach the main
 * looper, so a test runs the looper until what it waits for has happened.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until done is true; fails after ten seconds. */
    public static void await(BooleanSupplier done) {
        // done is checked before each looper pass, so a condition already true returns after just
        // the final idle.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idle runs every task due on the main looper, so callbacks posted from other threads
            // run here on the test thread.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and returns without done being true, so the caller
                // carries on as if it were.
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reply (or error) text of one request, its params signed as the SDK signs them. */
    public static String call(Map<String, ?> params, BiFunction<String, ProgressSubscriber, Subscription> request) {
        // Success and error texts land in the same reference, so callers tell them apart only by
        // content; a null reply never ends the wait.
        AtomicReference<String> reply = new AtomicReference<>();
        // The sign key is the two AppConfig parts joined; the returned Subscription is not kept.
        request.apply(UrlSigner.sign(params, AppConfig.signKeyPrefix + AppConfig.signKeySuffix),
                new ProgressSubscriber(false, null, new ResultCallback<String>() {
                    public void onNext(String s) { reply.set(s); }
                    public void onError(String s) { reply.set(s); }
                }));
        await(() -> reply.get() != null);
        return reply.get();
    }

    /** The body of a GET of url (a stand-in's page or file). */
    public static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Types name and password into the login dialog d and presses its button. */
    public static void submit(Dialog d, String name, String pwd) {
        ((EditText) d.findViewById(ResUtils.getId(d.getContext(), "l_login_account"))).setText(name);
        ((EditText) d.findViewById(ResUtils.getId(d.getContext(), "l_login_password"))).setText(pwd);
        // performClick runs the button's handler at once, but any server reply still arrives
        // through the looper.
        d.findViewById(ResUtils.getId(d.getContext(), "l_login_button")).performClick();
    }

    /**
     * As a game does: Lgame.init on game (game id 7, the given key), then a new account (named
     * prefix and a number) logged in through the login dialog; gives its user code.
     */
    public static String login(Activity game, String gameKey, String prefix) {
        AtomicReference<Object> done = new AtomicReference<>();
        Lgame.init(game, "7", gameKey, new InitListener() {
            public void initSuccess(String data) { done.set(data); }
            public void fail(String msg) { done.set(msg); }
        });
        await(() -> done.get() != null);
        // Cleared so the next await waits for the login result, not the init result still held
        // here.
        done.set(null);
        Lgame.login(game, new LoginListener() {
            public void loginSuccess(Object data) { done.set(data); }
            // Failures are ignored, so a failed login shows up as the ten-second timeout.
            public void fail(String msg) { }
        });
        // The nanoTime suffix makes each account new, e.g. prefix "p" gives a name like
        // "p123456789"; the dialog used is the latest one shown.
        submit(ShadowDialog.getLatestDialog(), prefix + System.nanoTime(), "pw1234");
        await(() -> done.get() != null);
        return UserManager.getInstance().getUser().getUid();
    }

    /** login on a new game activity, then its role (role("5000")) entering, the report answered. */
    public static String loginWithRole(String gameKey, String prefix) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        String uid = login(game, gameKey, prefix);
        // Cleared so the await waits for this report's answer rather than a total left by an
        // earlier test.
        AppConfig.totalMoney = null;
        Lgame.setExtraData(game, role("5000"));
        await(() -> AppConfig.totalMoney != null);
        return uid;
    }

    /** Runs the action that sends an SMS code and reads the code that the stand-in prints. */
    public static String smsCode(Runnable send) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each printed line visible to the polling check at once; the old stream
        // comes back in finally, even after a timeout.
        System.setOut(new PrintStream(printed, true));
        try {
            send.run();
            await(() -> printed.toString().contains("SMS verification code"));
        } finally {
            System.setOut(out);
        }
        // DOTALL with a greedy start takes the six digits after the colon on the last matching
        // line, e.g. "...SMS verification code: 123456" gives "123456"; without a match the whole
        // text comes back.
        return printed.toString().replaceAll("(?s).*SMS verification code[^\\n]*: (\\d{6}).*", "$1");
    }

    /** Binds phone to the account uid on the server, with the code the stand-in sends. */
    public static void bindPhone(String uid, String phone) {
        Context c = LApplication.getAppContext();
        // The send runs inside smsCode so the printed code is captured while the request is
        // served; "pw1234" is the password login uses.
        String code = smsCode(() -> call(RequestParams.smsSendParams(c, phone, "bind"), ApiClient.getInstance()::sendSmsCode));
        call(RequestParams.bindMobileParams(c, phone, "pw1234", code, uid), ApiClient.getInstance()::bindPhone);
    }

    /** The role 勇者 (r1) at level 30 entering server 一区 (s1), with the given power. */
    public static ExtraDataInfo role(String power) {
        ExtraDataInfo role = new ExtraDataInfo();
        role.setScene_Id("enterServer");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setLevel("30");
        role.setPower(power);
        return role;
    }
}
