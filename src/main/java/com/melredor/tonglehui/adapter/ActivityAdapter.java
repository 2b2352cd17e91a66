/*
 * Shows a list of activity entries in a RecyclerView, with an optional loading footer after the
 * last entry. getItemCount and getItemViewType agree on a single footer slot at index
 * activities.size(), which exists only while showLoadMore is true. onCreateViewHolder inflates an
 * entry card or the footer for that type, and onBindViewHolder fills entry cards from the list.
 * Tapping a card opens ActivityDetailActivity for that entry's id. The constructor keeps the
 * caller's list reference, so the caller's later changes appear after a notify call.
 */
package com.melredor.tonglehui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.ActivityDetailActivity;
import com.melredor.tonglehui.bean.UserActivityInfoBean;
import com.melredor.tonglehui.imageload.ImageLoader;
import com.melredor.tonglehui.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter {
    private MainActivity activity;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD_MORE = 1;
    private List<UserActivityInfoBean.UserActivityInfo> activities = new ArrayList<>();
    /**
     * True by default, so a new adapter counts the footer slot from the start.
     */
    private boolean showLoadMore = true;

    public ActivityAdapter(MainActivity act, List<UserActivityInfoBean.UserActivityInfo> activities) {
        activity = act;
        this.activities = activities;
    }

    public boolean getShowLoadMore() {
        return showLoadMore;
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
        // A full refresh is needed because toggling the flag adds or removes one slot at the end
        // of the list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only yields TYPE_ITEM or TYPE_LOAD_MORE, so one of these cases always
        // sets holder.
        switch (viewType) {
            case TYPE_ITEM:
                View view = LayoutInflater.from(activity).inflate(R.layout.item_home_campaign, parent, false);
                holder = new MyItemHolder(view);
                break;
            case TYPE_LOAD_MORE:
                View loadMoreView = LayoutInflater.from(activity).inflate(R.layout.recycler_load_more, parent, false);
                holder = new LoadMore(loadMoreView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fall through with nothing bound and show their inflated layout as it is.
        if (holder instanceof MyItemHolder) {
            final MyItemHolder itemHolder = (MyItemHolder) holder;

            if (position < activities.size()) {
                final UserActivityInfoBean.UserActivityInfo info = activities.get(position);

                itemHolder.tvLook.setText("浏览：" + info.getBrowse());
                itemHolder.tvSale.setText("已售：" + info.getSale());
                // A distance of "-1" is shown as "0.0km"; for example, "-1" with address "X"
                // renders "0.0km X".
                String distance = info.getDistance();
                if ("-1".equals(distance)) {
                    distance = "0.0km";
                }
                itemHolder.tvDistance.setText(distance + " " + info.getAddress());
                itemHolder.tvName.setText(info.getDesc());
                itemHolder.tvTitle.setText(info.getName());
                itemHolder.tvPrice.setText(info.getPrice());
                int overdue = info.getOverdue();
                // Each branch sets the visibility of both ivFlag and ivComplete because a recycled
                // holder keeps whatever the previous entry set. Overdue 0, 2 and 3 show ivFlag
                // with a matching icon, 1 shows ivComplete instead, and any other value hides
                // both.
                if (overdue == 0) {
                    // 进行中
                    itemHolder.ivFlag.setVisibility(View.VISIBLE);
                    itemHolder.ivComplete.setVisibility(View.GONE);
                    itemHolder.ivFlag.setImageResource(R.drawable.icon_activity_ongoing);
                } else if (overdue == 2) {
                    // 未开始
                    itemHolder.ivFlag.setVisibility(View.VISIBLE);
                    itemHolder.ivComplete.setVisibility(View.GONE);
                    itemHolder.ivFlag.setImageResource(R.drawable.icon_activity_begin_soon);
                } else if (overdue == 3) {
                    // 即将结束
                    itemHolder.ivFlag.setVisibility(View.VISIBLE);
                    itemHolder.ivComplete.setVisibility(View.GONE);
                    itemHolder.ivFlag.setImageResource(R.drawable.icon_activity_complete_soon);
                } else if (overdue == 1) {
                    // 已结束
                    itemHolder.ivFlag.setVisibility(View.GONE);
                    itemHolder.ivComplete.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.ivFlag.setVisibility(View.GONE);
                    itemHolder.ivComplete.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().loadImage(activity, info.getUrl(), itemHolder.image);
                // A new listener replaces the previous one on each bind, so a recycled card opens
                // the entry it now shows, captured through the final info.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, ActivityDetailActivity.class);
                        intent.putExtra(Constants.EXTRA_ACTIVITY_ID, info.getId());
                        activity.startActivity(intent);
                        // overridePendingTransition has to follow startActivity directly to apply
                        // the right_in/left_out slide to this launch.
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer; for example, 10 entries with showLoadMore give 11,
        // otherwise 10.
        return showLoadMore ? activities.size() + 1 : activities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index just past the last entry is the footer; with showLoadMore false that
        // index lies beyond getItemCount, so RecyclerView never asks for it.
        return (position == activities.size()) ? TYPE_LOAD_MORE : TYPE_ITEM;
    }

    public class LoadMore extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_loading)
        TextView tvLoading;
        @BindView(R.id.ll_load_more)
        LinearLayout llLoadMore;

        public LoadMore(View view) {
            super(view);
            // Binds tvLoading and llLoadMore from the inflated recycler_load_more view.
            ButterKnife.bind(this, view);
        }
    }

    class MyItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_flag)
        ImageView ivFlag;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.tv_look)
        TextView tvLook;
        @BindView(R.id.tv_sale)
        TextView tvSale;
        @BindView(R.id.image_complete)
        ImageView ivComplete;

        public MyItemHolder(View view) {
            super(view);
            // Fills every annotated field from the item_home_campaign view; a missing id throws
            // here, when the holder is created.
            ButterKnife.bind(this, view);
        }
    }
}
