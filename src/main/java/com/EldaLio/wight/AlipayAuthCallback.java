/*
 * Handles the reply to ExchangeDialog.requestAliAuth. The reply is parsed as RechargeInfo; on code
 * 0 the returned URL is opened with an ACTION_VIEW intent from the dialog's activity, and any
 * other code shows the server message as a toast.
 */
package com.EldaLio.wight;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.model.RechargeInfo;
import com.EldaLio.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class AlipayAuthCallback implements ResultCallback<String> {
    final ExchangeDialog dialog;

    AlipayAuthCallback(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(String errMsg) {
        // Errors are only logged; no toast, prompt or retry follows.
        Log.i("rebateGetAliAuth", "onError: " + errMsg);
    }

    @Override
    public void onNext(String result) {
        Log.i("rebateGetAliAuth", "onNext: " + result);
        if (!TextUtils.isEmpty(result)) {
            RechargeInfo info = new Gson().fromJson(result, RechargeInfo.class);
            if (info != null) {
                if (info.getCode() == 0) {
                    String alipayUrl = info.getUrl();
                    if (!TextUtils.isEmpty(alipayUrl) && !alipayUrl.contains("alipays://platformapi/startapp?")) {
                        try {
                            alipayUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(alipayUrl, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i("alipay url == ", "onNext: " + alipayUrl);
                    dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alipayUrl)));
                } else {
                    ToastUtils.show(dialog.activity, info.getMsg());
                }
            }
        }
    }
}
