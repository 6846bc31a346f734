package com.EldaLio.module.user.fragment.rebate;

import android.util.Log;

import com.EldaLio.model.LevelRebateBean;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.utils.ToastUtils;

/**
 * Hands a successful response, with the bean it was created with, to handleLevelResult. Errors are
 * logged under the "onActionClick" tag and shown as a toast.
 */
class AliPowerCallback implements ResultCallback<String> {
    final RebateCenterFragment fragment;
    final LevelRebateBean result;

    AliPowerCallback(RebateCenterFragment fragment, LevelRebateBean result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onNext(String responseData) {
        this.fragment.handleLevelResult(responseData, this.result);
    }

    @Override
    public void onError(String errorMsg) {
        Log.i("onActionClick", "onError: " + errorMsg);
        ToastUtils.show(this.fragment.getActivity(), errorMsg);
    }
}
