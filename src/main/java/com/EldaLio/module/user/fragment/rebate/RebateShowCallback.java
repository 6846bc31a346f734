/*
 * Forwards the rebate info response to the fragment's handleRebateData. On error it logs and has
 * the fragment show a retry prompt that embeds the error text, e.g. "加载信息出错：timeout,是否重试？".
 */
package com.EldaLio.module.user.fragment.rebate;

import android.util.Log;

import com.EldaLio.http.api.subscriber.ResultCallback;

class RebateShowCallback implements ResultCallback<String> {
    final RebateCenterFragment fragment;

    RebateShowCallback(RebateCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String responseData) {
        this.fragment.handleRebateData(responseData);
    }

    @Override
    public void onError(String errorMsg) {
        Log.i("rebateShow-Tag", "onError: " + errorMsg);
        this.fragment.showLoadError("加载信息出错：" + errorMsg + ",是否重试？");
    }
}
