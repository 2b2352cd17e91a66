/*
 * Shows a single-choice list of text options, where the chosen row shows a marker image and its
 * container is set selected. bindHolder draws a row as chosen when its position equals
 * selectedPosition and remembers that holder. The tap handler moves the choice: it shows the
 * marker on the tapped row, hides it on the remembered holder, updates both fields and then
 * reports the tap to the ItemTouchListener. selectedHolder and selectedPosition are shared between
 * binding and tapping and always change together on a tap.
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
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.List;

public class SortOrderAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private Context context;

    public SortOrderAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    private ItemTouchListener clickListener;

    public void setClickListener(ItemTouchListener clickListener) {
        this.clickListener = clickListener;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sort_order, parent, false));
    }

    public void bindHolder(MyViewHolder holder, final int position) {
        holder.tvOrderTime.setText(items.get(position));
        // With selectedPosition 2, binding position 2 shows the marker and sets the row selected,
        // while position 0 hides it. This also resets a recycled holder that last showed the old
        // choice.
        boolean chosen = position == selectedPosition;
        holder.ivMake.setVisibility(chosen ? View.VISIBLE : View.GONE);
        holder.llOrder.setSelected(chosen);
        if (chosen)
            selectedHolder = holder;
        bindClickListeners(holder, position);
    }

    /**
     * Holder that last showed the chosen row. It is null until a chosen row is bound or tapped.
     */
    private MyViewHolder selectedHolder;

    /**
     * Position of the chosen row, or -1 when none is chosen.
     */
    private int selectedPosition = -1;

    /**
     * The tap handler exists only when a listener was set at bind time. That is why the call below
     * has no null check, and why tapping changes the choice only after setClickListener has been
     * called.
     */
    private void bindClickListeners(final MyViewHolder holder, final int position) {
        if (clickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already chosen skips the swap but still reports the
                    // tap.
                    if (holder.ivMake.getVisibility() != View.VISIBLE) {
                        holder.ivMake.setVisibility(View.VISIBLE);
                        holder.llOrder.setSelected(true);
                        if(selectedHolder!=null){
                            // The previous holder is updated only if its marker still shows, so an
                            // already cleared holder is left as it is.
                            if(selectedHolder.ivMake.getVisibility()!=View.GONE){
                                selectedHolder.ivMake.setVisibility(View.GONE);
                                selectedHolder.llOrder.setSelected(false);
                            }
                        }
                        selectedHolder = holder;
                        selectedPosition = position;
                    }
                    clickListener.onItemPressed(holder.itemView, position);
                }
            });
        // Long presses are always consumed, even with no listener, and they never change the
        // choice.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null)
                    clickListener.onItemReleased(holder.itemView, position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is read by reference on each count and bind, so an empty list shows no rows and
        // leaves selectedPosition at -1.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_order_time)
        TextView tvOrderTime;
        @BindView(R.id.iv_make)
        ImageView ivMake;
        @BindView(R.id.ll_order)
        LinearLayout llOrder;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
