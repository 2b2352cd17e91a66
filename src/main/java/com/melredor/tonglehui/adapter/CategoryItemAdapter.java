/*
 * Pages through a list of BusinessList beans, showing business rows plus a trailing load-more
 * footer while hasMore is true. getItemCount and getItemViewType together decide whether the last
 * position is the footer. onCreateViewHolder inflates item_home or recycler_load_more to match.
 * Business rows are filled like the brand list: a banner, a name, a distance, a sales count, a
 * label list and a rating, with taps opening DetailActivity. appendItems, replaceItems and
 * setHasMore change the shared list or flag and then refresh the whole list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.bean.BusinessList;
import com.melredor.tonglehui.imageload.GlideImageLoader;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.view.rating.BaseRatingBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's own list object, so appendItems and replaceItems change the caller's
     * list too.
     */
    private List<BusinessList> items;
    private Context context;
    private ItemTouchListener itemListener;
    /**
     * View types are 0 for a business row and 1 for the footer. onCreateViewHolder and
     * getItemViewType must agree on these values.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD_MORE = 1;
    /**
     * Holds the page number passed to appendItems or replaceItems, and starts at 1.
     */
    private int page = 1;
    /**
     * Starts true, so a non-empty list shows the footer until setHasMore(false) is called.
     */
    private boolean hasMore = true;


    public void setItemListener(ItemTouchListener itemListener) {
        this.itemListener = itemListener;
    }

    public CategoryItemAdapter(Context context, List<BusinessList> items){
        this.context = context;
        this.items = items;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * A full refresh is needed because the change adds or removes the footer row and so changes
     * the count.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder class.
        if (viewType == TYPE_ITEM) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            return new LoadMore(LayoutInflater.from(context).inflate(R.layout.recycler_load_more, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hd, final int position) {
        // Only business rows are filled. The footer holder is left as inflated.
        if (hd instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder)hd;
            final BusinessList bean = items.get(position);
            List<String> images = new ArrayList<>();
            // Four banner images, always in the order of the cycle-figure getters.
            images.add(0,bean.getCycle_figure_url1());
            images.add(1,bean.getCycle_figure_url2());
            images.add(2,bean.getCycle_figure_url3());
            images.add(3,bean.getCycle_figure_url4());
            // Autoplay is switched off after start, so the images change only on swipe.
            holder.bannerItemHome.setImages(images).setImageLoader(new GlideImageLoader()).start();
            holder.bannerItemHome.isAutoPlay(false);
            holder.tvAddressName.setText(bean.getName());
            String distance = bean.getDistance();
            // "-1" becomes "0.0km". Any other distance string is shown as given.
            if ("-1".equalsIgnoreCase(distance)) {
                holder.tvDistance.setText("0.0km");
            } else {
                holder.tvDistance.setText(bean.getDistance());
            }
            // Makes the count a String, so setText does not read it as a resource id.
            holder.tvNumber.setText(""+bean.getSales_count());

            String filterLabel = bean.getLabel();
            String activityLabel = bean.getActivity();
            String[] labels;
            // Shadows the items field.
            List<String> items = new ArrayList<>();
            // The activity label takes priority over the filter label. For example, activity "X,Y"
            // gives [X, Y]. If both are empty or null, the label list is empty.
            if (activityLabel != null && !activityLabel.isEmpty()) {
                labels = activityLabel.split(",");
                for (int i = 0; i < labels.length; i++) {
                    items.add(labels[i]);
                }
            } else if (filterLabel != null && !filterLabel.isEmpty()) {
                labels = filterLabel.split(",");
                for (int i = 0; i < labels.length; i++) {
                    Logger.logError(CategoryItemAdapter.class, "as=" + labels[i]);
                    items.add(labels[i]);
                }
            }
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rvDiscount.setLayoutManager(mLayoutManager);
            holder.rvDiscount.setItemAnimator(new DefaultItemAnimator());
            // A fresh layout manager and label adapter are made per bind, so recycled rows show
            // only this bean's labels.
            DiscountAdapter adapter = new DiscountAdapter(context, items);
            holder.rvDiscount.setAdapter(adapter);
            float rate = bean.getScore();
            holder.srbRate.setVisibility(View.VISIBLE);
            holder.srbRate.setRating(rate);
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
            // Kept only while no item listener is set. bindClickListeners then overwrites this
            // tap.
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
            // Runs last so that a set item listener takes over the row tap.
            bindClickListeners(holder, position);

        } else if (hd instanceof LoadMore) {
            final LoadMore holder = (LoadMore)hd;
        }
    }

    private void bindClickListeners(final MyViewHolder holder, final int position) {

        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecked on tap in case the listener was cleared after binding.
                    if (itemListener != null) {
                        itemListener.onItemPressed(holder.itemView, position);
                    }
                }
            });
        }

        // Always consumes the long press, so no tap follows it, and reports it only if a listener
        // exists.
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
        // one extra footer row while more pages can be loaded
        if (items.size() > 0) {
            // For example, 10 items with hasMore give 11 rows, and the last one is the footer. An
            // empty list gives 0 rows, so no footer shows on its own.
            return hasMore ? items.size() + 1 : items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position items.size() is the footer. With 10 items, position 10 gives itemcount 11,
        // so it is TYPE_LOAD_MORE. When hasMore is false the count stops at 10, so that position
        // is never asked for.
        int itemcount = position + 1;
        if (itemcount == (items.size() + 1)) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    public void appendItems(List<BusinessList> newList, int page) {
        // New beans go after the existing ones, and the whole list is then rebound.
        items.addAll(newList);
        this.page = page;
        notifyDataSetChanged();
    }

    public void replaceItems(List<BusinessList> newList, int page) {
        // Clearing first means the list ends up holding only newList, for example after a refresh
        // or a new query.
        items.clear();
        items.addAll(newList);
        this.page = page;
        notifyDataSetChanged();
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

    public class LoadMore extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_loading)
        TextView tvLoading;
        @BindView(R.id.ll_load_more)
        LinearLayout llLoadMore;

        public LoadMore(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
