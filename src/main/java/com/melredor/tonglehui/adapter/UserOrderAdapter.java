/*
 * Shows a user's orders as a single row type, filling each row from an order bean in
 * populateHolder. Each row first gets a label and a placeholder icon chosen by the order's type
 * code. The bean's business image is then requested into the same ImageView, a non-null bean name
 * replaces the label, and the status code sets the price area. Two separate OnItemClickListener
 * slots receive row presses and presses on the award text, each with the bound position.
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

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.UserOrderListBean;
import com.melredor.tonglehui.listener.OnItemClickListener;
import com.melredor.tonglehui.imageload.ImageLoader;

import java.util.List;

public class UserOrderAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to pass to the image loader.
     */
    private Context context;
    /**
     * Holds the caller's list directly; it must be non-null because getItemCount reads its size.
     */
    private List<UserOrderListBean.OrderListBean> orders;
    private OnItemClickListener itemListener;
    private OnItemClickListener awardListener;

    /**
     * Both listener setters take effect only for rows bound afterwards, since click handlers are
     * attached at bind time and only when a listener is present.
     */
    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setAwardListener(OnItemClickListener awardListener) {
        this.awardListener = awardListener;
    }

    public UserOrderAdapter(Context context, List<UserOrderListBean.OrderListBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Inflates with the adapter's context rather than the parent's, without attaching to parent;
     * viewType is ignored because there is one row layout.
     */
    public MyViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_order, parent, false));
    }

    public void populateHolder(final MyViewHolder holder, final int position) {
        UserOrderListBean.OrderListBean bean = orders.get(position);
        String type = bean.getType();
        // Clears the label, shop text and image first, so a recycled row whose new type code
        // matches no case shows blanks instead of the previous order's values.
        holder.tvCourseName.setText("");
        holder.tvShopName.setText("");
        holder.ivCourseImg.setImageDrawable(null);
        if (type != null) {
            switch (type) {
                case "1":
                    holder.tvCourseName.setText("月卡");
                    holder.tvShopName.setText("线下折扣卡");
                    holder.ivCourseImg.setImageResource(R.drawable.order_vip);
                    break;
                case "2":
                    holder.tvCourseName.setText("年卡");
                    holder.tvShopName.setText("线下折扣卡");
                    holder.ivCourseImg.setImageResource(R.drawable.order_vip);
                    break;
                case "3":
                    holder.tvCourseName.setText("688元试听课");
                    holder.tvShopName.setText("688元试听课");
                    holder.ivCourseImg.setImageResource(R.drawable.vip_order_icon);
                    break;
                // Codes 7 and 8 share the course label and icon; any other code, or a null type,
                // leaves the cleared values.
                case "7":
                case "8":
                    holder.tvCourseName.setText("课程");
                    holder.tvShopName.setText("课程");
                    holder.ivCourseImg.setImageResource(R.drawable.order_vip);
                    break;
                case "4":
                    holder.tvCourseName.setText("活动");
                    holder.tvShopName.setText("活动");
                    holder.ivCourseImg.setImageResource(R.drawable.order_vip);
                    break;
            }
        }
        // Runs after the type switch, so the requested business image targets the same view that
        // already shows the type's placeholder.
        ImageLoader.getInstance().loadImage(context, bean.getBusinessImg(), holder.ivCourseImg);
        // A non-null name overrides the type label set above; for example, type 1 with a name set
        // shows the bean name, not the type label.
        if (bean.getName() != null) {
            holder.tvCourseName.setText(bean.getName());
        }
        // Time text is cleared when absent, again so a recycled row shows nothing stale.
        if (bean.getCreateTime() != null) {
            holder.tvCourseTime.setText(bean.getCreateTime());
        } else {
            holder.tvCourseTime.setText("");
        }
        // Switching on a String dereferences it, so a null status throws NullPointerException.
        // Statuses other than "0" and "2" hide these views and clear the price text.
        switch (bean.getStatus()) {
            // Status 0 replaces the price with a pay prompt and hides the symbol and paid marker;
            // status 2 shows bean.getMoney() with both visible.
            case "0"://未付款
                holder.tvPay.setVisibility(View.GONE);
                holder.tvSymbol.setVisibility(View.GONE);
                holder.tvBusinessPrice.setText("去付款");
                holder.llAward.setVisibility(View.GONE);
                break;
            case "2":
                holder.tvPay.setVisibility(View.VISIBLE);
                holder.tvSymbol.setVisibility(View.VISIBLE);
                holder.tvBusinessPrice.setText(bean.getMoney());
                // llAward ends GONE in all three branches, so this method never makes the award
                // area visible.
                holder.llAward.setVisibility(View.GONE);
                break;
            default:
                holder.tvPay.setVisibility(View.GONE);
                holder.tvSymbol.setVisibility(View.GONE);
                holder.tvBusinessPrice.setText("");
                holder.llAward.setVisibility(View.GONE);
                break;
        }
        // Listeners are rebound on every bind so their captured position matches the row's current
        // position.
        bindItemListeners(holder, position);
        bindAwardListeners(holder, position);
    }

    /**
     * The click handler rechecks itemListener when fired, so it does nothing if the field has
     * since become null. The long-press handler is always set and consumes the press.
     */
    private void bindItemListeners(final MyViewHolder holder, final int position) {
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(holder.itemView, position);
                }
                return true;
            }
        });
    }

    /**
     * Same pattern as bindItemListeners but on tvAward, and it reports tvAward rather than the row
     * as the clicked view.
     */
    private void bindAwardListeners(final MyViewHolder holder, final int position) {
        if (awardListener != null) {
            holder.tvAward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (awardListener != null) {
                        awardListener.onItemClick(holder.tvAward, position);
                    }
                }
            });
        }

        holder.tvAward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (awardListener != null) {
                    awardListener.onItemLongClick(holder.tvAward, position);
                }
                return true;
            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns a MyViewHolder from buildViewHolder, so the cast
        // holds.
        populateHolder((MyViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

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

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
