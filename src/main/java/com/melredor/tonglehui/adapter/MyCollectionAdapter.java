/*
 * Shows a list of shops. Each row has a four-image banner, the shop name, its distance, its sales
 * count, comma-separated discount labels in a nested horizontal list, and a rating bar.
 * onCreateViewHolder inflates item_home, and MyViewHolder fills its view fields through
 * ButterKnife. onBindViewHolder then copies one BannerList1 into those views and wires the clicks.
 * Tapping the banner or the row opens DetailActivity with a "business_id" extra. If
 * setClickListener has supplied a listener, a row tap goes to that listener instead, and a long
 * press always goes through bindClickListeners.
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
import com.melredor.tonglehui.bean.BannerList1;
import com.melredor.tonglehui.imageload.GlideImageLoader;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.view.rating.BaseRatingBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionAdapter.MyViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, so changes the caller makes to it are read here
     * directly. getItemCount and onBindViewHolder both use it.
     */
    private List<BannerList1> banners;
    /**
     * Null unless setClickListener is called. While it is null, a row tap opens DetailActivity and
     * a long press does nothing but consume the event.
     */
    private ItemTouchListener clickListener;

    public MyCollectionAdapter(Context context, List<BannerList1> banners) {
        this.context = context;
        this.banners = banners;
    }

    /**
     * Listeners are attached during binding, so only rows bound after this call pick up the new
     * listener.
     */
    public void setClickListener(ItemTouchListener listener) {
        this.clickListener = listener;
    }

    @Override
    public MyCollectionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is passed
        // only so the layout params resolve.
        return new MyCollectionAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyCollectionAdapter.MyViewHolder holder, final int position) {
        // position comes from RecyclerView and lies within 0 to banners.size() - 1.
        final BannerList1 banner = banners.get(position);
        // Always four images, in the order url1 to url4, even when some of those getters return
        // null or empty values.
        List<String> list = new ArrayList<>();
        list.add(0, banner.getCycle_figure_url1());
        list.add(1, banner.getCycle_figure_url2());
        list.add(2, banner.getCycle_figure_url3());
        list.add(3, banner.getCycle_figure_url4());
        holder.bannerItemHome.setImages(list).setImageLoader(new GlideImageLoader()).start();
        // Autoplay is switched off after start, so the banner stays on its first image until the
        // user swipes.
        holder.bannerItemHome.isAutoPlay(false);
        holder.tvAddressName.setText(banner.getName());
        // The value "-1" (case ignored) is shown as "0.0km". Any other string is shown unchanged.
        if ("-1".equalsIgnoreCase(banner.getDistance())) {
            holder.tvDistance.setText("0.0km");
        } else {
            holder.tvDistance.setText(banner.getDistance());
        }
        // Appending "" turns the count into a String, so setText does not treat a numeric value as
        // a string resource id.
        holder.tvNumber.setText(banner.getSales_count() +"");
        String label = banner.getLabel();
        List<String> discounts = new ArrayList<>();
        // A null or empty label leaves discounts empty, so the nested list shows nothing.
        if (label == null || label.isEmpty()) {
        } else {
            // String.split drops trailing empty pieces but keeps inner ones: "a,b," gives [a, b],
            // while "a,,b" gives [a, "", b].
            String[] split = label.split(",");
            for (int i = 0; i < split.length; i++) {
                Logger.logError(MyCollectionAdapter.class, "as=" + split[i]);
                discounts.add(split[i]);
            }
        }
        // Holders are reused, so a new layout manager and DiscountAdapter are installed on every
        // bind, replacing those from the row previously shown in this holder.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvDiscount.setLayoutManager(linearLayoutManager);
        holder.rvDiscount.setItemAnimator(new DefaultItemAnimator());
        DiscountAdapter adapter = new DiscountAdapter(context, discounts);
        holder.rvDiscount.setAdapter(adapter);

        float score = banner.getScore();
        // Visibility is set on every bind so a reused holder always shows the rating.
        holder.srbRate.setVisibility(View.VISIBLE);
        holder.srbRate.setRating(score);

        // Replacing the listener on each bind makes a reused holder open the shop now bound to it,
        // not an earlier one.
        holder.bannerItemHome.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int bannerPosition) {
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                // The id comes from the shop bound to this row.
                bundle.putString("business_id", banner.getId()+"");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // When clickListener is non-null, bindClickListeners below replaces this listener, so this
        // path runs only while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("business_id", banner.getId()+"");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // This must come after the row click listener above, because its own row click listener
        // has to be the one that remains.
        bindClickListeners(holder, position);

    }

    /**
     * position is captured at bind time and reported unchanged on each later tap or long press.
     */
    private void bindClickListeners(final MyCollectionAdapter.MyViewHolder holder, final int position) {
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read again at tap time, so a later setClickListener call
                    // changes where this tap is delivered.
                    if (clickListener != null) {
                        clickListener.onItemPressed(holder.itemView, position);
                    }
                }
            });
        }

        // Attached even without a listener. Returning true consumes the long press, so no click is
        // fired after it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemReleased(holder.itemView, position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    /**
     * Inner class; its view fields are filled by MyCollectionAdapter$MyViewHolder_ViewBinding when
     * ButterKnife.bind runs.
     */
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
        @BindView(R.id.rv_discount)
        RecyclerView rvDiscount;
        @BindView(R.id.srb_rate)
        BaseRatingBar srbRate;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Must run before onBindViewHolder reads any field; otherwise they are still null.
            ButterKnife.bind(this, itemView);
        }
    }
}
