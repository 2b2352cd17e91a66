/*
 * Builds the coupon picker list. Position 0 is a header row offering to use no coupon, followed by
 * every usable coupon from sureList and then every unusable one from notList. getItemViewType
 * separates the header from the items, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder subtracts the header to get a list index, then chooses which list to read.
 * Usable rows get an enabled checkbox and pink price, unusable ones a disabled checkbox, grey text
 * and a visible description block.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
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
import com.melredor.tonglehui.bean.NotListBean;
import com.melredor.tonglehui.bean.SureListBean;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 使用优惠券
 */
public class UseCouponAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Overwritten by the constructor. Both lists are read live on each count and bind, and the
     * size of sureList decides where usable rows end.
     */
    private List<SureListBean> sureList = new ArrayList<>();
    private List<NotListBean> notList = new ArrayList<>();
    private ItemTouchListener itemClickListener;
    /**
     * View-type ids. getItemViewType also uses TYPE_HEAD as the header's position.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    public UseCouponAdapter(Context context, List<SureListBean> sureList, List<NotListBean> notList) {
        this.sureList = sureList;
        this.notList = notList;
        this.context = context;
    }

    public void setItemClickListener(ItemTouchListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two defined here. getItemViewType never
        // returns another type.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEAD:
                holder = new HeadHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_no_use_coupon, parent, false));
                break;
            case TYPE_ITEM:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_use_coupon,
                        parent, false);
                holder = new ViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Removes the header offset: adapter position 1 is list index 0.
            int pos = position - 1;
            final ViewHolder viewHolder = (ViewHolder) holder;
            // True when pos < sureList.size(). Example: with 2 usable and 3 unusable coupons,
            // positions 1 and 2 read sureList[0] and sureList[1], and positions 3 to 5 fall
            // through.
            if (sureList.size() >= (pos + 1)) {       //可用
                SureListBean bean = sureList.get(pos);
                viewHolder.tvCouponPrice.setText(bean.getFace());
                long startTime = 0, endTime = 0;
                // If either date fails to parse, the stack trace is printed and the valid-time
                // text is cleared.
                try {
                    // longToStr turns each bean time into a long and longToDateB formats it. A
                    // ParseException raised here skips the rest of the try.
                    startTime = AppUtils.longToStr(bean.getStartTime());
                    endTime = AppUtils.longToStr(bean.getEndTime());
                    String sDate = AppUtils.longToDateB(startTime);
                    String eDate = AppUtils.longToDateB(endTime);
                    viewHolder.tvValidTime.setText(". " + sDate + "到" + eDate);

                } catch (ParseException e) {
                    viewHolder.tvValidTime.setText("");
                    e.printStackTrace();
                }
                viewHolder.tvCouponName.setText(bean.getName());
                viewHolder.tvInfo.setText(". " + bean.getInfo());
                // Passes the adapter position, not pos, so the listener sees header-inclusive
                // indices where 1 is the first coupon.
                setItemListeners(viewHolder, position);
                // Enabled state, colours and visibility are set explicitly in both branches. A
                // recycled holder may still carry the other branch's state.
                viewHolder.cbCoupon.setEnabled(true);
                viewHolder.tv_symbol.setTextColor(context.getResources().getColor(R.color.pink_ff6e6c));
                viewHolder.tvCouponPrice.setTextColor(context.getResources().getColor(R.color.pink_ff6e6c));
                viewHolder.tvCouponName.setTextColor(context.getResources().getColor(R.color.text_black));
                // Hides the unusable-state block that a recycled unusable row may have left
                // visible.
                viewHolder.llUseless.setVisibility(View.GONE);
                viewHolder.tv_use_rule.setText(bean.getRule());
            } else if (notList.size() > 0){     //不可用
                // Subtracts the usable count from pos. Continuing the example, position 4 gives
                // pos 3 and notList index 3 - 2 = 1.
                NotListBean bean = notList.get(pos - sureList.size());
                viewHolder.tvCouponPrice.setText(bean.getFace());
                long startTime = 0, endTime = 0;
                // Same date handling as the usable branch. A parse failure blanks the validity
                // text instead of leaving stale dates from a recycled row.
                try {
                    startTime = AppUtils.longToStr(bean.getStartTime());
                    endTime = AppUtils.longToStr(bean.getEndTime());
                    String sDate = AppUtils.longToDateB(startTime);
                    String eDate = AppUtils.longToDateB(endTime);
                    viewHolder.tvValidTime.setText(". " + sDate + "到" + eDate);

                } catch (ParseException e) {
                    viewHolder.tvValidTime.setText("");
                    e.printStackTrace();
                }
                viewHolder.tvCouponName.setText(bean.getName());
                viewHolder.tvInfo.setText(". " + bean.getInfo());
                setItemListeners(viewHolder, position);
                // The disabled checkbox and shadow colour mark the coupon as not selectable.
                // tvDesc is filled only in this branch.
                viewHolder.cbCoupon.setEnabled(false);
                viewHolder.tv_symbol.setTextColor(context.getResources().getColor(R.color.shadow_color));
                viewHolder.tvCouponPrice.setTextColor(context.getResources().getColor(R.color.shadow_color));
                viewHolder.tvCouponName.setTextColor(context.getResources().getColor(R.color.shadow_color));
                viewHolder.llUseless.setVisibility(View.VISIBLE);
                viewHolder.tvDesc.setText(bean.getDesc());
                viewHolder.tv_use_rule.setText(bean.getRule());
            }
        } else if (holder instanceof HeadHolder) {
            HeadHolder headHolder = (HeadHolder) holder;
            // The text is fixed. The header is wired like any row, so tapping position 0 also
            // reaches the listener.
            headHolder.tvName.setText("不使用优惠券");
            setItemListeners(headHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so the header still shows when both lists are empty.
        return sureList.size() + notList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a coupon row.
        return position == TYPE_HEAD ? TYPE_HEAD : TYPE_ITEM;
    }

    /**
     * Takes any holder type, so the header and the coupon rows share the same wiring.
     */
    private void setItemListeners(final RecyclerView.ViewHolder holder, final int position) {
        if (itemClickListener != null) {
            // Installed only when a listener is set at bind time. A listener added later takes
            // effect as rows are rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemPressed(holder.itemView, position);
                }
            });
        }

        // Returning true consumes the long press, so it never also triggers a click.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemReleased(holder.itemView, position);

                return true;
            }
        });
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        public HeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Coupon row holder whose views are filled by the generated ViewHolder binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_coupon_price)
        TextView tvCouponPrice;
        @BindView(R.id.ll_price)
        LinearLayout llPrice;
        @BindView(R.id.ll_useless)
        LinearLayout llUseless;
        @BindView(R.id.tv_coupon_name)
        TextView tvCouponName;
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.tv_valid_time)
        TextView tvValidTime;
        @BindView(R.id.tv_symbol)
        TextView tv_symbol;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_use_rule)
        TextView tv_use_rule;
        @BindView(R.id.cb_coupon)
        CheckBox cbCoupon;
        @BindView(R.id.cv_coupon)
        CardView cvCoupon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
