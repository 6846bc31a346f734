/*
 * Forwards the power request's response body, together with the PowerData it was made for, to the
 * fragment's handlePowerResult. A failure is logged and shown as a toast.
 */
package com.EldaLio.module.user.fragment.rebate;

import android.util.Log;

import com.EldaLio.model.PowerData;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.utils.ToastUtils;

class PowerCallback implements ResultCallback<String> {
    /**
     * Kept from construction and handed to handlePowerResult with the response.
     */
    final PowerData powerData;
    final RebateCenterFragment fragment;

    PowerCallback(RebateCenterFragment fragment, PowerData powerData) {
        this.fragment = fragment;
        this.powerData = powerData;
    }

    @Override
    public void onNext(String responseData) {
        this.fragment.handlePowerResult(responseData, this.powerData);
    }

    @Override
    public void onError(String errorMsg) {
        Log.i("onPowerClick", "onError: " + errorMsg);
        ToastUtils.show(this.fragment.getActivity(), errorMsg);
    }
}
