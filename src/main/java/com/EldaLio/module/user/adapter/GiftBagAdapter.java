/*
 * Feeds a list view with GiftBag rows. getView inflates a row layout found by name, caches its
 * four text views in a holder stored as the view's tag, and refills name, description and end time
 * on every bind. Each bind gives the check view a fresh GiftBagItemClickListener that holds this
 * adapter and the row's GiftBag, and reports a tap through whichever listener is set when the tap
 * happens. The list is kept by reference, so later changes show once the list view asks again.
 */
package com.EldaLio.module.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.model.GiftBag;
import com.EldaLio.utils.ResUtils;

import java.util.List;

public class GiftBagAdapter extends BaseAdapter {
    /**
     * Package-visible so GiftBagItemClickListener can read it at tap time; while null, taps do
     * nothing.
     */
    GiftBagClickListener listener;

    public void setListener(GiftBagClickListener listener) {
        this.listener = listener;
    }

    public interface GiftBagClickListener {
        void onItemClick(GiftBag giftBag);
    }

    class GiftBagViewHolder {
        TextView nameView;
        TextView descriptionView;
        TextView endTimeView;
        TextView checkView;
    }

    private List<GiftBag> items;

    /**
     * Must not be null, since getCount calls size on it directly.
     */
    public GiftBagAdapter(List<GiftBag> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftBagViewHolder giftBagViewHolder;
        // Null means no recycled row: inflate and cache the views. Otherwise the holder stored in
        // the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(ResUtils.getLayoutId(parent.getContext(), "l_item_gift_bag"), parent, false);
            giftBagViewHolder = new GiftBagViewHolder();
            giftBagViewHolder.nameView = (TextView) convertView.findViewById(ResUtils.getIdByName(parent.getContext(), "l_item_gift_bag_name"));
            giftBagViewHolder.descriptionView = (TextView) convertView.findViewById(ResUtils.getIdByName(parent.getContext(), "l_item_gift_bag_description"));
            giftBagViewHolder.endTimeView = (TextView) convertView.findViewById(ResUtils.getIdByName(parent.getContext(), "l_item_gift_bag_endTime"));
            giftBagViewHolder.checkView = (TextView) convertView.findViewById(ResUtils.getIdByName(parent.getContext(), "l_item_gift_bag_check"));
            convertView.setTag(giftBagViewHolder);
        } else {
            giftBagViewHolder = (GiftBagViewHolder) convertView.getTag();
        }

        GiftBag giftBag = items.get(position);
        // A null entry skips binding.
        if (giftBag != null) {
            giftBagViewHolder.nameView.setText(giftBag.getName());
            giftBagViewHolder.descriptionView.setText(giftBag.getDescription());
            giftBagViewHolder.endTimeView.setText(giftBag.getEndTime());

            // A new listener per bind replaces the one a recycled row held, so a tap reports the
            // GiftBag now shown.
            giftBagViewHolder.checkView.setOnClickListener(new GiftBagItemClickListener(this, giftBag));
        }
        return convertView;
    }
}
