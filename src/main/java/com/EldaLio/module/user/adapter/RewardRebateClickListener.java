/*
 * Holds a RewardRebateAdapter and a row position; a tap passes that position to the adapter's
 * onReceiveLevel listener.
 */
package com.EldaLio.module.user.adapter;

import android.view.View;

class RewardRebateClickListener implements View.OnClickListener {
    final RewardRebateAdapter adapter;
    final int position;

    RewardRebateClickListener(RewardRebateAdapter rewardRebateAdapter, int i) {
        this.adapter = rewardRebateAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onReceiveLevel(position);
    }
}
