/*
 * On confirm, pushes a new AccountInfoFragment onto the account back stack from the unbind screen;
 * cancel does nothing.
 */
package com.EldaLio.module.user.fragment.account;

import com.EldaLio.utils.DialogUtils;

/**
 * Confirm of the dialog after unbinding, for an account that has to be bound: the account screen.
 */
class BindAccountClickListener implements DialogUtils.RebateAction {
    final UnbindPhoneFragment fragment;

    BindAccountClickListener(UnbindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void performAction() {
        fragment.replaceFragmentToAccountActivity(new AccountInfoFragment(), true);
    }

    @Override
    public void onCancel() {
    }
}
