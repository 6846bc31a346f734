/*
 * On confirm, pushes a BindPhoneFragment with its back button shown onto the account back stack;
 * cancel does nothing.
 */
package com.EldaLio.module.user.fragment.account;

import com.EldaLio.utils.DialogUtils;

/**
 * Confirm of the dialog after unbinding: bind a phone again.
 */
class BindPhoneClickListener implements DialogUtils.RebateAction {
    final UnbindPhoneFragment fragment;

    BindPhoneClickListener(UnbindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void performAction() {
        fragment.replaceFragmentToAccountActivity(FormHost.withBack(new BindPhoneFragment()), true);
    }

    @Override
    public void onCancel() {
    }
}
