/*
 * Binds PowerData rows into the l_item_rebate row layout that the other rebate adapters also use:
 * amount, description and a state button. The button state follows isGetable and hadReceive, and
 * only the claimable state gets a RebateListClickListener, which reports the row position to the
 * listener set by setListener. Context and inflater are captured on a fresh inflation and reused
 * for recycled rows. getCount and getItem treat a null list as empty, returning 0 and null.
 */
package com.EldaLio.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.model.PowerData;
import com.EldaLio.utils.ResUtils;

import java.util.List;

public class RebateListAdapter extends BaseAdapter {

    /**
     * Package-visible for RebateListClickListener; while null, claimable rows get no tap listener.
     */
    RebateListReceiveListener listener;

    private List<PowerData> items = null;

    /**
     * Set from the parent on the first inflation and relied on when recycled rows bind.
     */
    private Context context = null;
    private LayoutInflater inflater;

    public RebateListAdapter(List<PowerData> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        int cnt = 0;
        if (items != null) {
            cnt = items.size();
        }

        return cnt;
    }

    @Override
    public Object getItem(int position) {
        PowerData info = null;
        if (items != null) {
            info = items.get(position);
        }

        return info;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class RebateListViewHolder {
        TextView moneyView;
        TextView conditionView;
        TextView buttonView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RebateListViewHolder holder;
        if (convertView == null) {
            holder = new RebateListViewHolder();
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(ResUtils.getIdentifier(context, "l_item_rebate", "layout"), parent, false);

            holder.moneyView = (TextView) convertView.findViewById(ResUtils.getIdByName(context, "l_item_rebate_money"));
            holder.conditionView = (TextView) convertView.findViewById(ResUtils.getIdByName(context, "l_item_rebate_condition_desc"));
            holder.buttonView = (TextView) convertView.findViewById(ResUtils.getIdByName(context, "l_item_rebate_btn"));

            convertView.setTag(holder);
        } else {
            holder = (RebateListViewHolder) convertView.getTag();
        }

        PowerData power = items.get(position);
        // A null entry leaves the row unbound.
        if (power != null) {
            int isGetable = power.getIsGetable();
            // isGetable 1 and hadReceive 1 gives the done label in grey; isGetable 1 and
            // hadReceive 0 gives the claim label with a listener; any other isGetable gives the
            // not-complete label and no listener.
            if (isGetable == 1) {
                int hadReceive = power.getHadReceive();
                if (hadReceive == 1) {
                    holder.buttonView.setText("已完成");
                    holder.buttonView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                    holder.buttonView.setClickable(false);
                    holder.buttonView.setBackgroundResource(ResUtils.getDrawableId(context, "l_item_rebate_action_done_bg"));
                } else {
                    holder.buttonView.setText("待领取");
                    holder.buttonView.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.buttonView.setBackgroundResource(ResUtils.getDrawableId(context, "l_item_rebate_action_receviceing_bg"));
                    if (listener != null) {
                        holder.buttonView.setOnClickListener(new RebateListClickListener(this,position));
                    }
                }
            } else {
                holder.buttonView.setText("未完成");
                holder.buttonView.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.buttonView.setBackgroundResource(ResUtils.getDrawableId(context, "l_item_rebate_action_not_complete_bg"));
                // A recycled row must not keep the claim click of the row it showed before.
                holder.buttonView.setOnClickListener(null);
            }

            float receiveMoney = power.getReceiveMoney();
            // Printed as a float, so 12.5 shows as "+ 12.5" and 3 as "+ 3.0".
            holder.moneyView.setText("+ " + receiveMoney);

            // The description is shown with no amount or level check, unlike the other rebate
            // adapters.
            holder.conditionView.setText(power.getDescription());
        }

        return convertView;
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setListener(RebateListReceiveListener listener) {
        this.listener = listener;
    }

    public interface RebateListReceiveListener {
        /**
         * Receives the adapter position of the claimed row.
         */
        void onReceivePower(int position);
    }
}
