/*
 * Forwards the feedback request's response body, together with the FeedbackRebate it was made for,
 * to the fragment's handleRechargeResult. A failure is logged and shown as a toast.
 */
package com.EldaLio.module.user.fragment.rebate;

import android.util.Log;

import com.EldaLio.model.FeedbackRebate;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.utils.ToastUtils;

class FeedbackCallback implements ResultCallback<String> {
    /**
     * Kept from construction and passed back unchanged with the response.
     */
    final FeedbackRebate feedbackData;
    final RebateCenterFragment fragment;

    FeedbackCallback(RebateCenterFragment fragment, FeedbackRebate feedbackData) {
        this.fragment = fragment;
        this.feedbackData = feedbackData;
    }

    @Override
    public void onNext(String responseData) {
        this.fragment.handleRechargeResult(responseData, this.feedbackData);
    }

    @Override
    public void onError(String errorMsg) {
        Log.i("onFeedbackClick", "onError: " + errorMsg);
        ToastUtils.show(this.fragment.getActivity(), errorMsg);
    }
}
