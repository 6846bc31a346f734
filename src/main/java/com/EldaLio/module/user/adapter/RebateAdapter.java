/*
 * Binds FeedbackRebate rows showing an amount, a condition text and a state button. getView picks
 * one of three button states from isGetable and hadReceive. Only the claimable state attaches a
 * RebateItemClickListener, which reports the row position to the listener set by
 * setReceiveListener. The context and inflater are captured when a row is inflated and reused to
 * look up colors and drawables for recycled rows. getCount and getItem treat a null list as empty,
 * returning 0 and null.
 */
package com.EldaLio.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.model.FeedbackRebate;
import com.EldaLio.utils.ResUtils;

import java.util.List;

public class RebateAdapter extends BaseAdapter {

    /**
     * Package-visible for RebateItemClickListener; claim taps are wired only while it is non-null
     * at bind time.
     */
    RebateReceiveListener listener;

    private List<FeedbackRebate> items = null;

    /**
     * Taken from the parent on the first inflation; binding a recycled row relies on it already
     * being set.
     */
    private Context context = null;
    private LayoutInflater inflater;

    public RebateAdapter(List<FeedbackRebate> items) {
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
        FeedbackRebate info = null;
        if (items != null) {
            info = items.get(position);
        }

        return info;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class RebateViewHolder {
        TextView moneyView;
        TextView conditionView;
        TextView buttonView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RebateViewHolder holder;
        if (convertView == null) {
            holder = new RebateViewHolder();
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(ResUtils.getIdentifier(context, "l_item_rebate", "layout"), parent, false);

            holder.moneyView = (TextView) convertView.findViewById(ResUtils.getIdByName(context, "l_item_rebate_money"));
            holder.conditionView = (TextView) convertView.findViewById(ResUtils.getIdByName(context, "l_item_rebate_condition_desc"));
            holder.buttonView = (TextView) convertView.findViewById(ResUtils.getIdByName(context, "l_item_rebate_btn"));

            convertView.setTag(holder);
        } else {
            holder = (RebateViewHolder) convertView.getTag();
        }

        FeedbackRebate rebate = items.get(position);
        // A null entry leaves the row unbound.
        if (rebate != null) {
            int isGetable = rebate.getIsGetable();
            // isGetable 1 with hadReceive 1 is done and not clickable; isGetable 1 with any other
            // hadReceive is claimable; any other isGetable is not complete. For example, isGetable
            // 1 and hadReceive 0 gets the claim listener for this position.
            if (isGetable == 1) {
                //当前条件为可领取
                int hadReceive = rebate.getHadReceive();
                if (hadReceive == 1){
                    //已领取
                    holder.buttonView.setText("已完成");
                    holder.buttonView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                    holder.buttonView.setClickable(false);
                    holder.buttonView.setBackgroundResource(ResUtils.getDrawableId(context, "l_item_rebate_action_done_bg"));
                }else{
                    //未领取
                    holder.buttonView.setText("待领取");
                    holder.buttonView.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.buttonView.setBackgroundResource(ResUtils.getDrawableId(context, "l_item_rebate_action_receviceing_bg"));
                    if (listener != null) {
                        // The listener keeps only the position, which the receiver gets back on
                        // click.
                        holder.buttonView.setOnClickListener(new RebateItemClickListener(this, position));
                    }
                }
            } else {
                holder.buttonView.setText("未完成");
                holder.buttonView.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.buttonView.setBackgroundResource(ResUtils.getDrawableId(context, "l_item_rebate_action_not_complete_bg"));
                // A recycled row must not keep the claim click of the row it showed before.
                holder.buttonView.setOnClickListener(null);
            }

            float receiveMoney = rebate.getReceiveMoney();
            // Float concatenation always prints a decimal, so 5 shows as "+ 5.0".
            holder.moneyView.setText("+ " + receiveMoney);

            // The condition text is shown only when the fit amount is positive. Otherwise it is
            // cleared, so a recycled row shows no other rebate's condition.
            if (rebate.getFitMoney() > 0) {
                holder.conditionView.setText(rebate.getDescription());
            } else {
                holder.conditionView.setText("");
            }
        }

        return convertView;
    }

    public void setReceiveListener(RebateReceiveListener listener) {
        // Set this before rows bind; rows already bound keep the listener state they got then.
        this.listener = listener;
    }

    public interface RebateReceiveListener {
        /**
         * Receives the adapter position of the claimed row.
         */
        void onReceiveRecharge(int position);
    }
}
