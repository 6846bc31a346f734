/*
 * Holds a RebateListAdapter and a row position; a tap passes that position to the adapter's
 * onReceivePower listener.
 */
package com.EldaLio.module.user.adapter;

import android.view.View;

class RebateListClickListener implements View.OnClickListener {
    final RebateListAdapter adapter;
    final int position;

    RebateListClickListener(RebateListAdapter rebateListAdapter, int i) {
        this.adapter = rebateListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onReceivePower(position);
    }
}
