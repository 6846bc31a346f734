package com.EldaLio.module.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.EldaLio.model.GiftBag;
import com.EldaLio.model.InitInfo;

class GiftBagItemClickListener implements View.OnClickListener {
    final GiftBagAdapter adapter;
    final GiftBag item;

    GiftBagItemClickListener(GiftBagAdapter giftBagAdapter, GiftBag gift) {
        this.adapter = giftBagAdapter;
        this.item = gift;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so a null listener makes the click do nothing.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(item);
        }
    }

    class GiftBagItemViewHolder {
        TextView nameView;
        TextView descriptionView;
        TextView endTimeView;
        TextView checkView;
    }

    public interface GiftBagOperateListener {
        void onOperateGiftBagClick(InitInfo item);
    }
}
