/*
 * onClick is inherited unchanged, so the button forwards the same GiftItem to the adapter's
 * listener.
 */
package com.EldaLio.module.user.adapter;

import com.EldaLio.model.GiftItem;

/** The operate button does what a click on its row does. */
class GiftBagListOperateClickListener extends GiftBagListItemClickListener {
    GiftBagListOperateClickListener(GiftBagListAdapter giftBagListAdapter, GiftItem giftItem) {
        super(giftBagListAdapter, giftItem);
    }
}
