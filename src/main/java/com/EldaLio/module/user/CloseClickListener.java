/*
 * Click handler that finishes the RebateActivity it was built with; that activity's onCreate
 * attaches it to the close frame.
 */
package com.EldaLio.module.user;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final RebateActivity activity;

    CloseClickListener(RebateActivity rebateActivity) {
        this.activity = rebateActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
