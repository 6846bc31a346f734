package com.EldaLio.module.user.adapter;

import android.view.View;

import com.EldaLio.model.GiftItem;

class GiftBagListOperateClickListener implements View.OnClickListener {
    final GiftBagListAdapter adapter;
    final GiftItem item;

    GiftBagListOperateClickListener(GiftBagListAdapter giftBagListAdapter, GiftItem giftItem) {
        this.adapter = giftBagListAdapter;
        this.item = giftItem;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so a null listener makes the click do nothing.
        if (adapter.listener != null) {
            adapter.listener.onOperateGiftBagClick(item);
        }
    }
}
