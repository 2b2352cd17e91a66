/*
 * Drives a coupon picker list with two fixed header rows, followed by every usable coupon and then
 * every unusable coupon. getItemViewType marks positions 0 and 1 as headers, and
 * onCreateViewHolder inflates a header or coupon row for that type. onBindViewHolder maps the
 * position back into the right list by subtracting the two headers and, for unusable rows, the
 * usable count. When a listener is set, taps and long presses on headers and coupon rows go to one
 * shared OnItemClickListener with the adapter position, while the activity-rule text on a coupon
 * row opens ActivityRuleActivity.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.ActivityRuleActivity;
import com.melredor.tonglehui.bean.CashCouponInfo;
import com.melredor.tonglehui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class UseCashCouponAdapter extends RecyclerView.Adapter {

    /**
     * View type values; getItemViewType returns the literals 0 and 1, so these must keep those
     * values.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_COUPON = 1;

    /**
     * The constructor replaces these empty lists with its arguments, so neither argument may be
     * null: getItemCount calls size() on both.
     */
    private List<CashCouponInfo> usableCoupons = new ArrayList<>();
    private List<CashCouponInfo> unusableCoupons = new ArrayList<>();
    private String bonusPrice;

    private Context context;
    private OnItemClickListener clickListener;

    /**
     * Keeps the caller's list objects and bonus text as given, without copying; bonusPrice is
     * shown verbatim in the second header row.
     */
    public UseCashCouponAdapter(Context context, List<CashCouponInfo> usableCoupons, List<CashCouponInfo> unusableCoupons, String bonusPrice) {
        this.usableCoupons = usableCoupons;
        this.unusableCoupons = unusableCoupons;
        this.bonusPrice = bonusPrice;
        this.context = context;
    }

    /**
     * Must be set before rows are bound to get tap events, because bindItemListeners attaches the
     * click handler only when a listener is present at bind time.
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the two constants; getItemViewType never produces
        // one.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEAD:
                holder = new HeadHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_no_use_coupon, parent, false));
                break;
            case TYPE_COUPON:
                View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_use_cash_coupon, parent, false);
                holder = new ViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Drops the two header rows to get a coupon index. With 3 usable and 2 unusable
            // coupons, position 4 gives 2 and reads usableCoupons.get(2), while position 5 gives 3
            // and falls to the unusable branch.
            int itemCoupon = position - 2;
            if (itemCoupon < usableCoupons.size()) {//可使用优惠券
                CashCouponInfo usableCoupon = usableCoupons.get(itemCoupon);
                viewHolder.tvCouponPrice.setText(usableCoupon.getFace());
                viewHolder.tvValidTime.setText(usableCoupon.getEndTime());
                viewHolder.tvCouponName.setText(usableCoupon.getName());
                viewHolder.tvInfo.setText(usableCoupon.getInfo());
                bindItemListeners(viewHolder, position);
                // The checkbox state and the price and symbol colors are set in both branches,
                // because a recycled row keeps whatever its previous coupon set.
                viewHolder.cbCoupon.setEnabled(true);
                viewHolder.tv_symbol.setTextColor(context.getResources().getColor(R.color.pink_ff6e6c));
                viewHolder.tvCouponPrice.setTextColor(context.getResources().getColor(R.color.pink_ff6e6c));
                viewHolder.tvCouponName.setTextColor(context.getResources().getColor(R.color.text_black));
                viewHolder.tv_use_rule.setText(usableCoupon.getRule());
                viewHolder.tvDesc.setText(usableCoupon.getCouponDesc());
            } else {//不可使用优惠券
                int unusableIndex = position - 2;
                // Subtracting the usable count continues the example: position 5 becomes 3 - 3 =
                // 0, the first unusable coupon, and position 6 becomes 1.
                unusableIndex -= usableCoupons.size();
                CashCouponInfo unusableCoupon = unusableCoupons.get(unusableIndex);
                viewHolder.tvCouponPrice.setText(unusableCoupon.getFace());
                viewHolder.tvValidTime.setText(unusableCoupon.getEndTime());
                viewHolder.tvCouponName.setText(unusableCoupon.getName());
                viewHolder.tvInfo.setText(unusableCoupon.getInfo());
                viewHolder.cbCoupon.setEnabled(false);
                viewHolder.tv_symbol.setTextColor(context.getResources().getColor(R.color.text_gray6));
                viewHolder.tvCouponPrice.setTextColor(context.getResources().getColor(R.color.text_gray6));
                viewHolder.tv_use_rule.setText(unusableCoupon.getRule());
                viewHolder.tvDesc.setText(unusableCoupon.getCouponDesc());
                bindItemListeners(viewHolder, position);
            }
            // A fresh listener replaces the previous one on each bind; it starts the rule screen
            // from the adapter's context with no extras.
            viewHolder.activityRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityRuleActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof HeadHolder) {
            HeadHolder headHolder = (HeadHolder) holder;
            // Position 0 is the no-coupon row and hides the price views; position 1 shows them
            // with bonusPrice. Visibility is therefore set both ways, since a recycled header
            // holder may come from either row.
            if (position == 0) {//不使用优惠券
                headHolder.tvName.setText("不使用优惠券");
                headHolder.tvPrice.setVisibility(View.GONE);
                headHolder.tvRmb.setVisibility(View.GONE);
                bindItemListeners(headHolder, position);
            } else {//奖励金余额
                headHolder.tvName.setText("奖励金余额：");
                headHolder.tvPrice.setVisibility(View.VISIBLE);
                headHolder.tvRmb.setVisibility(View.VISIBLE);
                headHolder.tvPrice.setText(bonusPrice);
                bindItemListeners(headHolder, position);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Two header rows plus both lists; with both lists empty the adapter still shows the two
        // headers.
        return usableCoupons.size() + 2 + unusableCoupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // the first two rows are header rows, the rest are coupons
        return position == 0 || position == 1 ? 0 : 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_coupon_price)
        TextView tvCouponPrice;
        @BindView(R.id.ll_price)
        LinearLayout llPrice;
        @BindView(R.id.tv_coupon_name)
        TextView tvCouponName;
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.tv_valid_time)
        TextView tvValidTime;
        @BindView(R.id.tv_symbol)
        TextView tv_symbol;
        @BindView(R.id.tv_use_rule)
        TextView tv_use_rule;
        @BindView(R.id.cb_coupon)
        CheckBox cbCoupon;
        @BindView(R.id.tv_activity_rule)
        TextView activityRule;
        @BindView(R.id.tv_use_explain)
        TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_rmb)
        TextView tvRmb;

        public HeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The position is captured at bind time, so the listener reports the row's position as of its
     * last bind.
     */
    private void bindItemListeners(final RecyclerView.ViewHolder holder, final int position) {
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        // The long-press handler is always installed and returns true, consuming the press even
        // when no listener is set.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemLongClick(holder.itemView, position);
                }
                return true;
            }
        });
    }

}
