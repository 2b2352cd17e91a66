/*
 * Binds banners to RecyclerView rows inflated from item_garry, loading each banner's picture into
 * the row's ImageView with Glide and forwarding taps and long presses to an ItemTouchListener.
 * setItemClickListener must be called before rows are bound, because setClickListeners reads the
 * listener at bind time to decide whether a tap handler is attached. The banner list is kept by
 * reference, so changes to the caller's list show up in getItemCount.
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
import com.melredor.tonglehui.bean.BannerList1;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.Glide;

public class BannerRecyclerAdapter extends RecyclerView.Adapter<BannerRecyclerAdapter.BannerViewHolder> {
    /**
     * Replaced by the constructor argument; the empty list only exists until then.
     */
    private List<BannerList1> banners = new ArrayList<>();
    private ItemTouchListener itemClickListener;
    private Context context;

    public BannerRecyclerAdapter(Context context, List<BannerList1> banners) {
        this.banners = banners;
        this.context = context;
    }

    public void setItemClickListener(ItemTouchListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_garry, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        // Skips loading and listener setup when the list is empty; rows are normally bound only
        // while getItemCount is positive.
        if (banners.size() > 0) {
            /**
             * 轮播图片
             */
            Glide.with(context).load(banners.get(position).getHome_figure_url())
                    .placeholder(R.drawable.default_img)
                    .dontAnimate()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 0))})
                    .into(holder.imageView);

            // Listeners are reattached on every bind so a recycled row reports its new position.
            setClickListeners(holder, position);
        }

    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageView);
        }
    }

    /**
     * position is captured at bind time, so the callbacks report the adapter position the row had
     * when it was last bound.
     */
    private void setClickListeners(final BannerViewHolder holder, final int position) {
        // Without a listener no tap handler is set here, and a recycled row keeps any handler an
        // earlier bind gave it.
        if (itemClickListener != null) { //绑定监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemPressed(holder.itemView, position);
                }
            });
        }

        //长按
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                
                // The long press itself is always handled; only the callback depends on a listener
                // being set.
                if (itemClickListener != null) { //绑定监听
                    itemClickListener.onItemReleased(holder.itemView, position);
                }
                // Returning true consumes the long press, so no tap follows it, even when no
                // listener is set.
                return true;
            }
        });
    }

}
