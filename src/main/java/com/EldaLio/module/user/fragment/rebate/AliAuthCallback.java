/*
 * Handles the reply to the authorization request that RebateActionHandler sends for action type 4.
 * The JSON body is parsed into RechargeInfo. On code 0 the returned URL is opened with an
 * ACTION_VIEW intent from the handler's fragment; any other code shows the server message as a
 * toast. Errors are only logged.
 */
package com.EldaLio.module.user.fragment.rebate;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.model.RechargeInfo;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class AliAuthCallback implements ResultCallback<String> {
    final RebateActionHandler parent;

    AliAuthCallback(RebateActionHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onNext(String responseData) {
        Log.i("rebateGetAliAuth", "onNext: " + responseData);
        // An empty body, or JSON that parses to null, is ignored without any feedback.
        if (!TextUtils.isEmpty(responseData)) {
            RechargeInfo rechargeInfo = new Gson().fromJson(responseData, RechargeInfo.class);
            if (rechargeInfo != null) {
                if (rechargeInfo.getCode() == 0) {
                    String url = rechargeInfo.getUrl();
                    // Wrap a plain URL so that it opens inside Alipay
                    if (!(TextUtils.isEmpty(url) || url.contains("alipays://platformapi/startapp?"))) {
                        try {
                            url = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i("alipay url == ", "onNext: " + url);
                    // The intent names no target, so the system picks the app that handles the
                    // URL's scheme.
                    this.parent.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return;
                }
                ToastUtils.show(this.parent.fragment.getActivity(), rechargeInfo.getMsg());
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        Log.i("rebateGetAliAuth", "onError: " + errorMsg);
    }
}
