/*
 * On confirm, pushes the form that the type picks onto the account back stack with its back button
 * shown; cancel does nothing.
 */
package com.EldaLio.module.user.fragment.account;

import com.EldaLio.utils.DialogUtils;

/**
 * Confirm of the user center's hint: type 1 opens real-name verification, 2 phone binding.
 */
class AuthHintClickListener implements DialogUtils.RebateAction {
    final UserCenterFragment fragment;
    final int type;

    AuthHintClickListener(UserCenterFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void performAction() {
        // Any type other than 1 or 2 makes confirm do nothing as well.
        if (type == 1) {
            fragment.replaceFragmentToAccountActivity(FormHost.withBack(new RealNameFragment()), true);
        } else if (type == 2) {
            fragment.replaceFragmentToAccountActivity(FormHost.withBack(new BindPhoneFragment()), true);
        }
    }

    @Override
    public void onCancel() {
    }
}
