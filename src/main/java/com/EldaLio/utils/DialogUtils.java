/*
 * Builds AlertDialogs for confirmations, messages, retries and sharing, and shows all of them
 * through one private helper. Each public method fills a builder and hands it to show. show
 * applies the cancelable flag both to the back key and to outside touches, and returns null
 * without showing anything for a missing or finishing activity. Callers get the shown dialog, or
 * null, and can dismiss it later.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The SDK's plain dialogs. Each gives back the dialog it shows; nothing is shown for a finishing
 * activity.
 */
public class DialogUtils {

    /** A confirm dialog's two buttons. */
    public interface RebateAction {
        /**
         * Called when the confirm button is pressed; the dialog then closes.
         */
        void performAction();

        /**
         * Called only for the cancel button, not when back or an outside touch closes the dialog.
         */
        void onCancel();
    }

    /** The retry button of a dialog that offers to load again. */
    public interface RefreshAction {
        void onRefresh();
    }

    /** The share targets of the share dialog. */
    public interface ShareAction {
        void shareToQq();

        void shareToQzone();

        void shareToWechat();

        void shareToMoments();

        void shareToWeibo();
    }

    /**
     * Checking isFinishing first avoids adding a dialog window to an activity that is closing.
     */
    private static Dialog show(Activity activity, AlertDialog.Builder builder, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // setCancelable covers the back key, and setCanceledOnTouchOutside gets the same value, so
        // both ways of closing agree.
        AlertDialog dialog = builder.setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * A message with a confirm and a cancel button; cancelable also lets back or a touch outside
     * close it.
     */
    public static Dialog showConfirmDialog(Activity activity, String msg, final RebateAction action,
                                           String confirmText, String cancelText, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null action the buttons still close the dialog; they just do
                        // nothing else.
                        if (action != null) {
                            action.performAction();
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (action != null) {
                            action.onCancel();
                        }
                    }
                });
        return show(activity, builder, cancelable);
    }

    /**
     * Another name for showConfirmDialog, taking the same arguments.
     */
    public static Dialog showDialog(Activity activity, String msg, RebateAction action,
                                    String confirmText, String cancelText, boolean cancelable) {
        return showConfirmDialog(activity, msg, action, confirmText, cancelText, cancelable);
    }

    public static Dialog showTipDialog(Activity activity, String msg, RebateAction action) {
        // Fixed confirm and cancel labels, and always cancelable.
        return showConfirmDialog(activity, msg, action, "确定", "取消", true);
    }

    /**
     * A message with one button that only closes it; the title may be null.
     */
    public static Dialog showMessageDialog(Activity activity, String msg, String title, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(buttonText, null);
        // isEmpty covers both null and the empty string, and either gives a dialog without a
        // title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return show(activity, builder, true);
    }

    /**
     * Another name for showMessageDialog.
     */
    public static Dialog showContentDialog(Activity activity, String msg, String title, String buttonText) {
        return showMessageDialog(activity, msg, title, buttonText);
    }

    public static Dialog showRetryDialog(Activity activity, String msg, final RefreshAction action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An action is required here: it is called without a null check, unlike in
                        // the confirm dialog.
                        action.onRefresh();
                    }
                })
                .setNegativeButton("取消", null);
        // Not cancelable, so back and outside touches do nothing and the user must choose retry or
        // cancel.
        return show(activity, builder, false);
    }

    /**
     * The share dialog: one row a target.
     */
    public static Dialog showCustomDialog(Activity activity, final ShareAction action) {
        String[] targets = {"QQ", "QQ空间", "微信", "朋友圈", "微博"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(targets, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index into targets, so the cases must follow that
                        // array's order. Index 4 goes to the last target through default.
                        switch (which) {
                            case 0: action.shareToQq(); break;
                            case 1: action.shareToQzone(); break;
                            case 2: action.shareToWechat(); break;
                            case 3: action.shareToMoments(); break;
                            default: action.shareToWeibo(); break;
                        }
                    }
                })
                .setNegativeButton("取消", null);
        return show(activity, builder, true);
    }
}
