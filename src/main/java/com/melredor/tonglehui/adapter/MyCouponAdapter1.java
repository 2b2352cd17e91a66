/*
 * Shows a user's coupons as item_coupon1 rows. bindHolder copies the coupon's face value, end
 * time, name, info, rule and description into the row. It uses the coupon type to choose the
 * action label and its background, and uses the corner flag to show or hide a badge. Clicks and
 * long clicks on the action label, not on the whole row, go to the OnItemClickListener with the
 * row's position. A rule text view is hidden on each bind, but its click still opens
 * ActivityRuleActivity.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.ActivityRuleActivity;
import com.melredor.tonglehui.bean.MyCouponBean;
import com.melredor.tonglehui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter1 extends RecyclerView.Adapter {
    private Context mContext;
    private OnItemClickListener itemListener;
    /**
     * The empty initial list is replaced by the constructor argument; a null argument would make
     * getItemCount throw NullPointerException.
     */
    private List<MyCouponBean.CouponInfoBean> coupons = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyCouponAdapter1(Context mContext, List<MyCouponBean.CouponInfoBean> coupons) {
        this.coupons = coupons;
        this.mContext = mContext;
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Inflates using the parent's context rather than mContext.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon1, parent, false);
        holder = new ViewHolder(view);
        return holder;
    }

    public void bindHolder(final ViewHolder holder, final int position) {
        // When the list is empty nothing is bound; getItemCount already returns 0 in that case.
        if (coupons.size() > 0) {
            MyCouponBean.CouponInfoBean coupon = coupons.get(position);
            holder.tvCouponPrice.setText(coupon.getFace());
            holder.tvValidTime.setText(coupon.getEndTime());
            // Switching on a String throws NullPointerException if the type is null. A type of "3"
            // gets the in-store label with no background, and any other value, for example "1",
            // gets the go-use label with the ripple background.
            switch (coupon.getType()) {
                case "3":
                    holder.tvAward.setText("门店使用");
                    // The background is cleared explicitly so that a recycled row does not keep
                    // the ripple from a previous coupon.
                    holder.tvAward.setBackground(null);
                    break;
                default:
                    holder.tvAward.setText("去使用");
                    holder.tvAward.setBackground(mContext.getResources().getDrawable(R.drawable.shape_default_ripple));
                    break;
            }
            holder.tvCouponName.setText(coupon.getName());
            holder.tvInfo.setText(coupon.getInfo());
            holder.tv_use_rule.setText(coupon.getRule());
            holder.tv_use_explain.setText(coupon.getCouponDesc());
            // Calling equalsIgnoreCase on the literal means a null corner gives false and hides
            // the badge; only "1" shows it.
            if ("1".equalsIgnoreCase(coupon.getCorner())) {
                holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNew.setVisibility(View.GONE);
            }

            bindListeners(holder, position);
            // The rule text is hidden on every bind, yet its click listener is attached anyway and
            // starts ActivityRuleActivity from mContext.
            holder.activityRule.setVisibility(View.GONE);
            holder.activityRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityRuleActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns the full list size, with no limit on the number of rows.
        return coupons.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_coupon_price)
        TextView tvCouponPrice;
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.ll_price)
        LinearLayout llPrice;
        @BindView(R.id.tv_coupon_name)
        TextView tvCouponName;
        @BindView(R.id.tv_valid_time)
        TextView tvValidTime;
        @BindView(R.id.tv_award)
        TextView tvAward;
        @BindView(R.id.tv_use_rule)
        TextView tv_use_rule;
        @BindView(R.id.tv_use_explain)
        TextView tv_use_explain;
        @BindView(R.id.rl_coupon)
        RelativeLayout rl_coupon;
        @BindView(R.id.tv_activity_rule)
        TextView activityRule;
        @BindView(R.id.iv_new)
        ImageView ivNew;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Listeners go on the tvAward label, but callbacks receive holder.itemView and the position
     * captured at bind time. The click listener is attached only when itemListener is set at bind
     * time and does not check it again when it fires.
     */
    private void bindListeners(final ViewHolder holder, final int position) {
        if (itemListener != null) {
            holder.tvAward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(holder.itemView, position);
                }
            });
        }
        holder.tvAward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(holder.itemView, position);
                }
                // Returning true consumes the long press, so the label's click does not fire after
                // it.
                return true;
            }
        });
    }
}
