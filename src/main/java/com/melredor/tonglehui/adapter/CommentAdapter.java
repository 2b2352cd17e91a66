/*
 * Lists comments in a RecyclerView, each card showing the author's avatar, name, date, text and a
 * horizontal strip of photos. The expanded flag limits the visible count: setExpanded changes it
 * and refreshes, and getItemCount then shows either every comment or at most the first three. Item
 * callbacks go through one OnItemClickListener field, set directly or through setItemListener, and
 * are wired to each card at bind time.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.CommentBean;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.listener.OnItemClickListener;
import com.melredor.tonglehui.view.rating.BaseRatingBar;

import java.util.ArrayList;
import java.util.List;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CommentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CommentBean> comments;
    /**
     * Despite its name, this field serves both the click and the long-click callbacks.
     */
    private OnItemClickListener longClickListener;
    // 已展开
    private boolean expanded = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder always returns MyViewHolder.
        bindItemHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CommentAdapter(Context ctx, List<CommentBean> beans) {
        context = ctx;
        comments = beans;
    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        longClickListener = itemListener;
    }

    /**
     * Adapts an ItemTouchListener so that taps go to onItemPressed and long presses do nothing. It
     * replaces any listener set earlier, and touchListener must be non-null or the first tap
     * throws.
     */
    public void setItemListener(final ItemTouchListener touchListener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                touchListener.onItemPressed(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout
                .item_comment, parent, false));
        return holder;
    }

    public void bindItemHolder(MyViewHolder holder, final int position) {
        CommentBean bean = comments.get(position);
        // The rating bar is hidden on every comment card.
        holder.srbRate.setVisibility(View.GONE);
        holder.tvComment.setText(bean.getContent());
        holder.tvName.setText(bean.getName());
        holder.tvDate.setText(bean.getCreateTime());
        ArrayList<String> imageUrls = bean.getImageList();
        // A new horizontal layout manager and photo adapter are made on every bind, so a recycled
        // card's strip always holds this comment's images.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvPhoto.setLayoutManager(layoutManager);
        holder.rvPhoto.setItemAnimator(new DefaultItemAnimator());

        PhotoRecycleAdapter adapter = new PhotoRecycleAdapter(context, imageUrls);
        holder.rvPhoto.setAdapter(adapter);
        // The arrow appears only for more than four photos: 5 images show it, while 4 images or a
        // null list hide it.
        if (imageUrls != null && imageUrls.size() > 4) {
            holder.ivRight.setVisibility(View.VISIBLE);
        } else {
            holder.ivRight.setVisibility(View.GONE);
        }

        Glide.with(context).load(bean.getHeadimgUrl()).placeholder(R.drawable.me_touxiang)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate()
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(context).getBitmapPool())}).into(holder.ivHead);
        adapter.notifyDataSetChanged();
        setClickListeners(holder, position);
    }

    private void setClickListeners(final MyViewHolder holder, final int position) {
        // Taps are wired only if a listener exists at bind time; a listener set later reaches only
        // cards bound after that.
        if (longClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
        // This handler is always attached and returns true, so a long press is consumed even
        // without a listener; with setItemListener the long press is ignored.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(holder.itemView, position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // When collapsed, the count is min(size, 3), so 5 comments show 3 and 2 show 2; when
        // expanded, every comment shows.
        return expanded ? comments.size() : (comments.size() < 3 ? comments.size() : 3);
    }

    public void setExpanded(boolean isExpanded) {
        expanded = isExpanded;
        // A full refresh is needed because switching modes can add or remove several rows at the
        // end of the list.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.srb_rate)
        BaseRatingBar srbRate;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.rv_photo)
        RecyclerView rvPhoto;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.iv_right)
        ImageView ivRight;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
