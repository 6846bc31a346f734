/*
 * Rewrites the fragment's balance label from the static AppConfig.balance, showing whatever that
 * field holds when the exchange reports success.
 */
package com.EldaLio.module.user.fragment.account;

import com.EldaLio.config.AppConfig;
import com.EldaLio.wight.ExchangeDialog;

/**
 * Shows the balance that an exchange left.
 */
class ExchangeRedBagListener implements ExchangeDialog.ExchangeListener {
    final UserCenterFragment fragment;

    ExchangeRedBagListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExchangeSuccess() {
        // Skipped while the fragment holds no label.
        if (fragment.redBagValueView != null) {
            fragment.redBagValueView.setText(AppConfig.balance + " 元");
        }
    }
}
