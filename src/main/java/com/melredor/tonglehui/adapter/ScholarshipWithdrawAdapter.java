/*
 * Shows scholarship withdrawal orders in a RecyclerView, with each row's amount, creation time and
 * status taken from the caller's list. Binding fills the three text views and attaches tap and
 * long-press handlers that pass the row's current position to the optional listener. The list is
 * not copied, so it is read again on every bind and count.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.WithdrawCashInfoBean;
import com.melredor.tonglehui.listener.OnItemClickListener;

import java.util.List;

/**
 * Scholarship withdrawals: amount, time and state per row. Taps and long presses go to the
 * listener with the row's position.
 */
public class ScholarshipWithdrawAdapter extends RecyclerView.Adapter<ScholarshipWithdrawAdapter.WithdrawViewHolder> {
    private Context context;
    private List<WithdrawCashInfoBean.OrderListBean> orders;
    /**
     * Optional; when null, taps and long presses are swallowed without effect.
     */
    private OnItemClickListener listener;

    public ScholarshipWithdrawAdapter(Context context, List<WithdrawCashInfoBean.OrderListBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public WithdrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawViewHolder(LayoutInflater.from(context).inflate(R.layout.item_withdraw_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final WithdrawViewHolder holder, int position) {
        // The order is fetched once per bind and shared by all three text views.
        WithdrawCashInfoBean.OrderListBean order = orders.get(position);
        // Prefixes the yuan sign to the amount text exactly as received; for example an amount of
        // "50.00" shows as "￥50.00", with no formatting or rounding.
        holder.tvMoney.setText("￥" + order.getMoney());
        holder.tvTime.setText(order.getCreateTime());
        // The status text is shown as received, with no mapping to labels.
        holder.tvStatus.setText(order.getStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is taken at tap time through getLayoutPosition, not captured at
                    // bind time.
                    listener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                }
                // Consuming the long press stops the normal click from following it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the caller's list; after any change the caller must notify the
        // adapter.
        return orders.size();
    }

    public class WithdrawViewHolder extends RecyclerView.ViewHolder {
        TextView tvMoney;
        TextView tvTime;
        TextView tvStatus;

        public WithdrawViewHolder(View view) {
            super(view);
            tvMoney = view.findViewById(R.id.tv_money);
            tvTime = view.findViewById(R.id.tv_time);
            tvStatus = view.findViewById(R.id.tv_status);
        }
    }
}
