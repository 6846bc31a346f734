/*
 * Checks that both fields are filled, sends a signed real-name request, and on a Code of 0 reads
 * the adult value from the same reply through Gson. onVerified then sets the static AppConfig
 * flags, passes the result once to the IRealNameCallback held in SdkConfig, and leaves the form
 * through FormHost.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.config.AppConfig;
import com.EldaLio.core.SdkConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.api.client.UrlSigner;
import com.EldaLio.http.api.subscriber.ProgressSubscriber;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.model.BaseResponse;
import com.EldaLio.model.IdCardInfo;
import com.EldaLio.module.BaseFormFragment;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.utils.ToastUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Real-name verification: name and ID number, both required. Success marks the account verified,
 * answers a pending real-name page of the game and goes back.
 */
public class RealNameFragment extends BaseFormFragment implements View.OnClickListener {
    private EditText nameEdit;
    private EditText idNumberEdit;
    private Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtils.getLayoutId(getActivity(), "l_frg_real_name"), container, false);
        nameEdit = (EditText) view.findViewById(ResUtils.getId(getActivity(), "l_real_name_name"));
        idNumberEdit = (EditText) view.findViewById(ResUtils.getId(getActivity(), "l_real_name_id_number"));
        submitButton = (Button) view.findViewById(ResUtils.getId(getActivity(), "l_real_name_submit"));
        submitButton.setOnClickListener(this);
        FormHost.setUp(this, "实名认证");
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.getId(getActivity(), "l_real_name_submit")) {
            String name = nameEdit.getText().toString().trim();
            String idNumber = idNumberEdit.getText().toString().trim();
            // Only the first empty field is reported; the ID number's format is not checked before
            // sending.
            if (!stringIsEmpty(name, "姓名不能为空") && !stringIsEmpty(idNumber, "身份证号不能为空")) {
                verify(name, idNumber);
            }
        }
    }

    private void verify(String name, String idNumber) {
        // Captured once so the callback reports the same uid the request was signed with.
        final String userCode = UserManager.getInstance().getUser().getUid();
        // realNameParams puts its second argument under "realName" and its third under "IDCard".
        String signed = UrlSigner.sign(RequestParams.realNameParams(getActivity(), name, idNumber, userCode),
                AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
        ApiClient.getInstance().realNameVerify(signed, new ProgressSubscriber(true, getActivity(), new ResultCallback<String>() {
            @Override
            public void onNext(String result) {
                // The reply is read twice: as JSON for Code and Msg, and by Gson into IdCardInfo
                // for the adult value.
                JSONObject json = BaseResponse.parse(result);
                // Without a Msg key the toast reads 实名认证失败, even when Code is 0.
                ToastUtils.show(getActivity(), json.optString("Msg", "实名认证失败"));
                if (BaseResponse.ok(json)) {
                    onVerified(userCode, new Gson().fromJson(result, IdCardInfo.class).getAdult());
                }
            }

            @Override
            public void onError(String msg) {
                // A request error only toasts; the form stays open.
                ToastUtils.show(getActivity(), msg);
            }
        }));
    }

    private void onVerified(String userCode, int adult) {
        AppConfig.realNameVerified = true;
        // Stored as the int the reply gave.
        AppConfig.adult = adult;
        IRealNameCallback callback = SdkConfig.getInstance().realNameCallback;
        if (callback != null) {
            // Cleared before the call, so the callback fires once even if it starts another
            // verification.
            SdkConfig.getInstance().realNameCallback = null;
            callback.realName(userCode, adult);
        }
        // Last, so the callback has the result before the form goes away.
        FormHost.leave(this);
    }
}
