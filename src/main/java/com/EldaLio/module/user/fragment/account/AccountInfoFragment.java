/*
 * Fills three labels from the static AppConfig fields when its view is made and sets the account
 * activity's title bar for itself. A tap on the phone or real-name row pushes the matching form
 * onto the back stack; the forms get FormHost.withBack so their back button shows, while
 * UnbindPhoneFragment gets no arguments.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BaseFragment;
import com.EldaLio.utils.ResUtils;

/**
 * The account: its name, the bound phone (or 未绑定) and whether the real name is verified. The
 * phone row unbinds a bound phone or binds one; the real-name row verifies while unverified.
 */
public class AccountInfoFragment extends BaseFragment implements View.OnClickListener {
    private TextView accountView;
    private TextView phoneView;
    private TextView realNameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtils.getLayoutId(getActivity(), "l_frg_account_info"), container, false);
        accountView = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_account_info_account"));
        phoneView = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_account_info_phone"));
        realNameView = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_account_info_real_name"));
        view.findViewById(ResUtils.getId(getActivity(), "l_account_info_phone_row")).setOnClickListener(this);
        view.findViewById(ResUtils.getId(getActivity(), "l_account_info_real_name_row")).setOnClickListener(this);

        // Read only here: a change a form makes shows once this view is rebuilt, as when the back
        // stack returns to it.
        accountView.setText(AppConfig.account);
        phoneView.setText(AppConfig.phoneBound ? AppConfig.boundPhone : "未绑定");
        realNameView.setText(AppConfig.realNameVerified ? "已认证" : "未认证");

        // The cast assumes BaseAccountActivity as host; any other host throws ClassCastException.
        BaseAccountActivity activity = (BaseAccountActivity) getActivity();
        activity.setTitleText("账号信息");
        activity.setBackVisible(true);
        activity.setCloseVisible(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name at runtime rather than being constants, so they are compared
        // with if instead of switch.
        if (id == ResUtils.getId(getActivity(), "l_account_info_phone_row")) {
            if (AppConfig.phoneBound) {
                replaceFragmentToAccountActivity(new UnbindPhoneFragment(), true);
            } else {
                replaceFragmentToAccountActivity(FormHost.withBack(new BindPhoneFragment()), true);
            }
        } else if (id == ResUtils.getId(getActivity(), "l_account_info_real_name_row")) {
            // A tap on an already verified account does nothing.
            if (!AppConfig.realNameVerified) {
                replaceFragmentToAccountActivity(FormHost.withBack(new RealNameFragment()), true);
            }
        }
    }
}
