/*
 * Fills the customer-service page from the init info held in SdkConfig and sets up the title bar
 * of the hosting account activity.
 */
package com.EldaLio.module.user.fragment.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.core.SdkConfig;
import com.EldaLio.model.InitInfo;
import com.EldaLio.module.BaseFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.ResUtils;

/**
 * Customer service: the QQ, phone and QQ group that the init reply gave. The argument "canBack"
 * shows the back button.
 */
public class CustomServiceFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtils.getLayoutId(getActivity(), "l_frg_custom_service"), container, false);
        InitInfo info = SdkConfig.getInstance().initInfo;
        // Until init has answered there is no info, and the three fields keep the layout's own
        // text.
        if (info != null) {
            ((TextView) view.findViewById(ResUtils.getId(getActivity(), "l_custom_service_qq"))).setText(info.getQq());
            ((TextView) view.findViewById(ResUtils.getId(getActivity(), "l_custom_service_phone"))).setText(info.getPhone());
            ((TextView) view.findViewById(ResUtils.getId(getActivity(), "l_custom_service_qq_group"))).setText(info.getQqGroup());
        }
        // Missing arguments and a missing key both give false, so the back button shows only when
        // a caller sets canBack to true.
        boolean canBack = getArguments() != null && getArguments().getBoolean("canBack", false);
        // The cast requires a BaseAccountActivity as host; any other activity throws
        // ClassCastException here.
        BaseAccountActivity activity = (BaseAccountActivity) getActivity();
        activity.setTitleText("联系客服");
        activity.setBackVisible(canBack);
        activity.setCloseVisible(true);
        return view;
    }
}
