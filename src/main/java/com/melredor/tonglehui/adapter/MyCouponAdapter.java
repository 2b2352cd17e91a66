/*
 * Lists coupons, showing for each one its face value, validity range, name, info, use rule and an
 * award text view. onCreateViewHolder inflates item_coupon, and ViewHolder fills its fields
 * through ButterKnife. onBindViewHolder copies one CouponInfoBean into the views and then calls
 * bindClickListeners. A tap or long press on the award view is passed to the ItemTouchListener
 * with the row view and its bind-time position.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.MyCouponBean;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, which is then read
     * directly.
     */
    private List<MyCouponBean.CouponInfoBean> coupons = new ArrayList<>();
    private Context context;
    private ItemTouchListener clickListener;

    @Override
    public MyCouponAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent's context, not the stored context. attachToRoot is false
        // because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_coupon, viewGroup, false);
        return new MyCouponAdapter.ViewHolder(itemView);
    }

    public MyCouponAdapter(Context context, List<MyCouponBean.CouponInfoBean> coupons) {
        this.coupons = coupons;
        this.context = context;
    }

    public void setClickListener(ItemTouchListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(final MyCouponAdapter.ViewHolder viewHolder, final int position) {
        // With an empty list nothing is bound, and click listeners are not attached either.
        if (coupons.size() > 0) {
            final MyCouponBean.CouponInfoBean couponInfoBean = coupons.get(position);
            viewHolder.tvCouponPrice.setText(couponInfoBean.getFace());
            // If either date fails to parse, the stack trace is printed and the validity text
            // is cleared.
            try {
                // Both times are converted before either is formatted, so a ParseException from
                // either one clears the validity text.
                long startTime = AppUtils.longToStr(couponInfoBean.getStartTime());
                long endTime = AppUtils.longToStr(couponInfoBean.getEndTime());
                String start = AppUtils.longToDateB(startTime);
                String end = AppUtils.longToDateB(endTime);
                // Reads ". " then the start date, 到, then the end date, each formatted by
                // AppUtils.longToDateB.
                viewHolder.tvValidTime.setText(". " + start + "到" + end);
            } catch (ParseException e) {
                viewHolder.tvValidTime.setText("");
                e.printStackTrace();
            }
            // Name and rule are shown as given; info is prefixed with ". " like the validity line.
            viewHolder.tvCouponName.setText(couponInfoBean.getName());
            viewHolder.tvInfo.setText(". " + couponInfoBean.getInfo());
            viewHolder.tv_use_rule.setText(couponInfoBean.getRule());
            // Runs only for bound rows, inside the non-empty guard.
            bindClickListeners(viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    private void bindClickListeners(final MyCouponAdapter.ViewHolder holder, final int position) {
        if (clickListener != null) {
            // Only the award view listens, so taps elsewhere on the row are not reported, yet the
            // whole row view is what is passed on.
            holder.tvAward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemPressed(holder.itemView, position);
                }
            });
        }

        // Always attached, and it consumes the long press even when no listener is set.
        holder.tvAward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemReleased(holder.itemView, position);
                }
                return true;
            }
        });
    }

    /**
     * Inner class; MyCouponAdapter$ViewHolder_ViewBinding fills these fields during
     * ButterKnife.bind.
     */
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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
