/*
 * Checks the phone and code locally, then sends two signed requests through ApiClient: one asking
 * for an SMS code, one binding the phone. Both replies pass through replyOk, which toasts the
 * server's message either way. A sent code starts a 60-second countdown on the get-code view; a
 * binding updates the static AppConfig phone fields and leaves through FormHost. The countdown is
 * cancelled along with the view.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.api.client.UrlSigner;
import com.EldaLio.http.api.subscriber.ProgressSubscriber;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.model.BaseResponse;
import com.EldaLio.module.BaseFormFragment;
import com.EldaLio.module.login.timer.VerifyCodeCountDown;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ConfigStore;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Binds a phone to the account: the phone, a code sent to it by SMS, then the binding.
 */
public class BindPhoneFragment extends BaseFormFragment implements View.OnClickListener {
    /** The SMS code's verification type for binding. */
    static final String SMS_TYPE_BIND = "bind";

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeView;
    private Button bindButton;
    /**
     * Replaced on each successful send; the view stays disabled while it runs, so no second send
     * can start mid-count.
     */
    private VerifyCodeCountDown countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtils.getLayoutId(getActivity(), "l_frg_bind_phone"), container, false);
        phoneEdit = (EditText) view.findViewById(ResUtils.getId(getActivity(), "l_bind_phone_phone"));
        codeEdit = (EditText) view.findViewById(ResUtils.getId(getActivity(), "l_bind_phone_code"));
        getCodeView = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_bind_phone_get_code"));
        bindButton = (Button) view.findViewById(ResUtils.getId(getActivity(), "l_bind_phone_submit"));
        getCodeView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        // Sets the title and the back button from the arguments, and registers this form with the
        // host's back key.
        FormHost.setUp(this, "绑定手机");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further ticks from writing to getCodeView after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResUtils.getId(getActivity(), "l_bind_phone_get_code")) {
            // Asking for a code checks only the phone's format; the code field is not read.
            sendCode(phoneEdit.getText().toString().trim());
        } else if (id == ResUtils.getId(getActivity(), "l_bind_phone_submit")) {
            String phone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            // && stops at the first empty field, so only one toast shows; the format is checked
            // only once both are filled.
            if (!stringIsEmpty(phone, "手机号码不能为空") && !stringIsEmpty(code, "验证码不能为空")) {
                if (!ConfigStore.isPhoneNumber(phone)) {
                    ToastUtils.show(getActivity(), "手机号码格式有误");
                } else {
                    bind(phone, code);
                }
            }
        }
    }

    private void sendCode(String phone) {
        if (!ConfigStore.isPhoneNumber(phone)) {
            ToastUtils.show(getActivity(), "手机号码格式有误");
            return;
        }
        // The parameters are signed with a key joined from two AppConfig parts.
        String signed = UrlSigner.sign(RequestParams.smsSendParams(getActivity(), phone, SMS_TYPE_BIND),
                AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
        ApiClient.getInstance().sendSmsCode(signed, new ProgressSubscriber(true, getActivity(), new ResultCallback<String>() {
            @Override
            public void onNext(String result) {
                // A null getView means the screen closed while waiting, and the countdown is
                // skipped since its TextView is gone.
                if (replyOk(result) && getView() != null) {
                    // 60,000 ms in 1,000 ms steps counts the label down from about 60 seconds.
                    countDownTimer = new VerifyCodeCountDown(getCodeView, 60000L, 1000L);
                    countDownTimer.start();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(getActivity(), msg);
            }
        }));
    }

    private void bind(final String phone, String code) {
        LoginUser user = UserManager.getInstance().getUser();
        // The binding also sends the logged-in user's password and uid from UserManager.
        String signed = UrlSigner.sign(RequestParams.bindMobileParams(getActivity(), phone, user.getPwd(), code, user.getUid()),
                AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
        ApiClient.getInstance().bindPhone(signed, new ProgressSubscriber(true, getActivity(), new ResultCallback<String>() {
            @Override
            public void onNext(String result) {
                // Only a Code of 0 sets the flags, so AccountInfoFragment shows the new phone once
                // it is rebuilt.
                if (replyOk(result)) {
                    AppConfig.phoneBound = true;
                    AppConfig.boundPhone = phone;
                    // Pops back, or closes the host when this form was its first screen.
                    FormHost.leave(BindPhoneFragment.this);
                }
            }

            @Override
            public void onError(String msg) {
                // A request error only toasts, leaving the form open for another try.
                ToastUtils.show(getActivity(), msg);
            }
        }));
    }

    /**
     * Toasts the reply's message; true when its Code is 0.
     */
    private boolean replyOk(String result) {
        JSONObject json = BaseResponse.parse(result);
        // Falls back to 请求失败 when the reply has no Msg key.
        ToastUtils.show(getActivity(), json.optString("Msg", "请求失败"));
        return BaseResponse.ok(json);
    }
}
