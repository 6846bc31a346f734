/*
 * Handles the response to the share button's download request: the JSON is parsed as ImageInfo. On
 * code 0 its url goes to fragment.showMessage, which opens the share dialog; any other code toasts
 * the server message.
 */
package com.EldaLio.module.user.fragment.rebate;

import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.model.ImageInfo;
import com.EldaLio.utils.ToastUtils;
import com.google.gson.Gson;

class RebateDownloadCallback implements ResultCallback<String> {

    final RebateCenterFragment fragment;

    RebateDownloadCallback(RebateCenterFragment rebateCenterFragment) {
        fragment = rebateCenterFragment;
    }

    @Override
    public void onError(String msg) {
        ToastUtils.show(fragment.getActivity(), msg);
    }

    @Override
    public void onNext(String infoJson) {
        // An empty response or a null parse result is dropped without any feedback.
        if (!TextUtils.isEmpty(infoJson)) {
            Log.i("RebateCenterFragment", "onNext: getDownload -> " + infoJson);
            Gson gson = new Gson();
            ImageInfo imageInfo = gson.fromJson(infoJson, ImageInfo.class);
            if (imageInfo != null) {
                int code = imageInfo.getCode();
                if (code == 0) {
                    // 显示信息
                    fragment.showMessage(imageInfo.getUrl());
                } else {
                    ToastUtils.show(fragment.getActivity(), imageInfo.getMsg());
                }
            }
        }
    }
}
