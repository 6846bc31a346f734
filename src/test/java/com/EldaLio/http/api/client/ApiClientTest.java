package com.EldaLio.http.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.EldaLio.config.AppConfig;
import com.EldaLio.http.api.subscriber.ProgressSubscriber;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Requests through ApiClient and ProgressSubscriber to the in-process stand-in of the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        AppConfig.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        AppConfig.baseUrl = "";
    }

    @Test
    public void replyReachesOnNextOnTheMainThreadAndTheDialogCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder callback = new Recorder();
        Map<String, Object> params = new HashMap<>();
        params.put("gid", "42");

        ApiClient.getInstance().init(UrlSigner.sign(params, "key"), new ProgressSubscriber(true, activity, callback));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());

        waitFor(callback);
        assertNull(callback.error);
        assertTrue(callback.reply, callback.reply.contains("\"Code\":0"));
        assertTrue(callback.reply, callback.reply.contains("\"QQ\":\"800042\""));
        assertTrue(callback.onMainThread);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedRequestReachesOnError() throws Exception {
        StubServer gone = StubServer.start(0);
        String url = gone.baseUrl() + AppConfig.apiPath + "?sign=0";
        gone.stop();
        Recorder callback = new Recorder();

        ApiClient.getInstance().rebateExchange(url, new ProgressSubscriber(false, null, callback));

        waitFor(callback);
        assertNull(callback.reply);
        assertNotNull(callback.error);
        assertTrue(callback.onMainThread);
        assertEquals(1, callback.calls);
    }

    /** Runs the main looper until the callback was called (the reply is posted there). */
    private static void waitFor(Recorder callback) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (callback.calls == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no callback within 15 s", callback.calls > 0);
    }

    private static class Recorder implements ResultCallback<String> {
        volatile String reply;
        volatile String error;
        volatile int calls;
        volatile boolean onMainThread;

        @Override
        public void onNext(String data) {
            reply = data;
            record();
        }

        @Override
        public void onError(String msg) {
            error = msg;
            record();
        }

        private void record() {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            calls++;
        }
    }
}
