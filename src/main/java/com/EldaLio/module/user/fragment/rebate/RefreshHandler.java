/*
 * Lets a dialog's refresh action reload the rebate data by calling the fragment's loadRebateData.
 */
package com.EldaLio.module.user.fragment.rebate;

import com.EldaLio.utils.DialogUtils;

class RefreshHandler implements DialogUtils.RefreshAction {
    final RebateCenterFragment fragment;

    RefreshHandler(RebateCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadRebateData();
    }
}
