/*
 * Handles the rules request started from the rebate center, reading the raw JSON with org.json. On
 * Code 0 it shows "content" in a dialog with a single 了解 button; other codes toast "Msg". Any JSON
 * error falls back to a fixed "rules still being written" message.
 */
package com.EldaLio.module.user.fragment.rebate;

import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RuleContentCallback implements ResultCallback<String> {

    final RebateCenterFragment fragment;

    RuleContentCallback(RebateCenterFragment rebateCenterFragment) {
        fragment = rebateCenterFragment;
    }

    @Override
    public void onError(String msg) {
        Log.i("getRuleContent-Tag", "onError: " + msg);
        ToastUtils.show(fragment.getActivity(), msg);
    }

    @Override
    public void onNext(String infoJson) {
        Log.i("getRuleContent-Tag", "onNext: " + infoJson);
        if (!TextUtils.isEmpty(infoJson)) {
            try {
                JSONObject jsonObject = new JSONObject(infoJson);
                // A response without a Code key shows nothing.
                if (jsonObject.has("Code")) {
                    int code = jsonObject.getInt("Code");
                    if (code == 0) {
                        // A missing or empty content field also shows nothing.
                        if (jsonObject.has("content")) {
                            String msgString = jsonObject.getString("content");
                            if (!TextUtils.isEmpty(msgString)) {
                                DialogUtils.showContentDialog(fragment.getActivity(), msgString, null, "了解");
                            }
                        }
                    } else {
                        // A missing Msg makes getString throw a JSONException, which leads to the
                        // fallback dialog below.
                        ToastUtils.show(fragment.getActivity(), jsonObject.getString("Msg"));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // The fallback covers malformed JSON, a non-integer Code and a missing Msg alike.
                DialogUtils.showMessageDialog(fragment.getActivity(), "规则正在完善中，请稍后再查看", null, "确定");
            }

        }
    }
}
