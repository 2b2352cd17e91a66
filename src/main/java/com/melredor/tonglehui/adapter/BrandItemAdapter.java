/*
 * Fills a vertical list of businesses from a list of BannerList beans. Each row shows an image
 * banner, a name, a distance, a sales count, a star rating and a nested horizontal list of labels.
 * onCreateViewHolder and onBindViewHolder pass straight to createItemHolder and bindItem, which
 * inflate item_home and fill it. A tap on the banner or the row opens DetailActivity with the
 * business id. When an ItemTouchListener is set, bindClickListeners replaces the row tap so it
 * reports to that listener instead.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.bean.BannerList;
import com.melredor.tonglehui.imageload.GlideImageLoader;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.view.rating.BaseRatingBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BrandItemAdapter extends RecyclerView.Adapter{

    /**
     * Read by index in bindItem and by getItemCount, so its size sets the number of rows.
     */
    private List<BannerList> items;
    private Context context;
    private ItemTouchListener itemListener;
    private boolean selectMode = false;

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * notifyDataSetChanged makes the list rebind every visible row after the flag changes.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setItemListener(ItemTouchListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it later show on
     * the next refresh.
     */
    public BrandItemAdapter(Context context, List<BannerList> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    /**
     * Fills one row from the bean at this position, then attaches click handlers.
     * bindClickListeners runs last so that, when a listener is set, its row tap replaces the
     * detail-screen tap set earlier in this method.
     */
    public void bindItem(final MyViewHolder holder, final int position) {
        final BannerList bean = items.get(position);
        List<String> images = new ArrayList<>();
        // The banner always gets four URLs in a fixed order, one from each cycle-figure getter.
        images.add(0,bean.getCycle_figure_url1());
        images.add(1,bean.getCycle_figure_url2());
        images.add(2,bean.getCycle_figure_url3());
        images.add(3,bean.getCycle_figure_url4());
        // Glide is the image loader, and autoplay is turned off right after start, so the images
        // change only when the user swipes.
        holder.bannerItemHome.setImages(images).setImageLoader(new GlideImageLoader()).start();
        holder.bannerItemHome.isAutoPlay(false);
        holder.tvAddressName.setText(bean.getName());
        String distance = bean.getDistance();
        // A distance of "-1" is shown as "0.0km". Any other value is shown exactly as the bean
        // holds it.
        if ("-1".equalsIgnoreCase(distance)) {
            holder.tvDistance.setText("0.0km");
        } else {
            holder.tvDistance.setText(bean.getDistance());
        }
        // Concatenating with an empty string turns the count into text. An int passed straight to
        // setText would be read as a string resource id.
        holder.tvNumber.setText(""+bean.getSales_count());

        String filterLabel = bean.getLabel();
        String activityLabel = bean.getActivity();
        String[] labels;
        // This local list shadows the items field.
        List<String> items = new ArrayList<>();
        // Activity labels win over filter labels, and only one source is used. For example,
        // activity "A,B" gives the list [A, B], and the filter label is then ignored. If both are
        // null or empty, the discount list gets an empty list.
        if (activityLabel != null && !activityLabel.isEmpty()) {
            labels = activityLabel.split(",");
            for (int i = 0; i < labels.length; i++) {
                items.add(labels[i]);
            }
        } else if (filterLabel != null && !filterLabel.isEmpty()) {
            labels = filterLabel.split(",");
            for (int i = 0; i < labels.length; i++) {
                Logger.logError(BrandItemAdapter.class, "as=" + labels[i]);
                items.add(labels[i]);
            }
        }
        // A new horizontal layout manager and adapter are built on every bind, so a recycled row
        // never keeps another business's labels.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvDiscount.setLayoutManager(mLayoutManager);
        holder.rvDiscount.setItemAnimator(new DefaultItemAnimator());
        DiscountAdapter adapter = new DiscountAdapter(context, items);
        holder.rvDiscount.setAdapter(adapter);
        float rate = bean.getScore();
        holder.srbRate.setVisibility(View.VISIBLE);
        holder.srbRate.setRating(rate);
        // bean is captured per bind, so the banner tap always opens the business currently shown
        // in this row.
        holder.bannerItemHome.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int bannerPosition) {
                Intent detailIntent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                // Uses the business bound to this row. The id is sent as a string under
                // "business_id".
                bundle.putString("business_id", "" + bean.getId());
                detailIntent.putExtras(bundle);
                context.startActivity(detailIntent);
            }
        });
        // This detail-screen tap stays in place only while no item listener is set. Otherwise the
        // next call overwrites it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("business_id", "" + bean.getId());
                detailIntent.putExtras(bundle);
                context.startActivity(detailIntent);
            }
        });
        bindClickListeners(holder, position);
    }

    private void bindClickListeners(final MyViewHolder holder, final int position) {

        // The row tap is replaced only if a listener exists at bind time. A listener set later
        // applies to rows bound after that.
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again on tap, because setItemListener(null) may clear the listener
                    // after the row was bound.
                    if (itemListener != null) {
                        itemListener.onItemPressed(holder.itemView, position);
                    }
                }
            });
        }

        // The long press always goes to onItemReleased. Returning true consumes the event, so no
        // tap is delivered after a long press.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemReleased(holder.itemView, position);
                }
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per bean, with no header or footer.
        return items.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.banner_item_home)
        Banner bannerItemHome;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.tv_address_name)
        TextView tvAddressName;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.srb_rate)
        BaseRatingBar srbRate;
        @BindView(R.id.rv_discount)
        RecyclerView rvDiscount;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
