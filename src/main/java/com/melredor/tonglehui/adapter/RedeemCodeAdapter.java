/*
 * Lists the user's redeem codes in a RecyclerView, one code text per row, using the caller's list
 * without copying it. Each bound row forwards taps and long presses to the listener from
 * setListener, which may be set at any time or left null.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.RedeemCodeBean;
import com.melredor.tonglehui.listener.OnItemClickListener;

import java.util.List;

/**
 * The user's redeem codes, one per row. Taps and long presses go to the listener with the row's
 * position.
 */
public class RedeemCodeAdapter extends RecyclerView.Adapter<RedeemCodeAdapter.CodeViewHolder> {
    private Context context;
    private List<RedeemCodeBean.MyCouponCodeListBean> codes;
    /**
     * Null until setListener is called; while null, taps and long presses do nothing.
     */
    private OnItemClickListener listener;

    public RedeemCodeAdapter(Context context, List<RedeemCodeBean.MyCouponCodeListBean> codes) {
        this.context = context;
        this.codes = codes;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_redeem_code, parent, false));
    }

    @Override
    public void onBindViewHolder(final CodeViewHolder holder, int position) {
        // Binds only the code text; a null code shows as an empty row.
        holder.tvCode.setText(codes.get(position).getCode());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, so it reflects the row's current
                    // place rather than the place it was bound at.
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
                // Returning true consumes the long press, so a plain click does not also fire when
                // the finger lifts, even with no listener set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read live from the caller's list, so the caller must notify the adapter after changing
        // it.
        return codes.size();
    }

    public class CodeViewHolder extends RecyclerView.ViewHolder {
        TextView tvCode;

        public CodeViewHolder(View view) {
            super(view);
            tvCode = view.findViewById(R.id.tv_code);
        }
    }
}
