/*
 * Shows short text tags in a horizontal list, one small item per string, in the order of the
 * caller's list.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melredor.tonglehui.R;

import java.util.List;

/**
 * The offer and label tags of a business row, one small text tag each, in a horizontal list.
 */
public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.TagViewHolder> {
    private Context context;
    /**
     * The caller's list, kept by reference. Changes to it appear only after the caller notifies
     * the adapter.
     */
    private List<String> tags;

    public DiscountAdapter(Context context, List<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_discount, parent, false));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // Each string is shown exactly as given, with nothing added or trimmed.
        holder.tvDiscount.setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tvDiscount;

        public TagViewHolder(View view) {
            super(view);
            tvDiscount = view.findViewById(R.id.tv_discount);
        }
    }
}
