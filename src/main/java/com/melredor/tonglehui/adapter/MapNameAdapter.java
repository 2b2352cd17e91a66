/*
 * Lists names in a RecyclerView, colouring the last name black and all earlier ones blue, and
 * forwards taps and long presses to an ItemTouchListener. On tap the adapter records the row's
 * current layout position in selectedPosition before calling the listener. The tap handler is
 * attached only if setItemClickListener was called before the row was bound.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.List;

public class MapNameAdapter extends RecyclerView.Adapter<MapNameAdapter.NameViewHolder> {
    private List<String> names;
    private ItemTouchListener itemClickListener;
    private Context context;
    /**
     * Updated on each tap; starts at the first row.
     */
    private int selectedPosition = 0;

    public MapNameAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    public void setItemClickListener(ItemTouchListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_map_name, parent, false));
    }

    @Override
    public void onBindViewHolder(final NameViewHolder holder, int position) {
        String name = names.get(position);
        holder.nameView.setText(name);
        // The colour is set in both branches so a recycled row does not keep the other colour;
        // when a name is appended the old last row stays black until it is rebound.
        if (position == names.size() - 1) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.blue));
        }

        setClickListeners(holder, position);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class NameViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public NameViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.tv_name);
        }
    }

    private void setClickListeners(final NameViewHolder holder, final int position) {
        if (itemClickListener != null) { //绑定监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time instead of the bound position, so a
                    // row moved since binding reports where it is now.
                    selectedPosition = holder.getLayoutPosition();
                    // Checked again because the field can be reset after the handler was attached.
                    if (itemClickListener != null) {
                        itemClickListener.onItemPressed(holder.itemView, selectedPosition);
                    }
                }
            });
        }

        //长按
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //当前item的position
                final int pos = holder.getLayoutPosition();

                if (itemClickListener != null) { //绑定监听
                    itemClickListener.onItemReleased(holder.itemView, pos);
                }
                // Consumes the long press so no tap follows it.
                return true;
            }
        });
    }
}
