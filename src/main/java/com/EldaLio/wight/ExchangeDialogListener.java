/*
 * Retry choice for the exchange-failure prompt: confirming resends the same amount through the
 * dialog's exchange, and cancelling does nothing.
 */
package com.EldaLio.wight;

import com.EldaLio.utils.DialogUtils;

class ExchangeDialogListener implements DialogUtils.RebateAction {

    final ExchangeResponseCallback parent;

    ExchangeDialogListener(ExchangeResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void performAction() {
        parent.dialog.exchange(parent.amount);
    }

    @Override
    public void onCancel() {
    }
}
