/*
 * Delivers an SMS verification code to an UnbindPhoneView on the main looper, whatever thread
 * sends the message.
 */
package com.EldaLio.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.EldaLio.module.user.contract.unbindphone.UnbindPhoneView;

/**
 * Hands a code read from an SMS to the form on the main thread.
 */
public class MessageHandler extends Handler {
    public static final int MSG_VERIFY_CODE = 1;

    private final UnbindPhoneView view;

    public MessageHandler(UnbindPhoneView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what, or an obj that is not a String (null included), is dropped and the view
        // is left untouched.
        if (msg.what == MSG_VERIFY_CODE && msg.obj instanceof String) {
            view.fillVerifyCode((String) msg.obj);
        }
    }
}
