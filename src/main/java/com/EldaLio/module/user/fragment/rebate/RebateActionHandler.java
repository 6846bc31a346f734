/*
 * Runs the action behind a DialogUtils.RebateAction callback, chosen by the type given at
 * construction. Type 4 requests an authorization URL for the current user's uid and hands the
 * reply to AliAuthCallback. Type 2 opens the real-name fragment and type 3 the phone binding
 * fragment, each after a toast and with shouldShowBack=true in its arguments. Any other type, and
 * onCancel, do nothing.
 */
package com.EldaLio.module.user.fragment.rebate;

import android.os.Bundle;

import com.EldaLio.config.AppConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.api.client.UrlSigner;
import com.EldaLio.http.api.subscriber.ProgressSubscriber;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.module.user.fragment.account.BindPhoneFragment;
import com.EldaLio.module.user.fragment.account.RealNameFragment;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.ToastUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

class RebateActionHandler implements DialogUtils.RebateAction {
    final int actionType;
    final RebateCenterFragment fragment;

    RebateActionHandler(RebateCenterFragment fragment, int actionType) {
        this.fragment = fragment;
        this.actionType = actionType;
    }

    @Override
    public void performAction() {
        if (this.actionType == 4) {
            // The uid-based role parameters are combined with the base URL and path into the
            // request URL by UrlSigner.buildUrl.
            String url = UrlSigner.buildUrl(RequestParams.urlRoleParams(UserManager.getInstance().getUser().getUid()),
                    AppConfig.baseUrl + AppConfig.rebateAliAuthPath);
            // The reply goes to AliAuthCallback, which reaches the fragment through this handler's
            // fragment field.
            Subscription subscription = ApiClient.getInstance().rebateGetAliAuth(url, new ProgressSubscriber(true, this.fragment.getActivity(), new AliAuthCallback(this)));
            new CompositeSubscription().add(subscription);
        } else if (this.actionType == 2) {
            ToastUtils.show(this.fragment.getActivity(), "请先进行实名认证");
            RealNameFragment realNameFragment = new RealNameFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack", true);
            realNameFragment.setArguments(bundle);
            this.fragment.replaceFragmentToRebateActivity(realNameFragment, true);
        } else if (this.actionType == 3) {
            ToastUtils.show(this.fragment.getActivity(), "请先绑定手机");
            BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack", true);
            bindPhoneFragment.setArguments(bundle);
            this.fragment.replaceFragmentToRebateActivity(bindPhoneFragment, true);
        }
    }

    @Override
    public void onCancel() {
    }
}
