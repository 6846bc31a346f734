/*
 * Carries one level's data through an asynchronous request, so the reply can be matched with the
 * level it was made for.
 */
package com.EldaLio.module.user.fragment.rebate;

import android.util.Log;

import com.EldaLio.model.LevelRebateBean;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.utils.ToastUtils;

/**
 * Hands a successful response, with the level data it was created with, to handleLevelResult.
 * Errors are logged under the "onActionClick" tag and shown as a toast.
 */
class LevelCallback implements ResultCallback<String> {
    final RebateCenterFragment fragment;
    /**
     * The level the request was sent for. Each request gets its own callback, so replies for
     * different levels don't mix.
     */
    final LevelRebateBean levelData;

    LevelCallback(RebateCenterFragment fragment, LevelRebateBean levelData) {
        this.fragment = fragment;
        this.levelData = levelData;
    }

    @Override
    public void onNext(String responseData) {
        this.fragment.handleLevelResult(responseData, this.levelData);
    }

    @Override
    public void onError(String errorMsg) {
        // The error is only logged and shown; handleLevelResult is not called.
        Log.i("onActionClick", "onError: " + errorMsg);
        ToastUtils.show(this.fragment.getActivity(), errorMsg);
    }
}
