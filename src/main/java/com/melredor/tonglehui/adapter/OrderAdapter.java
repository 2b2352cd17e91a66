/*
 * Shows a list of orders as RecyclerView rows in the item_order layout, each with image, order
 * number, time, price or status text, an optional refund-time row and a refund button.
 * onBindViewHolder reads one AllOrderBean and sets views by the numeric status. The refund button
 * is enabled only for status 3 when the order allows a refund. Row taps and refund-button taps go
 * to two optional ItemTouchListeners that are wired on every bind. The list is kept by reference,
 * so the caller must notify the adapter after changing it.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Logger;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {
    private Context context;
    /**
     * The caller's list itself; both listeners get indexes into it.
     */
    private List<AllOrderBean> orders;
    private ItemTouchListener clickListener;
    /**
     * Gets presses and long presses on the refund button; may be null.
     */
    private ItemTouchListener refundClickListener;

    public void setClickListener(ItemTouchListener clickListener) {
        this.clickListener = clickListener;
    }
    public void setRefundClickListener(ItemTouchListener refundClickListener) {
        this.refundClickListener = refundClickListener;
    }
    public OrderAdapter(Context context, List<AllOrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public OrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_order, parent, false);
        return new OrderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderAdapter.MyViewHolder holder, int position) {
        AllOrderBean order = orders.get(position);
        // The placeholder shows while loading. dontAnimate avoids a fade when a recycled row gets
        // a new image, and ALL keeps both the fetched and the transformed image on disk.
        Glide.with(context)
                .load(order.getOrder_image())
                .placeholder(R.drawable.default_img)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivCourseImg);
        Logger.logError(OrderAdapter.class, "status=" + order.getStatus());
        String refund_time = order.getRefund_time();
        // A null or empty refund time hides the refund-time row; otherwise the row shows the
        // string as given. Statuses 4 and 6 hide the row again below, whatever this check decided.
        if (refund_time == null || refund_time.isEmpty()) {
            holder.llAbleTime.setVisibility(View.GONE);
        } else {
            holder.llAbleTime.setVisibility(View.VISIBLE);
            holder.tvAbleTime.setText(order.getRefund_time());
        }

        // Each branch sets tvPay, tvBusinessPrice, the refund button's visibility, enabled state
        // and color, and tvContactService's visibility, because a recycled holder keeps earlier
        // values. A status outside 1 to 6 leaves all of these as the last order set them.
        if (order.getStatus() == 2) {//未支付
            holder.tvPay.setVisibility(View.GONE);
            holder.tvBusinessPrice.setText("未支付");
            holder.btnRefund.setVisibility(View.GONE);
            holder.btnRefund.setEnabled(false);
            // The button is colored comment_divider whenever it is disabled and text_black only
            // when it is enabled, so its color follows the enabled state in every branch.
            holder.btnRefund.setTextColor(context.getResources().getColor(R.color.comment_divider));
            holder.tvContactService.setVisibility(View.VISIBLE);
            holder.tvContactService.setText("请在30分钟之内支付完成");
        } else if (order.getStatus() == 3) {//已支付
            holder.tvPay.setVisibility(View.VISIBLE);
            // The amount gets the currency sign in front, for example money 99 shows as "￥99".
            holder.tvBusinessPrice.setText("￥" + order.getMoney());
            holder.btnRefund.setVisibility(View.VISIBLE);
            holder.tvContactService.setVisibility(View.GONE);
            String able = order.getRefund();
            // A refund is allowed only when getRefund returns the text true in any letter case,
            // such as "TRUE" or "True". null or any other value disables the button, and calling
            // equalsIgnoreCase on the literal makes a null value safe.
            if ("true".equalsIgnoreCase(able)) {
                holder.btnRefund.setEnabled(true);
                holder.btnRefund.setTextColor(context.getResources().getColor(R.color.text_black));
            } else {
                holder.btnRefund.setEnabled(false);
                holder.btnRefund.setTextColor(context.getResources().getColor(R.color.comment_divider));
            }
        } else if (order.getStatus() == 4) {//已退款
            holder.tvPay.setVisibility(View.GONE);
            holder.tvBusinessPrice.setText("已退款");
            holder.btnRefund.setVisibility(View.VISIBLE);
            holder.btnRefund.setTextColor(context.getResources().getColor(R.color.comment_divider));
            holder.btnRefund.setEnabled(false);
            holder.tvContactService.setVisibility(View.VISIBLE);
            holder.tvContactService.setText("已退款成功，支付金额将退会相应支付账户，请注意查收！");
            holder.llAbleTime.setVisibility(View.GONE);
        } else if (order.getStatus() == 5) {//退款中
            holder.tvPay.setVisibility(View.GONE);
            holder.tvBusinessPrice.setText("退款处理中");
            holder.btnRefund.setVisibility(View.VISIBLE);
            holder.btnRefund.setEnabled(false);
            holder.btnRefund.setTextColor(context.getResources().getColor(R.color.comment_divider));
            holder.tvContactService.setVisibility(View.GONE);
        } else if (order.getStatus() == 1) {//已取消
            holder.tvPay.setVisibility(View.GONE);
            holder.tvBusinessPrice.setText("已取消");
            holder.btnRefund.setVisibility(View.GONE);
            holder.btnRefund.setEnabled(false);
            holder.btnRefund.setTextColor(context.getResources().getColor(R.color.comment_divider));
            holder.tvContactService.setVisibility(View.GONE);
        } else if (order.getStatus() == 6) {//退款失败
            holder.tvPay.setVisibility(View.GONE);
            holder.tvBusinessPrice.setText("退款失败");
            holder.btnRefund.setVisibility(View.VISIBLE);
            holder.btnRefund.setEnabled(false);
            holder.btnRefund.setTextColor(context.getResources().getColor(R.color.comment_divider));
            holder.tvContactService.setVisibility(View.VISIBLE);
            holder.tvContactService.setText("您的订单不满足退款条件，有问题请联系示例平台客服.010-00000000");
            holder.llAbleTime.setVisibility(View.GONE);
        }

        holder.tvCourseName.setText(order.getCourse_desc());
        holder.tvOrderTime.setText(AppUtils.longToDateTime(order.getNew_created_timestamp()));
        // Concatenating with an empty string turns the id into text whatever its type.
        holder.tvOrderNumber.setText("" + order.getOrder_id());
        bindItemClick(holder, position);
        bindRefundClick(holder, position);
    }

    /**
     * The click handler is attached only when clickListener is set, and only to rlOrder, so taps
     * elsewhere in the row are not reported. The long-press handler is always attached and returns
     * true, so a long press is consumed even with no listener. Both report the position captured
     * at bind time.
     */
    private void bindItemClick(final MyViewHolder holder, final int position) {
        if (clickListener != null) {
            holder.rlOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time because the listener can be cleared after
                    // binding.
                    if (clickListener != null) {
                        clickListener.onItemPressed(holder.rlOrder, position);
                    }
                }
            });
        }
        holder.rlOrder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemReleased(holder.rlOrder, position);
                }
                return true;
            }
        });
    }
    /**
     * Same pattern as bindItemClick for btnRefund. Because the branches above disable the button
     * except for refundable status-3 orders, taps normally arrive only from those rows.
     */
    private void bindRefundClick(final MyViewHolder holder, final int position) {
        if (refundClickListener != null) {
            holder.btnRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refundClickListener != null) {
                        refundClickListener.onItemPressed(holder.btnRefund, position);
                    }
                }
            });
        }
        holder.btnRefund.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the button is reported through onItemReleased, with the button
                // as the view.
                if (refundClickListener != null) {
                    refundClickListener.onItemReleased(holder.btnRefund, position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the shared list's size at the moment RecyclerView asks.
        return orders.size();
    }

    /**
     * Holds one row's views. ButterKnife.bind fills the annotated fields in the constructor, so
     * they are ready before the first onBindViewHolder. Every id must exist in item_order.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course_img)
        ImageView ivCourseImg;
        @BindView(R.id.tv_order_number)
        TextView tvOrderNumber;
        @BindView(R.id.tv_order_time)
        TextView tvOrderTime;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_business_price)
        TextView tvBusinessPrice;
        @BindView(R.id.tv_able_time)
        TextView tvAbleTime;
        @BindView(R.id.tv_pay)
        TextView tvPay;
        @BindView(R.id.btn_refund)
        TextView btnRefund;
        @BindView(R.id.tv_contact_service)
        TextView tvContactService;
        @BindView(R.id.rl_order)
        RelativeLayout rlOrder;
        @BindView(R.id.ll_able_time)
        LinearLayout llAbleTime;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
