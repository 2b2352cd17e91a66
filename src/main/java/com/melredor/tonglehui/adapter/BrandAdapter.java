/*
 * Feeds brand images into a RecyclerView as a seemingly endless strip. The item count is a
 * thousand times the brand count, and each adapter position is folded back onto the brand list by
 * modulo. Binding loads the brand's figure URL through Glide into the holder's image. It then
 * attaches click and long-click handlers that report the folded data index to the registered
 * ItemTouchListener.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.FavorableBean;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

/**
 * Description: 品牌列表
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandHolder> {
    private Context context;
    /**
     * The constructor overwrites this default with the caller's list. The adapter reads that list
     * on every count and bind.
     */
    private List<FavorableBean> brands = new ArrayList<>();
    /**
     * Optional. When it is null at bind time, no click handler is attached and long presses are
     * consumed silently.
     */
    private ItemTouchListener itemClickListener;

    public BrandAdapter(Context context, List<FavorableBean> brands) {
        this.brands = brands;
        this.context = context;
    }

    public void setItemClickListener(ItemTouchListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(final BrandHolder holder, final int position) {
        // Guards the modulo below. With no brands, getItemCount already returns 0, and position %
        // 0 would throw ArithmeticException.
        if (brands.size() > 0) {
            Logger.logError(BrandAdapter.class, "position=" + position);
            // Example: with 3 brands the adapter reports 3000 items, so position 1000 maps to 1000
            // % 3 = 1, the second brand.
            final int pos = position % brands.size();  //对数据个数取模
            Glide.with(context)
                    .load(brands.get(pos).getFigure_url())
                    .placeholder(R.drawable.default_img)
                    .dontAnimate().fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);
            // Passes the folded index, so listeners receive a position into brands rather than the
            // adapter position.
            setItemListeners(holder, pos);
        }
    }

    @Override
    public int getItemCount() {
        // Multiplies the real count so scrolling seems unending. The int product overflows once
        // the list passes about 2,147,483 entries.
        return brands.size() * 1000;
    }

    public class BrandHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public BrandHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageView);
        }
    }

    /**
     * Runs on every bind, so a recycled view's handlers capture the current holder and index.
     */
    private void setItemListeners(final BrandHolder holder, final int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemPressed(holder.itemView, position);
                }
            });
        }

        // Always installed, even without a listener. It returns true, so a long press is consumed
        // and never also fires the click.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemReleased(holder.itemView, position);

                return true;
            }
        });
    }

}
