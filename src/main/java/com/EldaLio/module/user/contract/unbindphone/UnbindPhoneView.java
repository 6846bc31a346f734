/*
 * The presenter reports back through these callbacks: a sent code, a finished unbinding or a
 * failure, each with a message to show.
 */
package com.EldaLio.module.user.contract.unbindphone;

import com.EldaLio.module.BaseView;

/**
 * The unbinding form. Its presenter arrives through setPresenter(Object).
 */
public interface UnbindPhoneView extends BaseView<Object> {
    /** A code read from the newest SMS. */
    void fillVerifyCode(String code);

    void onCodeSent(String message);

    /** data: the server's reply. */
    void onUnbindSuccess(String message, String data);

    void onFailure(String message);
}
