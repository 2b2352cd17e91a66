/*
 * Shows up to three businesses as rows. Each row has an image banner that does not auto-play, a
 * name, a distance, a sales count, a rating and a horizontal row of tag chips. bindHolder builds
 * the banner pages from the four cycle figure URLs and picks tags from the activity string, else
 * from the label string. It fills a fresh DiscountAdapter for the nested list and makes both the
 * banner and the row open DetailActivity with the business id. The business list is read by both
 * getItemCount and bindHolder, and the count is capped at three.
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
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.view.rating.BaseRatingBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class SimilarItemAdapter extends RecyclerView.Adapter {

    /**
     * Only the first three entries are ever shown, whatever the list length.
     */
    private List<BannerList> banners;

    public SimilarItemAdapter(Context context, List<BannerList> banners) {
        this.context = context;
        this.banners = banners;
    }

    private Context context;

    private ItemTouchListener clickListener;

    public void setClickListener(ItemTouchListener clickListener) {
        this.clickListener = clickListener;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false));
    }

    public void bindHolder(MyViewHolder holder, final int position) {
        final BannerList banner = banners.get(position);
        // Each add index equals the current size, so this appends. The banner always gets exactly
        // four entries in order url1 to url4, and a null URL still takes a page.
        List<String> stringList = new ArrayList<>();
        stringList.add(0, banner.getCycle_figure_url1());
        stringList.add(1, banner.getCycle_figure_url2());
        stringList.add(2, banner.getCycle_figure_url3());
        stringList.add(3, banner.getCycle_figure_url4());
        // setImages and setImageLoader return the banner, so the chain configures it and start
        // begins showing pages. Auto-play is switched off on the next line.
        holder.bannerItemHome.setImages(stringList).setImageLoader(new GlideImageLoader()).start();
        holder.bannerItemHome.isAutoPlay(false);
        holder.tvAddressName.setText(banner.getName());
        // The match ignores case. A distance of "-1" is shown as "0.0km", and any other string is
        // shown as given, for example "1.2km".
        if ("-1".equalsIgnoreCase(banner.getDistance())) {
            holder.tvDistance.setText("0.0km");
        } else {
            holder.tvDistance.setText(banner.getDistance());
        }
        // Appending "" makes the count a String; passing the bare int to setText would be taken as
        // a resource id.
        holder.tvNumber.setText(banner.getSales_count() + "");
        String label = banner.getLabel();
        String activity = banner.getActivity();
        List<String> items = new ArrayList<>();
        // Activity wins over label. Activity "A,B" with label "C" gives chips A and B, and the
        // label is used only when activity is null or empty. split drops trailing empty parts, so
        // "A,B," still gives two chips.
        if (activity != null && !activity.isEmpty()) {
            String[] labels_activity = activity.split(",");
            for (int i = 0; i < labels_activity.length; i++) {
                items.add(labels_activity[i]);
            }
        } else if (label != null && !label.isEmpty()) {
            String[] labels = label.split(",");
            for (int i = 0; i < labels.length; i++) {
                Logger.logError(SimilarItemAdapter.class, "as=" + labels[i]);
                items.add(labels[i]);
            }
        }

        // A new layout manager, animator and adapter are built on every bind, replacing those left
        // by the row's previous bind when the holder is recycled.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvDiscount.setLayoutManager(linearLayoutManager);
        holder.rvDiscount.setItemAnimator(new DefaultItemAnimator());
        DiscountAdapter adapter = new DiscountAdapter(context, items);
        holder.rvDiscount.setAdapter(adapter);
        float rate = banner.getScore();
        holder.srbRate.setVisibility(View.VISIBLE);
        holder.srbRate.setRating(rate);
        // The page index is ignored, so every page opens the same business, the one bound to this
        // row.
        holder.bannerItemHome.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position1) {
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("business_id", banner.getId() + "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Tapping the row outside the banner opens the same detail page as a banner tap. Setting
        // this listener replaces any listener the recycled holder had.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("business_id", banner.getId() + "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    private void bindClickListeners(final MyViewHolder holder, final int position) {
        if (clickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onItemPressed(holder.itemView, position);
                }
            });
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
        // With 5 businesses the list shows 3 rows, and with 2 businesses it shows 2.
        return banners.size() < 3 ? banners.size() : 3;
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
