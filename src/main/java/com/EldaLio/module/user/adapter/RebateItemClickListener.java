/*
 * Holds a RebateAdapter and a row position; on click it passes that position to the adapter's
 * receive listener.
 */
package com.EldaLio.module.user.adapter;

import android.view.View;

class RebateItemClickListener implements View.OnClickListener {
    final RebateAdapter adapter;
    final int position;

    RebateItemClickListener(RebateAdapter rebateAdapter, int i) {
        this.adapter = rebateAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onReceiveRecharge(position);
    }
}
