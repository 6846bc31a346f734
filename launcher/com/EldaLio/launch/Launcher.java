/*
 * Drives the SDK's screens inside a Robolectric test. launch() starts StubServer, opens the chosen
 * screen and runs each step inside ExitGuard, then show() prints what is left on screen. The
 * fields front and controller always name the activity that steps act on. start() pushes the
 * previous controller onto below, and settle() pops it back once the front activity finishes.
 * settle() ends every step, so each later step sees an idle main looper and any newly started
 * com.EldaLio activity already in front. find() searches the shown dialogs, newest first, before
 * it searches the activity.
 */
package com.EldaLio.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.EldaLio.ExitGuard;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.core.SdkConfig;
import com.EldaLio.stub.StubServer;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.wight.DownloadDialog;
import com.lanvelor.fnsdk.core.example.FNHostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Starts a screen of the SDK under Robolectric, as a player would use it, against the server
 * stand-in: -Dstart=DemoActivity | BaseAccountActivity | RebateActivity | aggregator,
 * -Dextras=key=value,... (intent extras), -Dsteps="step;step;..." where a step is
 * press:NAME (a view by id name, or by its text, in the screen or an open dialog; a list
 * row is clicked as the list's item),
 * type:ID=TEXT, back, resume (the game comes back to the front), login:ACCOUNT/PASSWORD and
 * role (the game's own Lgame calls: init, login through the dialog, and entering a server),
 * download:URL (the SDK's download dialog for that file).
 * Prints what the screen then shows and the log, and saves target/launcher/START.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private static final String GAME_ID = "1001";
    /**
     * Lgame.init splits the key at length / 2: this 17-character key splits at 8, into "launcher"
     * and "-game-key", which are joined again for every signature.
     */
    private static final String GAME_KEY = "launcher-game-key";

    /**
     * Replaced by start() and whenever settle() resumes an activity from below; every step and
     * show() act on it.
     */
    private Activity front;
    /**
     * Null until the first start(); once set, it is paused and pushed onto below by the next
     * start().
     */
    private ActivityController<? extends Activity> controller;
    /** The activities under the front one, which come back when it finishes. */
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    /**
     * Each intent seen being started, as text, including ones that are only recorded and never
     * opened; show() prints them all.
     */
    private final List<String> started = new ArrayList<>();
    /**
     * Latest toast text, picked up by settle() whenever the shown-toast count passes this list's
     * size.
     */
    private final List<String> toasts = new ArrayList<>();

    @Test
    public void launch() throws Exception {
        // Started before any screen opens, because open() may already log in and report a role
        // through the SDK.
        StubServer.start(8765);
        final String start = System.getProperty("start", "DemoActivity");
        final String steps = System.getProperty("steps", "");
        // The opening and all steps run inside ExitGuard.run, whose non-null result is printed
        // below as the status of a requested System.exit. Steps are split on ';', trimmed, and
        // empty ones are skipped, so "press:a;;back" runs two steps.
        Integer exit = ExitGuard.run(new Runnable() {
            @Override
            public void run() {
                open(start);
                for (String step : steps.split(";")) {
                    if (!step.trim().isEmpty()) {
                        System.out.println("> " + step.trim());
                        Launcher.this.run(step.trim());
                    }
                }
            }
        });
        if (exit != null) {
            System.out.println("== 应用请求退出进程: System.exit(" + exit + ")");
        }
        // Runs even after an exit was requested, so the last screen, the toasts and the log are
        // still printed.
        show(start);
    }

    private void open(String start) {
        // A plain activity is started and handed to FNHostExample.run. A reflection failure
        // becomes an IllegalStateException, which fails the test.
        if (start.equals("aggregator")) {
            start(Activity.class, new Intent());
            try {
                new FNHostExample().run(front);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            settle();
            return;
        }
        // Any value other than DemoActivity or RebateActivity falls through to
        // BaseAccountActivity.
        String name = start.equals("DemoActivity") ? "com.sdk.OkGame.DemoActivity"
                : start.equals("RebateActivity") ? "com.EldaLio.module.user.RebateActivity"
                : "com.EldaLio.module.user.fragment.account.BaseAccountActivity";
        Intent intent = new Intent();
        // Each comma-separated pair splits at its first '=', so "fragment=a=b" gives the key
        // fragment and the value "a=b". A pair with no '=', or one that starts with '=' (eq is 0),
        // is skipped, and every extra is put as a string.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        if (!start.equals("DemoActivity")) {
            // The SDK's screens are opened by a game that has run init and login and entered a
            // server: the launcher does that first, from a plain activity, with the account given.
            start(Activity.class, new Intent());
            // Defaults to player01/123456. The login and role steps run against the plain activity
            // just started, which becomes the SDK's current activity.
            run("login:" + System.getProperty("account", "player01/123456"));
            run("role");
        }
        // The component is set so that settle() and show() can read the class name back.
        // Class.forName needs that class on the test classpath.
        intent.setClassName("com.sdk.OkGame", name);
        try {
            start(Class.forName(name), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /**
     * The activity underneath goes through onPause before it is pushed, and the new one is built
     * and taken through setup() (create, start, resume, visible) before it becomes front.
     */
    private void start(Class<?> activity, Intent intent) {
        if (controller != null) {
            below.push(controller.pause());
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        controller = Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup();
        front = controller.get();
    }

    /**
     * Dispatches one step by its prefix; unknown steps are printed and skipped. Every branch ends
     * in settle(), so the nested steps inside login settle after each one.
     */
    private void run(String step) {
        if (step.startsWith("press:")) {
            View view = find(step.substring(6));
            if (view == null) {
                System.out.println("   (no view " + step.substring(6) + ")");
            } else if (view.getParent() instanceof AdapterView) { // a list row: the list's item click
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        } else if (step.startsWith("type:")) {
            // Splits only at the first '=', so TEXT may contain '='. "type:ID" with no '=' clears
            // the field.
            String[] kv = step.substring(5).split("=", 2);
            View view = find(kv[0]);
            if (view instanceof EditText) {
                ((EditText) view).setText(kv.length > 1 ? kv[1] : "");
            } else {
                System.out.println("   (no field " + kv[0] + ")");
            }
        } else if (step.equals("back")) {
            // onKeyDown is offered the key first; onBackPressed runs only when the activity does
            // not handle KEYCODE_BACK there.
            if (!front.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
                front.onBackPressed();
            }
        } else if (step.equals("resume")) {
            // Pause then resume on the same controller, so the front activity gets onPause and
            // onResume as when the game returns to the front.
            controller.pause().resume();
        } else if (step.startsWith("login:")) {
            // Splits at the first '/', so a password may contain '/'. A missing password is typed
            // as empty, which the login button refuses with a toast.
            final String[] user = step.substring(6).split("/", 2);
            // The login dialog is shown only from initSuccess, after the init reply. The settle()
            // below must come before the typing steps, or find() would not yet see the dialog's
            // fields.
            Lgame.init(front, GAME_ID, GAME_KEY, new InitListener() {
                @Override
                public void initSuccess(String data) {
                    Lgame.login(front, new LoginListener() {
                        @Override
                        public void loginSuccess(Object data) {
                            Log.i("Launcher", "登录成功");
                        }

                        @Override
                        public void fail(String msg) {
                            Log.i("Launcher", "登录失败 " + msg);
                        }
                    });
                }

                @Override
                public void fail(String msg) {
                    Log.i("Launcher", "初始化失败 " + msg);
                }
            });
            settle();
            run("type:l_login_account=" + user[0]);
            run("type:l_login_password=" + (user.length > 1 ? user[1] : ""));
            run("press:l_login_button");
        } else if (step.startsWith("download:")) {
            // A game's update: the SDK's download dialog, started from the game's activity.
            SdkConfig.getInstance().setActivity(front);
            // The dialog's style is looked up by name through ResUtils, and the URL is everything
            // after "download:".
            new DownloadDialog(front, ResUtils.getResId(front, "OkGame_float_MyDialog2", "style"), step.substring(9)).show();
        } else if (step.equals("role")) {
            // Reports a fixed role with scene enterServer, which sets AppConfig.hasEnteredServer.
            // It reaches the server only when a login has already succeeded.
            ExtraDataInfo info = new ExtraDataInfo();
            info.setScene_Id("enterServer");
            info.setRoleId("r1");
            info.setRoleName("勇者");
            info.setServerId("s1");
            info.setServerName("一区");
            info.setLevel("30");
            Lgame.setExtraData(front, info);
        } else {
            System.out.println("   (unknown step " + step + ")");
        }
        settle();
    }

    /** Lets the stand-in's replies arrive, and brings an activity that was started to the front. */
    private void settle() {
        // 40 rounds of idling the main looper and sleeping 25 ms give about one second for replies
        // from other threads to post back. Only the latest toast's text can be read in each round.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > toasts.size()) {
                toasts.add(ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends settle() at once, skipping the finish and start handling
                // below.
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A finishing front activity is replaced by the one below, resumed, and settle() runs
        // again so that activity's own starts and finishes are followed. With nothing below, the
        // finishing activity stays front.
        if (front.isFinishing() && !below.isEmpty()) {
            controller = below.pop().resume();
            front = controller.get();
            settle();
            return;
        }
        Application app = front.getApplication();
        Intent next;
        // Drains the started intents and records each one. The first intent naming a com.EldaLio
        // class is opened and settle() recurses on it; intents still queued after it are left for
        // a later settle() or show(). Intents with no component, such as a browser view, are only
        // recorded.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            String target = next.getComponent() == null ? null : next.getComponent().getClassName();
            started.add(String.valueOf(next));
            if (target != null && target.startsWith("com.EldaLio.")) {
                try {
                    start(Class.forName(target), next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                settle();
                return;
            }
        }
    }

    /** A view of the top dialog or of the front activity, by id name or by its text. */
    private View find(String name) {
        // Roots go from the last shown dialog to the first, keeping only those still showing, then
        // the activity's decor view. A match in a dialog therefore wins over one in the activity.
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        roots.add(front.getWindow().getDecorView());
        // An id of 0 means the name is no resource id, so each root is searched by text alone.
        // Otherwise the id is tried first and the text second, root by root.
        int id = ResUtils.getId(front, name);
        for (View root : roots) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null) {
                view = byText(root, name);
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Depth-first in child order, and it returns the first shown TextView whose text equals the
     * given text exactly. Buttons and EditTexts match too, since they are TextViews.
     */
    private static View byText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Prints the front class and its texts, then each showing dialog (an AlertDialog's message
     * first), the toasts, the started intents, and every log line. It saves a screenshot last.
     */
    private void show(String start) throws Exception {
        System.out.println("== 屏幕: " + front.getClass().getName());
        texts(front.getWindow().getDecorView(), "   ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== 对话框:");
                if (dialog instanceof AlertDialog) {
                    CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
                    if (message != null) {
                        System.out.println("   " + message);
                    }
                }
                texts(dialog.getWindow().getDecorView(), "   ");
            }
        }
        for (String toast : toasts) {
            System.out.println("== 提示: " + toast);
        }
        Intent next;
        // Drains intents that no settle() followed, so they are printed too.
        while ((next = shadowOf(front.getApplication()).getNextStartedActivity()) != null) {
            started.add(String.valueOf(next));
        }
        for (String intent : started) {
            System.out.println("== 启动: " + intent);
        }
        System.out.println("== 日志:");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("   " + item.tag + ": " + item.msg);
        }
        // The screenshot is taken only when the decor view has been laid out with a nonzero size.
        // The file is named after the start property and placed under target/launcher, relative to
        // the working directory.
        View root = front.getWindow().getDecorView().getRootView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/launcher/" + start + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== 截图: " + png.getAbsolutePath());
        }
    }

    /**
     * A hidden view's whole subtree is skipped. Every printed line carries the same indent,
     * whatever its depth.
     */
    private static void texts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
