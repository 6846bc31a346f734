/*
 * Lists TimedGift rows showing name, card text, pick time and an operate view. Views are inflated
 * and looked up by name once per row and cached in a holder kept as the tag. Each bind sets a new
 * MyGiftBagItemClickListener on the operate view that holds the row's TimedGift. On click it
 * forwards that item to the listener set by setListener, if there is one. The list must be
 * non-null, since getCount sizes it directly.
 */
package com.EldaLio.module.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.model.TimedGift;
import com.EldaLio.utils.ResUtils;

import java.util.List;

public class MyGiftBagAdapter extends BaseAdapter {

    class MyGiftBagViewHolder {
        TextView nameView;
        TextView progressView;
        TextView operateView;
        TextView pickTimeView;
    }

    /**
     * MyGiftBagItemClickListener reads this at tap time; while null, operate taps do nothing.
     */
    MyGiftBagOperateListener listener;

    private List<TimedGift> items;

    public MyGiftBagAdapter(List<TimedGift> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyGiftBagViewHolder myGiftBagViewHolder;
        // Only a new row is inflated and looked up; a recycled row reuses the holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(ResUtils.getLayoutId(viewGroup.getContext(), "l_item_my_gift_bag_k"), viewGroup, false);

            myGiftBagViewHolder = new MyGiftBagViewHolder();

            myGiftBagViewHolder.nameView = convertView.findViewById(ResUtils.getIdByName(viewGroup.getContext(), "k_item_my_gift_bag_name"));
            myGiftBagViewHolder.progressView = convertView.findViewById(ResUtils.getIdByName(viewGroup.getContext(), "k_item_my_gift_bag_progress"));
            myGiftBagViewHolder.operateView = convertView.findViewById(ResUtils.getIdByName(viewGroup.getContext(), "k_item_my_gift_bag_operate"));
            myGiftBagViewHolder.pickTimeView = convertView.findViewById(ResUtils.getIdByName(viewGroup.getContext(), "k_item_my_gift_bag_pick_time"));

            convertView.setTag(myGiftBagViewHolder);
        } else {
            myGiftBagViewHolder = (MyGiftBagViewHolder) convertView.getTag();
        }

        TimedGift bean = items.get(i);
        // A null entry skips binding.
        if (bean != null) {
            myGiftBagViewHolder.nameView.setText(bean.getGift());
            // The card string is shown as is in the progress view.
            myGiftBagViewHolder.progressView.setText(bean.getCard());
            // Replacing the listener on each bind stops a recycled row from reporting the item it
            // showed before.
            myGiftBagViewHolder.operateView.setOnClickListener(new MyGiftBagItemClickListener(this, bean));
            myGiftBagViewHolder.pickTimeView.setText(bean.getTime());
        }
        return convertView;
    }

    public void setListener(MyGiftBagOperateListener listener) {
        this.listener = listener;
    }

    public interface MyGiftBagOperateListener {
        void onOperateGiftBagClick(TimedGift item);
    }
}
