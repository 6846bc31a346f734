/*
 * Adapts an Rx subscriber to a ResultCallback and can show a progress dialog for the request's
 * lifetime. All dialog work goes through runOnMain, since onStart runs on the subscribing thread.
 * The dialog is created lazily and dropped after dismissal, and cancelling it calls unsubscribe.
 */
package com.EldaLio.http.api.subscriber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import rx.Subscriber;

/**
 * Hands a request's reply text to a ResultCallback: the text to onNext, a failure's message to
 * onError. When asked, a progress dialog shows from the start of the request until its end, either
 * way. Cancelling the dialog (back key) unsubscribes, and then neither callback method is called.
 * The dialog needs an activity that is not finishing; with any other context none is shown.
 */
public class ProgressSubscriber extends Subscriber<String> {
    private static final String TAG = "ProgressSubscriber";

    private final boolean showProgress;
    private final Context context;
    private final ResultCallback<String> callback;
    /**
     * Used only when a dialog step is called off the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Touched only on the main thread; null when no dialog exists or after dismissal.
     */
    private ProgressDialog dialog;

    public ProgressSubscriber(boolean showProgress, Context context, ResultCallback<String> callback) {
        this.showProgress = showProgress;
        this.context = context;
        this.callback = callback;
    }

    /** Called where subscribe is called, before the request starts. */
    @Override
    public void onStart() {
        if (showProgress) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
        }
    }

    @Override
    public void onNext(String reply) {
        // Called directly, with no hop to the main thread: through ApiClient it already runs
        // there.
        if (callback != null) {
            callback.onNext(reply);
        }
    }

    @Override
    public void onCompleted() {
        // Success ends here without calling the callback again; this only dismisses the dialog
        // shown in onStart.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed", e);
        // A failure with no message, such as a SocketTimeoutException built without one, is
        // reported by its class name, here SocketTimeoutException.
        final String msg = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    private void showDialog() {
        // The unsubscribed check matters because the show may be posted and run after the request
        // was already cancelled.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || isUnsubscribed()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(d -> unsubscribe());
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
            }
        }
        // Cleared either way, so a later onStart builds a new dialog bound to the current
        // activity.
        dialog = null;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
