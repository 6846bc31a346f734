/*
 * Drives the phone unbinding screen. First an SMS code is sent to the phone; then the phone, that
 * code and the user's code are sent to unbind it. Both requests go into subscriptions, which start
 * creates and destroy unsubscribes, so start must run before either request and again after
 * destroy. A successful unbinding clears the bound phone held in AppConfig before the view is
 * told.
 */
package com.EldaLio.module.user.presenter;

import android.app.Activity;

import com.EldaLio.config.AppConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.api.client.UrlSigner;
import com.EldaLio.http.api.subscriber.ProgressSubscriber;
import com.EldaLio.http.api.subscriber.ReplyCallback;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.module.user.contract.unbindphone.UnbindPhonePresenter;
import com.EldaLio.module.user.contract.unbindphone.UnbindPhoneView;
import com.EldaLio.user.UserManager;

import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

/**
 * Sends the unbinding code and the unbinding; a success leaves the account without a phone.
 */
public class UnbindPhonePresenterImpl implements UnbindPhonePresenter {
    /** The SMS code's verification type for unbinding. */
    static final String SMS_TYPE_UNBIND = "unbind";

    private final UnbindPhoneView view;
    /**
     * Null until start runs. Once destroy unsubscribes it, any request added to it is cancelled at
     * once, which is why start makes a new one.
     */
    private CompositeSubscription subscriptions;

    public UnbindPhonePresenterImpl(UnbindPhoneView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // A new set is made only when there is none or the old one is unsubscribed, so a second
        // start keeps the requests already running.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void sendVerifyCode(Activity activity, String phone) {
        String signed = UrlSigner.sign(RequestParams.smsSendParams(activity, phone, SMS_TYPE_UNBIND),
                AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
        subscriptions.add(ApiClient.getInstance().sendSmsCode(signed, new ProgressSubscriber(true, activity, new ReplyCallback() {
            @Override
            protected void onReply(String result, JSONObject json) {
                // The view gets only the reply's Msg, or an empty string when the reply has none.
                view.onCodeSent(json.optString("Msg"));
            }

            @Override
            public void onError(String msg) {
                view.onFailure(msg);
            }
        })));
    }

    @Override
    public void unbindPhone(Activity activity, String phone, String code) {
        // Needs a logged-in user; getUser is null otherwise and this throws.
        String userCode = UserManager.getInstance().getUser().getUid();
        String signed = UrlSigner.sign(RequestParams.smsVerifyParams(activity, phone, code, userCode),
                AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
        subscriptions.add(ApiClient.getInstance().unbindPhone(signed, new ProgressSubscriber(true, activity, new ReplyCallback() {
            @Override
            protected void onReply(String result, JSONObject json) {
                // The bound-phone state is cleared before onUnbindSuccess, so the view already
                // sees no bound phone when it reacts.
                AppConfig.phoneBound = false;
                AppConfig.boundPhone = "";
                view.onUnbindSuccess(json.optString("Msg"), result);
            }

            @Override
            public void onError(String msg) {
                view.onFailure(msg);
            }
        })));
    }

    @Override
    public void destroy() {
        // Does nothing when start never ran.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
