/*
 * Tap handler built per row by MyGiftBagAdapter. It holds the adapter and one TimedGift, and on
 * click hands that item to the adapter's listener. It does nothing while no listener is set.
 */
package com.EldaLio.module.user.adapter;

import android.view.View;

import com.EldaLio.model.TimedGift;

class MyGiftBagItemClickListener implements View.OnClickListener {

    final MyGiftBagAdapter adapter;
    final TimedGift item;

    MyGiftBagItemClickListener(MyGiftBagAdapter myGiftBagAdapter, TimedGift timedGift) {
        this.adapter = myGiftBagAdapter;
        this.item = timedGift;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onOperateGiftBagClick(item);
        }
    }
}
