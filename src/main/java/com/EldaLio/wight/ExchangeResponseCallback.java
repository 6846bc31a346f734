/*
 * Handles the reply to ExchangeDialog.exchange and keeps the requested amount so that a failure
 * can be retried through ExchangeDialogListener.
 */
package com.EldaLio.wight;

import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.config.AppConfig;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.model.RechargeInfo;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.ToastUtils;
import com.google.gson.Gson;

class ExchangeResponseCallback implements ResultCallback<String> {
    final ExchangeDialog dialog;
    final String amount;

    ExchangeResponseCallback(ExchangeDialog dialog, String amount) {
        this.dialog = dialog;
        this.amount = amount;
    }

    @Override
    public void onError(String errMsg) {
        // Any request error shows a confirm/cancel prompt. A retry calls exchange, which builds a
        // new callback, so repeated failures prompt again.
        DialogUtils.showDialog(dialog.activity, "兑换失败：" + errMsg + "\n是否重新兑换？", new ExchangeDialogListener(this), "确定", "取消", true);
    }

    @Override
    public void onNext(String result) {
        if (!TextUtils.isEmpty(result)) {
            Log.i("兑换返回", "onNext: " + result);
            RechargeInfo info = new Gson().fromJson(result, RechargeInfo.class);
            if (info != null) {
                // Code 4 skips the toast and starts the authorization request instead. Code 0
                // stores the returned money as the new balance string and notifies the listener.
                // Every code other than 4 shows the server message.
                if (info.getCode() == 4) {
                    dialog.requestAliAuth();
                } else {
                    if (info.getCode() == 0) {
                        AppConfig.balance = "" + info.getMoney();
                        if (dialog.listener != null) {
                            dialog.listener.onExchangeSuccess();
                        }
                    }
                    ToastUtils.show(dialog.activity, info.getMsg());
                }
            }
        }
    }
}
