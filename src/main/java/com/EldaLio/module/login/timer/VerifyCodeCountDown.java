/*
 * Each tick disables the view and shows the whole seconds left; onFinish enables it again with a
 * retry label.
 */
package com.EldaLio.module.login.timer;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the get-code view, which can't be pressed again until the count ends.
 */
public class VerifyCodeCountDown extends CountDownTimer {
    private final TextView view;

    public VerifyCodeCountDown(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Integer division drops the remainder: 59,400 ms left shows 59秒后重新获取.
        view.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText("重新获取验证码");
    }
}
