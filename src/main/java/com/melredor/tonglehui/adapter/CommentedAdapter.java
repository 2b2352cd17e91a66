/*
 * Shows a list of CommentedBean items as item_comment rows in a RecyclerView. onCreateViewHolder
 * and onBindViewHolder delegate to createHolder and bindHolder. bindHolder fills the rating bar
 * and texts, builds a horizontal photo strip through PhotoRecycleAdapter, loads a round avatar
 * with Glide, and then attaches the click and long-click listeners. The showAll flag limits the
 * list to its first three rows, and setShowAll refreshes the whole list whenever it changes.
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

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.CommentedBean;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.listener.OnItemClickListener;
import com.melredor.tonglehui.view.rating.BaseRatingBar;

import java.util.ArrayList;
import java.util.List;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;

public class CommentedAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CommentedBean> comments;
    /**
     * Stays null until setItemListener or setClickListener is called; bindListeners reads it on
     * every bind, so it should be set before rows are bound.
     */
    private OnItemClickListener itemListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CommentedAdapter(Context context, List<CommentedBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Wraps the ItemTouchListener in an OnItemClickListener that forwards only clicks and ignores
     * long clicks. It replaces any listener set earlier.
     */
    public void setClickListener(final ItemTouchListener touchListener) {
        setItemListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                touchListener.onItemPressed(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params, with attachToRoot false
        // because the RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    public void bindHolder(final MyViewHolder holder, final int position) {
        CommentedBean commentedBean = comments.get(position);
        // The score arrives as a string, for example "4.5", which becomes a rating of 4.5f; a
        // non-numeric string throws NumberFormatException and a null one throws
        // NullPointerException.
        float score = Float.parseFloat(commentedBean.getScore());
        // CommentedInfoAdapter inflates the same layout and hides this bar, so it is made visible
        // explicitly here for every row.
        holder.srbRate.setVisibility(View.VISIBLE);
        holder.srbRate.setRating(score);
        holder.tvComment.setText(commentedBean.getContent());
        holder.tvName.setText(commentedBean.getBusiness_name());
        holder.tvDate.setText(commentedBean.getTimestamp());
        ArrayList<String> photos = commentedBean.getImage_array();
        // A new layout manager and PhotoRecycleAdapter are created on each bind, so a recycled
        // row's photo strip always shows this comment's image list.
        LinearLayoutManager linearManager = new LinearLayoutManager(context);
        linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvPhoto.setLayoutManager(linearManager);
        holder.rvPhoto.setItemAnimator(new DefaultItemAnimator());
        PhotoRecycleAdapter photoRecycleAdapter = new PhotoRecycleAdapter(context, photos);
        holder.rvPhoto.setAdapter(photoRecycleAdapter);
        // The head URL joins CONSUMER_ICON_URL, the consumer id and a fixed trailing segment, so
        // all comments by one consumer share one image.
        Glide.with(context).load(Constants.CONSUMER_ICON_URL + commentedBean.getConsumer_id() + "/1493264127882").placeholder(R.drawable.me_touxiang).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(context).getBitmapPool())}).into(holder.ivHead);
        // Listeners are attached on every bind so that the position they capture matches the row's
        // current item.
        bindListeners(holder, position);
    }

    /**
     * The click listener is attached only when itemListener is set at bind time. The long-click
     * listener is always attached.
     */
    private void bindListeners(final MyViewHolder holder, final int position) {
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemListener is checked again at click time because setItemListener(null)
                    // may run after the row was bound.
                    if (itemListener != null) {
                        itemListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(holder.itemView, position);
                }
                // Returning true consumes the long press, so no click is delivered after it even
                // when no listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three unless showAll is true. With five comments this gives 3 when
        // showAll is false and 5 when it is true; with two comments it gives 2 either way.
        return showAll ? comments.size() : comments.size() < 3 ? comments.size() : 3;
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

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * notifyDataSetChanged is needed because the item count changes with the flag; the
     * RecyclerView then reads getItemCount again and rebinds every row.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    /**
     * Starts as true, so every comment is shown until setShowAll(false) is called.
     */
    private boolean showAll = true;
}
