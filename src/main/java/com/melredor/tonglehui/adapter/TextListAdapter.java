/*
 * Shows a list of strings in a RecyclerView, one text row each, and reports taps and long presses
 * by row position to an optional listener. The caller's list is kept as given and read on each
 * bind and count.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.listener.OnItemClickListener;

import java.util.List;

/**
 * A list of plain text choices, one per row. Taps and long presses go to the listener with the
 * row's position.
 */
public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextViewHolder> {
    private Context context;
    private List<String> texts;
    /**
     * Null until setOnItemClickListener runs, and taps do nothing while it is null.
     */
    private OnItemClickListener itemClickListener;

    public TextListAdapter(Context context, List<String> texts) {
        this.context = context;
        this.texts = texts;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final TextViewHolder holder, int position) {
        // The string at this position is shown as is.
        holder.tvText.setText(texts.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reading getLayoutPosition when the tap happens keeps the index valid even if
                    // rows shifted since binding.
                    itemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                }
                // The long press is always consumed, so no click event follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Empty list gives zero rows; changes to the list need a notify call to appear.
        return texts.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;

        public TextViewHolder(View view) {
            super(view);
            tvText = view.findViewById(R.id.tv_text);
        }
    }
}
