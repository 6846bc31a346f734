/*
 * Binds GiftItem rows: a name, a description, a remaining-percentage label with a seek bar, and an
 * operate button. Holders cached in the row's tag limit inflation and view lookups to the first
 * bind of each row. Every bind builds a fresh seek-bar touch listener and, for items with stock 0,
 * fresh listeners for the row and the operate button, each holding this adapter. Rows with any
 * other stock lose those click listeners and show a grey button. setListener stores a
 * GiftBagListOperateListener in a package-visible field.
 */
package com.EldaLio.module.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.EldaLio.model.GiftItem;
import com.EldaLio.utils.ResUtils;

import java.util.List;

public class GiftBagListAdapter extends BaseAdapter {

    private List<GiftItem> items; //数据源

    public void setListener(GiftBagListOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Package-visible, so classes in this package can read it; null until setListener runs.
     */
    GiftBagListOperateListener listener;

    /**
     * Stored as given; a null list makes getCount throw.
     */
    public GiftBagListAdapter(List<GiftItem> items) {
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
        // The position is the id, so ids change as rows are added or removed.
        return position;
    }

    /**
     * 缓存列表项中的子 view
     */
    class GiftBagListViewHolder {
        TextView nameView;//礼包名
        TextView descriptionView;//礼包描述
        TextView progressView;//礼包进度说明
        SeekBar seekBar;//礼包领取进度条
        TextView operateView;//是否可以领取
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        GiftBagListViewHolder giftBagListViewHolder;
        if (convertView == null) {
            //如果没有可复用的 view
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(ResUtils.getLayoutId(viewGroup.getContext(),
                    "l_item_gift_bag_k"), viewGroup, false);

            giftBagListViewHolder = new GiftBagListViewHolder();
            //初始化每一个控件
            giftBagListViewHolder.nameView = (TextView) convertView.findViewById(ResUtils.getIdByName(viewGroup.getContext(),
                    "k_item_gift_bag_name"));
            giftBagListViewHolder.descriptionView = (TextView) convertView.findViewById(ResUtils.getIdByName(viewGroup.getContext(),
                    "k_item_gift_bag_description"));
            giftBagListViewHolder.progressView = (TextView) convertView.findViewById(ResUtils.getIdByName(viewGroup.getContext(),
                    "k_item_gift_bag_progress"));
            giftBagListViewHolder.operateView = (TextView) convertView.findViewById(ResUtils.getIdByName(viewGroup.getContext(),
                    "k_item_gift_bag_operate"));
            giftBagListViewHolder.seekBar = (SeekBar) convertView.findViewById(ResUtils.getIdByName(viewGroup.getContext(),
                    "k_item_gift_bag_seekBar"));

            convertView.setTag(giftBagListViewHolder);
        } else {
            //复用已有的 view
            giftBagListViewHolder = (GiftBagListViewHolder) convertView.getTag(); //获取初始化的view的tag值
        }

        GiftItem giftItem = items.get(position);
        // A null entry skips binding altogether.
        if (giftItem != null) {

            giftBagListViewHolder.nameView.setText(giftItem.getGift());
            giftBagListViewHolder.descriptionView.setText(giftItem.getContent());
            // Surplus is shown as is with a percent suffix; 35 gives label 剩余35% and bar progress
            // 35.
            giftBagListViewHolder.progressView.setText("剩余" + giftItem.getSurplus() + "%");
            // setProgress clamps to the bar's range, 0 to 100 unless the layout sets another max.
            giftBagListViewHolder.seekBar.setProgress(giftItem.getSurplus());//进度条进度

            // A new touch listener on every bind replaces whatever a recycled row carried.
            giftBagListViewHolder.seekBar.setOnTouchListener(new GiftBagListTouchListener(this));

            int stockState = giftItem.getStock();//记录是否可以领取
            // Stock 0 wires both the whole row and the operate button. Any other value greys the
            // button and takes away the listeners that a recycled row may still hold.
            if (stockState == 0) {
                // Both listeners carry this adapter and the current GiftItem, built anew on each
                // bind.
                convertView.setOnClickListener(new GiftBagListItemClickListener(this, giftItem));//整个礼包项
                giftBagListViewHolder.operateView.setOnClickListener(new GiftBagListOperateClickListener(this, giftItem));//领取按钮
                // Yellow marks a claimable item; the color id is resolved from its resource name.
                giftBagListViewHolder.operateView.setBackgroundColor(viewGroup.getContext().getResources().getColor(
                        ResUtils.getColorId(viewGroup.getContext(), "okgame_yellow")));
            } else {
                giftBagListViewHolder.operateView.setBackgroundColor(viewGroup.getContext().getResources().getColor(
                        ResUtils.getColorId(viewGroup.getContext(), "okgame_high_light_grey")));
                convertView.setOnClickListener(null);
                giftBagListViewHolder.operateView.setOnClickListener(null);
            }

        }

        return convertView;
    }

    /**
     * Callback type stored by setListener; it receives the GiftItem whose operate action was
     * chosen.
     */
    public interface GiftBagListOperateListener {
        void onOperateGiftBagClick(GiftItem giftItem);
    }
}
