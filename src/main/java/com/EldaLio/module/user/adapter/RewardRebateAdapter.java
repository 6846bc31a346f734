/*
 * Binds LevelRebateBean rows into the shared rebate row layout: amount, level condition and a
 * state button. The button state comes from isGetable and hadReceive. The claimable state marks
 * the button clickable and, while a listener is set, attaches a RewardRebateClickListener that
 * carries the position. Context and inflater come from the parent on each fresh inflation and are
 * reused when recycled rows bind. The list and each entry must be non-null, since both are
 * dereferenced directly.
 */
package com.EldaLio.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.model.LevelRebateBean;
import com.EldaLio.utils.ResUtils;

import java.util.List;

public class RewardRebateAdapter extends BaseAdapter {

    /**
     * Package-visible for RewardRebateClickListener; claim taps are wired only while it is
     * non-null.
     */
    RewardRebateReceiveListener listener;

    private List<LevelRebateBean> items = null;

    /**
     * Captured on the first inflation; recycled rows bind with this stored context.
     */
    private Context context = null;
    private LayoutInflater inflater;

    public RewardRebateAdapter(List<LevelRebateBean> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardRebateViewHolder holder;
        if (convertView == null) {
            holder = new RewardRebateViewHolder();
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(ResUtils.getIdentifier(context, "l_item_rebate", "layout"), parent, false);

            holder.moneyView = (TextView) convertView.findViewById(ResUtils.getIdByName(context, "l_item_rebate_money"));
            holder.conditionView = (TextView) convertView.findViewById(ResUtils.getIdByName(context, "l_item_rebate_condition_desc"));
            holder.buttonView = (TextView) convertView.findViewById(ResUtils.getIdByName(context, "l_item_rebate_btn"));

            convertView.setTag(holder);
        } else {
            holder = (RewardRebateViewHolder) convertView.getTag();
        }
        LevelRebateBean rebateBean = items.get(position);
        // isGetable 1 splits on hadReceive into done or claimable; any other value is not
        // complete. For example, isGetable 1 and hadReceive 0 gives a clickable claim button.
        if (rebateBean.getIsGetable() == 1) {
            //当前条件为可领取
            int hadReceive = rebateBean.getHadReceive();
            if (hadReceive == 1) {
                //已领取
                holder.buttonView.setText("已完成");
                holder.buttonView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                holder.buttonView.setClickable(false);
                holder.buttonView.setBackgroundResource(ResUtils.getDrawableId(context, "l_item_rebate_action_done_bg"));
            } else {
                //未领取
                holder.buttonView.setText("待领取");
                holder.buttonView.setTextColor(context.getResources().getColor(android.R.color.black));
                // Needed because the done branch turns clickable off on a row that may be recycled
                // into this state.
                holder.buttonView.setClickable(true);
                holder.buttonView.setBackgroundResource(ResUtils.getDrawableId(context, "l_item_rebate_action_receviceing_bg"));
                if (listener != null) {
                    holder.buttonView.setOnClickListener(new RewardRebateClickListener(this, position));
                }
            }
        } else {
            holder.buttonView.setText("未完成");
            holder.buttonView.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.buttonView.setBackgroundResource(ResUtils.getDrawableId(context, "l_item_rebate_action_not_complete_bg"));
            // A recycled row must not keep the claim click of the row it showed before.
            holder.buttonView.setOnClickListener(null);
        }
        float receiveMoney = rebateBean.getReceiveMoney();
        // Float concatenation, so 8 shows as "+ 8.0".
        holder.moneyView.setText("+ " + receiveMoney);

        // The condition text appears only for a positive level; otherwise it is cleared, so a
        // recycled row shows no other item's condition.
        if (rebateBean.getLevel() > 0) {
            holder.conditionView.setText(rebateBean.getDescription());
        } else {
            holder.conditionView.setText("");
        }
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class RewardRebateViewHolder {
        TextView moneyView;
        TextView conditionView;
        TextView buttonView;
    }

    /**
     * Only rows bound after this call get a claim listener.
     */
    public void setListener(RewardRebateReceiveListener listener) {
        this.listener = listener;
    }

    public interface RewardRebateReceiveListener {
        /**
         * Receives the adapter position of the claimed row.
         */
        void onReceiveLevel(int position);
    }
}
