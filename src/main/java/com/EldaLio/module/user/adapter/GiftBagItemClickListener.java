/*
 * Per-row tap handler for GiftBagAdapter; it keeps the adapter and one GiftBag and, on click,
 * passes that GiftBag to the adapter's current listener, if one is set.
 */
package com.EldaLio.module.user.adapter;

import android.view.View;

import com.EldaLio.model.GiftBag;

class GiftBagItemClickListener implements View.OnClickListener {
    final GiftBagAdapter adapter;
    final GiftBag item;

    GiftBagItemClickListener(GiftBagAdapter giftBagAdapter, GiftBag gift) {
        this.adapter = giftBagAdapter;
        this.item = gift;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(item);
        }
    }
}
