/*
 * Shows a list of orders as RecyclerView rows in the item_new_order layout, filling each row from
 * an AllOrderBean and passing row and award taps to optional listeners. onCreateViewHolder
 * inflates a row, and MyViewHolder binds its views. onBindViewHolder then loads the order image,
 * switches several views on the numeric order status, fills the shop, course and time text, and
 * wires the click handlers. The list is kept by reference, so changes the caller makes to it show
 * up once the adapter is notified.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class NewOrderAdapter extends RecyclerView.Adapter<NewOrderAdapter.MyViewHolder> {
    private Context context;
    /**
     * Same list object the caller passed in; the positions handed to listeners index into it.
     */
    private List<AllOrderBean> orders;
    /**
     * Receives presses and long presses on the whole row; may be null.
     */
    private ItemTouchListener clickListener;
    /**
     * Receives presses and long presses on the award view; may be null.
     */
    private ItemTouchListener awardClickListener;

    /**
     * Rows bound while this was null get no click handler until they are bound again, but rows
     * already wired call whichever listener is set at click time.
     */
    public void setClickListener(ItemTouchListener clickListener) {
        this.clickListener = clickListener;
    }
    public void setAwardClickListener(ItemTouchListener awardClickListener) {
        this.awardClickListener = awardClickListener;
    }
    public NewOrderAdapter(Context context, List<AllOrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public NewOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_new_order, parent, false);
        return new NewOrderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewOrderAdapter.MyViewHolder holder, int position) {
        AllOrderBean order = orders.get(position);
        // The placeholder shows until the image arrives. dontAnimate stops a recycled row from
        // fading between images, and ALL keeps both the fetched and the transformed image in the
        // disk cache.
        Glide.with(context)
                .load(order.getOrder_image())
                .placeholder(R.drawable.default_img)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivCourseImg);
        Logger.logError(NewOrderAdapter.class, "status=" + order.getStatus());
        order.getRefund_time();
        // Each branch sets the visibility of tvPay, tvSymbol, llAward and tvContactService and the
        // text of tvBusinessPrice, because a recycled holder keeps what an earlier order left. A
        // status outside 1 to 9 matches no branch and leaves them as they were.
        if (order.getStatus() == 2) {//未支付
            holder.tvPay.setVisibility(View.GONE);
            holder.tvSymbol.setVisibility(View.GONE);
            holder.tvBusinessPrice.setText("去付款");
            holder.llAward.setVisibility(View.GONE);
            holder.tvContactService.setVisibility(View.GONE);
        } else if(order.getStatus() == 3){
            // Status 3 shows the amount after the symbol view, for example money 99 gives "99". It
            // also shows the award row and hides the contact text.
            holder.tvPay.setVisibility(View.VISIBLE);
            holder.tvSymbol.setVisibility(View.VISIBLE);
            holder.tvBusinessPrice.setText("" + order.getMoney());
            holder.llAward.setVisibility(View.VISIBLE);
            holder.tvContactService.setVisibility(View.GONE);
        }else if (order.getStatus() == 4) {//已退款
            holder.tvPay.setVisibility(View.VISIBLE);
            holder.tvSymbol.setVisibility(View.VISIBLE);
            holder.tvBusinessPrice.setText("" + order.getMoney());
            holder.llAward.setVisibility(View.GONE);
            holder.tvContactService.setVisibility(View.VISIBLE);
            holder.tvContactService.setText("退款成功");
        } else if (order.getStatus() == 5) {//退款处理中
            holder.tvPay.setVisibility(View.VISIBLE);
            holder.tvSymbol.setVisibility(View.VISIBLE);
            holder.tvBusinessPrice.setText("" + order.getMoney());
            holder.llAward.setVisibility(View.GONE);
            holder.tvContactService.setVisibility(View.VISIBLE);
            holder.tvContactService.setText("退款处理中");
        } else if (order.getStatus() == 1) {//已取消
            holder.tvPay.setVisibility(View.GONE);
            holder.tvSymbol.setVisibility(View.GONE);
            holder.tvBusinessPrice.setText("已取消");
            holder.llAward.setVisibility(View.GONE);
            holder.tvContactService.setVisibility(View.GONE);
        } else if (order.getStatus() == 6) {//退款失败
            holder.tvPay.setVisibility(View.VISIBLE);
            holder.tvSymbol.setVisibility(View.VISIBLE);
            holder.tvBusinessPrice.setText("" + order.getMoney());
            // Besides status 3, only statuses 6 and 9 keep the award row visible, here together
            // with the contact text.
            holder.llAward.setVisibility(View.VISIBLE);
            holder.tvContactService.setVisibility(View.VISIBLE);
            holder.tvContactService.setText("退款失败");
        } else if (order.getStatus() == 7) {//返现成功
            holder.tvPay.setVisibility(View.VISIBLE);
            holder.tvSymbol.setVisibility(View.VISIBLE);
            holder.tvBusinessPrice.setText("" + order.getMoney());
            holder.llAward.setVisibility(View.GONE);
            holder.tvContactService.setVisibility(View.VISIBLE);
            holder.tvContactService.setText("返现成功");
        } else if (order.getStatus() == 8) {//返现处理中
            holder.tvPay.setVisibility(View.VISIBLE);
            holder.tvSymbol.setVisibility(View.VISIBLE);
            holder.tvBusinessPrice.setText("" + order.getMoney());
            holder.llAward.setVisibility(View.GONE);
            holder.tvContactService.setVisibility(View.VISIBLE);
            holder.tvContactService.setText("返现处理中");
        } else if (order.getStatus() == 9) {//返现失败
            holder.tvPay.setVisibility(View.VISIBLE);
            holder.tvSymbol.setVisibility(View.VISIBLE);
            holder.tvBusinessPrice.setText("" + order.getMoney());
            holder.llAward.setVisibility(View.VISIBLE);
            holder.tvContactService.setVisibility(View.VISIBLE);
            holder.tvContactService.setText("返现失败");
        }

        // A null business name clears the shop-name text.
        if (order.getBusiness_name() != null) {
            holder.tvShopName.setText(order.getBusiness_name());
        } else {
            holder.tvShopName.setText("");
        }
        // The creation timestamp is shown in the format AppUtils.longToDateTime produces.
        holder.tvCourseName.setText(order.getCourse_desc());
        holder.tvCourseTime.setText(AppUtils.longToDateTime(order.getNew_created_timestamp()));
        // Handlers are rewired on every bind, so each one reports the position of the order now
        // shown in this holder.
        bindItemClick(holder, position);
        bindAwardClick(holder, position);
    }

    /**
     * A click handler is attached only when clickListener is set. The long-press handler is always
     * attached and returns true, so a long press on the row is consumed even with no listener.
     * Both report the position captured when the row was bound.
     */
    private void bindItemClick(final MyViewHolder holder, final int position) {
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time because the field can be set back to null after
                    // binding.
                    if (clickListener != null) {
                        clickListener.onItemPressed(holder.itemView, position);
                    }
                }
            });
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    // A long press is reported through onItemReleased, since the listener has no
                    // separate long-press callback in this code.
                    clickListener.onItemReleased(holder.itemView, position);
                }
                return true;
            }
        });
    }
    /**
     * Same pattern as bindItemClick but for tvAward and awardClickListener. The view handed to the
     * listener is the award view, not the whole row.
     */
    private void bindAwardClick(final MyViewHolder holder, final int position) {
        if (awardClickListener != null) {
            holder.tvAward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (awardClickListener != null) {
                        awardClickListener.onItemPressed(holder.tvAward, position);
                    }
                }
            });
        }
        holder.tvAward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (awardClickListener != null) {
                    awardClickListener.onItemReleased(holder.tvAward, position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the current size of the shared list each time RecyclerView asks.
        return orders.size();
    }

    /**
     * Holds one row's views. ButterKnife.bind fills the annotated fields from the row view inside
     * the constructor, so they are usable as soon as the holder exists. Each id must be present in
     * item_new_order.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_shop_name)
        TextView tvShopName;
        @BindView(R.id.iv_course_img)
        ImageView ivCourseImg;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_course_time)
        TextView tvCourseTime;
        @BindView(R.id.tv_contact_service)
        TextView tvContactService;
        @BindView(R.id.tv_business_price)
        TextView tvBusinessPrice;
        @BindView(R.id.tv_symbol)
        TextView tvSymbol;
        @BindView(R.id.tv_pay)
        TextView tvPay;
        @BindView(R.id.tv_award)
        TextView tvAward;
        @BindView(R.id.ll_award)
        LinearLayout llAward;
        @BindView(R.id.ll_order)
        LinearLayout llOrder;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
