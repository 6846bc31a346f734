/*
 * Lets SDK code toast without its own null checks; TextUtils.isEmpty treats a null and an empty
 * message alike.
 */
package com.EldaLio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * A short toast; nothing without a context or a message.
     */
    public static void show(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
