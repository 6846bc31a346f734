/*
 * Returning true for every event marks it handled, so the view's own touch handling never runs;
 * neither the view nor the event is looked at.
 */
package com.EldaLio.module.user.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * The row's bar only shows what is left: every touch is taken here, so it cannot be dragged.
 */
class GiftBagListTouchListener implements View.OnTouchListener {
    final GiftBagListAdapter adapter;

    GiftBagListTouchListener(GiftBagListAdapter giftBagListAdapter) {
        this.adapter = giftBagListAdapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
