/*
 * Shows GiftBagDetailItem key-value pairs as list rows, with one holder per inflated row cached in
 * the view's tag. getView writes each row's key with a colon suffix and its value. getItem and
 * getView both read through getItemAt. Rows have no click handling, and the list must be non-null
 * because getCount sizes it directly.
 */
package com.EldaLio.module.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.model.GiftBagDetailItem;
import com.EldaLio.utils.ResUtils;

import java.util.List;

public class GiftBagDetailAdapter extends BaseAdapter {

    class GiftBagDetailViewHolder {
        TextView keyView;
        TextView valueView;
    }

    @Override
    public Object getItem(int i) {
        return this.getItemAt(i);
    }

    private List<GiftBagDetailItem> items;

    public GiftBagDetailAdapter(List<GiftBagDetailItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Positions outside the list throw IndexOutOfBoundsException from List.get.
     */
    public GiftBagDetailItem getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        GiftBagDetailViewHolder viewHolder;
        // The inflation and lookups run only for a new row; a recycled row brings its holder in
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(ResUtils.getLayoutId(viewGroup.getContext(), "l_item_gift_bag_show_detail_k"), viewGroup, false);

            viewHolder = new GiftBagDetailViewHolder();

            viewHolder.keyView = convertView.findViewById(ResUtils.getIdByName(viewGroup.getContext(), "k_gift_bag_show_detail_key"));
            viewHolder.valueView = convertView.findViewById(ResUtils.getIdByName(viewGroup.getContext(), "k_gift_bag_show_detail_value"));
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (GiftBagDetailViewHolder) convertView.getTag();
        }

        GiftBagDetailItem bean = this.getItemAt(i);
        if (bean != null) {
            // For example, key "Code" shows as "Code : ", with the value in its own view.
            viewHolder.keyView.setText(bean.getKey() + " : ");
            viewHolder.valueView.setText(bean.getValue());
        }
        return convertView;
    }
}
