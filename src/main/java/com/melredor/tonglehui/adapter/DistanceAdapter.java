/*
 * Shows a list of businesses in a RecyclerView, with an optional load-more footer after the last
 * business. getItemCount adds one footer slot when the list is non-empty and loadMore is true, and
 * getItemViewType sends that last slot to the LoadMore holder. Every other position is bound from
 * businessList: the banner images, name, distance, sales count, tags, a nested horizontal discount
 * list and the rating. A click on the banner or the row opens DetailActivity with the business id.
 * Callers grow or reset the list through appendData and replaceData, and both redraw the whole
 * list.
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

public class DistanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, to build the nested tag list, and to start DetailActivity.
     */
    private Context context;
    /**
     * Only records the page number last passed to appendData or replaceData.
     */
    private int page = 1;
    private static final int viewTypeItem = 0;
    private static final int viewTypeLoadMore = 1;
    /**
     * When true and the list is non-empty, one extra footer row is counted after the businesses.
     */
    private boolean loadMore = true;
    /**
     * The caller's list object is kept, not copied, so appendData and replaceData change that same
     * list in place.
     */
    private List<BusinessList> businessList;

    public DistanceAdapter(Context context, List<BusinessList> businessList) {
        this.context = context;
        this.businessList = businessList;
    }


    private ItemTouchListener itemListener;

    public void setItemListener(ItemTouchListener listener) {
        this.itemListener = listener;
    }

    public boolean getLoadMore() {
        return loadMore;
    }

    /**
     * The full refresh is needed because the footer row appears or disappears with this flag.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView.
        if (viewType == viewTypeItem) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false));
        } else if (viewType == viewTypeLoadMore) {
            return new LoadMore(LayoutInflater.from(context).inflate(R.layout.recycler_load_more, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder itemHolder = (MyViewHolder) holder;
            // This is reached only for item rows, whose positions run from 0 to size - 1, so the
            // index stays in range.
            final BusinessList bean = businessList.get(position);

            //加载轮播图
            List<String> data = new ArrayList<>();
            // All four banner slots are always filled in this order, whatever each getter returns.
            data.add(0, bean.getCycle_figure_url1());
            data.add(1, bean.getCycle_figure_url2());
            data.add(2, bean.getCycle_figure_url3());
            data.add(3, bean.getCycle_figure_url4());

            itemHolder.bannerItemHome.setImages(data).setImageLoader(new GlideImageLoader()).start();
            itemHolder.bannerItemHome.isAutoPlay(false);

            //加载店名
            itemHolder.tvAddressName.setText(bean.getName());

            //加载距离
            if (("-1").equalsIgnoreCase(bean.getDistance())) {
                // A distance of "-1", in any letter case, is shown as "0.0km". Any other value is
                // shown exactly as given.
                itemHolder.tvDistance.setText("0.0km");
            } else {
                itemHolder.tvDistance.setText(bean.getDistance());
            }

            //加载销售数量
            itemHolder.tvNumber.setText("" + bean.getSales_count());

            //加载标签
            String label = bean.getLabel();
            // Activity tags take priority. Labels are used only when the activity is null or
            // empty, so an activity "A,B" with a label "C" gives the tags A and B.
            String activity = bean.getActivity();

            List<String> dates = new ArrayList<>();

            //判断显示注册标签 还是活动标签
            if (activity == null || activity.isEmpty()) {
                //注册标签
                if (label != null && !label.isEmpty()) {
                    // Splitting "x,y" gives two tags. String.split drops empty pieces at the end,
                    // so "x," gives only x.
                    String[] array = label.split(",");
                    for (int i = 0; i < array.length; i++) {
                        String tag = array[i];
                        Logger.logError(DistanceAdapter.class, "as=" + tag);
                        dates.add(array[i]);
                    }
                }
            }else {
                //活动标签
                String[] array = activity.split(",");
                for (int i = 0; i < array.length; i++) {
                    dates.add(array[i]);
                }
            }

            // A new horizontal layout manager and a new DiscountAdapter are built on every bind,
            // so a recycled row never keeps the previous business's tags.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            itemHolder.rvDiscount.setLayoutManager(layoutManager);
            itemHolder.rvDiscount.setItemAnimator(new DefaultItemAnimator());
            DiscountAdapter adapter = new DiscountAdapter(context, dates);
            itemHolder.rvDiscount.setAdapter(adapter);

            //加载星星
            float score = bean.getScore();
            // Visibility is set again on each bind so that a recycled row always shows its rating.
            itemHolder.srbRate.setVisibility(View.VISIBLE);
            itemHolder.srbRate.setRating(score);

            //轮播图监听事件
            itemHolder.bannerItemHome.setOnBannerListener(new OnBannerListener() {
                // The banner and the whole row both start DetailActivity with the same extra.
                @Override
                public void OnBannerClick(int bannerPosition) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The click opens the business bound to this row. Its id is sent as a string
                    // under "business_id".
                    bundle.putString("business_id", "" + bean.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // This replaces any click listener set earlier on the recycled row view.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("business_id", "" + bean.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof LoadMore) {
            LoadMore loadMoreHolder = (LoadMore) holder;
        }
    }


    /**
     * The click handler is attached only if a listener exists when this runs. The position is
     * captured at bind time. The long press returns true, so it consumes the event and no click
     * follows it.
     */
    private void bindListeners(final MyViewHolder holder, final int position) {
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemPressed(holder.itemView, position);
                    }
                }
            });
        }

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
        // An empty list gives zero rows, so no footer is shown even when loadMore is true. With 10
        // businesses and loadMore true, the count is 11.
        if (businessList.size() > 0) {
            return loadMore ? businessList.size() + 1 : businessList.size();
        }
        return 0;
    }

    /**
     * The check is true only when position equals the list size. With 10 businesses, position 10
     * is the footer and positions 0 to 9 are items.
     */
    @Override
    public int getItemViewType(int position) {
        // the position just past the last item is the load-more footer
        return (position + 1) == businessList.size() + 1 ? viewTypeLoadMore : viewTypeItem;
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
        @BindView(R.id.rv_discount)
        RecyclerView rvDiscount;
        @BindView(R.id.srb_rate)
        BaseRatingBar srbRate;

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

        public LoadMore(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * New businesses go after the existing ones, and the whole list is redrawn.
     */
    public void appendData(List<BusinessList> list, int page) {
        businessList.addAll(list);
        this.page = page;
        notifyDataSetChanged();
    }

    /**
     * The old entries are cleared first, so only the given list remains before the redraw.
     */
    public void replaceData(List<BusinessList> list, int page) {
        businessList.clear();
        businessList.addAll(list);
        this.page = page;
        notifyDataSetChanged();
    }
}
