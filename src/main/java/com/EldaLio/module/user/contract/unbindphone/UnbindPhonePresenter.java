/*
 * Each request takes the Activity it runs against as an argument rather than holding one;
 * unbindPhone sends the phone together with the received code.
 */
package com.EldaLio.module.user.contract.unbindphone;

import android.app.Activity;

/**
 * Unbinding the account's phone: the code sent to the bound phone, then the unbinding.
 */
public interface UnbindPhonePresenter {
    void start();

    void sendVerifyCode(Activity activity, String phone);

    void unbindPhone(Activity activity, String phone, String code);

    /** Cancels what is still being asked. */
    void destroy();
}
