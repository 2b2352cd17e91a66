/*
 * Binds the caller's list of BannerList items to rows showing name and address, and passes row
 * taps to an optional OnItemClickListener. The adapter stores the caller's list reference, so rows
 * change only when the caller edits that list and notifies the adapter.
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
import com.melredor.tonglehui.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * Businesses found by the search box: name and address per row. Taps and long presses go to the
 * listener with the row's position.
 */
public class BannerListAdapter extends RecyclerView.Adapter<BannerListAdapter.BannerViewHolder> {
    private Context context;
    private ArrayList<BannerList> banners;
    /**
     * Optional. While it is null, a tap does nothing and a long press is still consumed.
     */
    private OnItemClickListener itemClickListener;

    public BannerListAdapter(Context context, ArrayList<BannerList> banners) {
        this.context = context;
        this.banners = banners;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_banner_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, int position) {
        BannerList banner = banners.get(position);
        holder.tvName.setText(banner.getName());
        holder.tvAddress.setText(banner.getAddress());
        // The listeners are set again on every bind because holders are reused for other rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getLayoutPosition is read when the click happens, so it matches the row's
                    // current place even if items moved after binding.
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
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAddress;

        public BannerViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvAddress = view.findViewById(R.id.tv_address);
        }
    }
}
