/*
 * Binds the caller's BannerList items to single-line name rows and reports taps and long presses
 * through an ItemTouchListener. The list is the caller's own object, so rows update only when the
 * caller edits it and notifies the adapter.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.BannerList;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.ArrayList;

/**
 * Live search results of the home page as plain text rows, one business name each. A tap goes to
 * onItemPressed, a long press to onItemReleased.
 */
public class BannerTextAdapter extends RecyclerView.Adapter<BannerTextAdapter.TextViewHolder> {
    private Context context;
    private ArrayList<BannerList> banners;
    /**
     * Optional. While it is null, taps are ignored and long presses are still consumed.
     */
    private ItemTouchListener itemListener;

    public BannerTextAdapter(Context context, ArrayList<BannerList> banners) {
        this.context = context;
        this.banners = banners;
    }

    public void setOnItemListener(ItemTouchListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_banner_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final TextViewHolder holder, int position) {
        holder.tvName.setText(banners.get(position).getName());
        // The listeners are set again on every bind because a recycled holder may now show another
        // business.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The position is read at click time, so it matches the row's current place
                    // rather than its place when bound.
                    itemListener.onItemPressed(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemReleased(holder.itemView, holder.getLayoutPosition());
                }
                // Returning true consumes the long press, so the tap callback does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public TextViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
