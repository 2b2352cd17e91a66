/*
 * Lists business orders in a RecyclerView, one card per element of the list given to the
 * constructor. onCreateViewHolder and onBindViewHolder delegate to createItemHolder and
 * bindItemHolder, which inflate item_business_order2 and fill it with the order's portrait,
 * settlement badge, contact, course and amount fields. The two setters store click and long-click
 * callbacks, and these are attached to each card at bind time.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.BusinessOrderInfo2;
import com.melredor.tonglehui.listener.OnItemClickListener;

import java.util.List;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class BusinessOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BusinessOrderInfo2> orders;
    private OnItemClickListener clickListener;
    private OnItemClickListener longClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only holder factory and always returns
        // MyViewHolder.
        bindItemHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        clickListener = itemListener;
    }

    public void setOnItemLongClickListener(OnItemClickListener itemListener) {
        longClickListener = itemListener;
    }

    public BusinessOrderAdapter(Context ctx, List<BusinessOrderInfo2> orderInfos) {
        context = ctx;
        orders = orderInfos;
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout
                .item_business_order2, parent, false));
        return holder;
    }

    public void bindItemHolder(MyViewHolder holder, final int position) {
        BusinessOrderInfo2 order = orders.get(position);
        // Glide shows me_touxiang until the image arrives, caches on disk, and crops the picture
        // centered and then into a circle using the shared bitmap pool; dontAnimate skips the
        // fade-in.
        Glide.with(context).load(order.getHeadimgurl()).placeholder(R.drawable.me_touxiang).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().dontAnimate().bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(context).getBitmapPool())})
                .into(holder.ivPortrait);
        // Set to visible on every bind, whatever state the layout or a previous order left.
        holder.tvSettlement.setVisibility(View.VISIBLE);
        // Only settlement 1 gets the green settled badge; every other value, including 0 or
        // unknown codes, gets the red pending one.
        if (order.getSettlement() == 1) {
            // 已结算
            holder.tvSettlement.setBackgroundResource(R.drawable.shape_corner_green);
            holder.tvSettlement.setText("已结算");
        } else {
            // 待结算
            holder.tvSettlement.setBackgroundResource(R.drawable.shape_corner_red);
            holder.tvSettlement.setText("待结算");
        }
        holder.tvPhone.setText(order.getPhoneNumber());
        holder.tvDate.setText(order.getCreateTime());
        holder.tvName.setText(order.getUserName());
        holder.tvCourseName.setText(order.getName());
        // Null or empty amounts print as "0.0" because TextUtils.isEmpty covers both, so a missing
        // real price never shows as a blank.
        holder.tvCoursePrice.setText(TextUtils.isEmpty(order.getRealPrice()) ? "0.0" : order
                .getRealPrice());
        // The discount is shown negated by a prefix: "5" renders "-5", and an empty value renders
        // "-0.0".
        holder.tvGold.setText("-" + (TextUtils.isEmpty(order.getFavorablePrice()) ? "0.0" : order
                .getFavorablePrice()));
        // Concatenating with "" hands setText a string, whatever type the id has.
        holder.tvOrderId.setText("" + order.getId());
        holder.tvPrice.setText(TextUtils.isEmpty(order.getMoney()) ? "0.0" :
                order.getMoney());
        // Listeners are rebuilt on each bind so they carry this bind's position.
        setClickListeners(holder, position);
    }

    private void setClickListeners(final MyViewHolder holder, final int position) {
        // With no click listener at bind time no click handler is attached, so a listener set
        // later reaches only cards bound after that.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
        // The long-click handler is always attached and returns true, so it consumes the press
        // even with no listener and a long press never also fires the click.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(holder.itemView, position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is exactly the list size, with no footer or header rows.
        return orders.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivPortrait;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_gold)
        TextView tvGold;
        @BindView(R.id.tv_order_id)
        TextView tvOrderId;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_course_price)
        TextView tvCoursePrice;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_settlement)
        TextView tvSettlement;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
