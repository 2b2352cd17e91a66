/*
 * Shows a list of CommentedInfo items in the same item_comment layout as the comment adapter.
 * createHolder inflates rows, and bindHolder hides the rating bar, fills the name, content and
 * time, builds a horizontal photo strip and loads a round avatar from the item's own URL.
 * bindHolder also toggles an arrow image based on the photo count and attaches the click and
 * long-click listeners. getItemCount respects a showAll flag that limits the list to three rows,
 * and setShowAll refreshes the list when the flag changes.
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
import com.melredor.tonglehui.bean.CommentedInfo;
import com.melredor.tonglehui.listener.OnItemClickListener;
import com.melredor.tonglehui.view.rating.BaseRatingBar;

import java.util.ArrayList;
import java.util.List;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;

public class CommentedInfoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CommentedInfo> infos;
    private OnItemClickListener itemListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CommentedInfoAdapter(Context context, List<CommentedInfo> commentedInfos) {
        this.context = context;
        this.infos = commentedInfos;
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        // Reuses item_comment, so the row contains a rating bar that this adapter never fills and
        // always hides.
        return new CommentedInfoAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    public void bindHolder(final MyViewHolder holder, final int position) {
        CommentedInfo commentedInfo = infos.get(position);

        // The rating bar is hidden on every bind, since CommentedInfo supplies no score.
        holder.srbRate.setVisibility(View.GONE);
        holder.tvComment.setText(commentedInfo.getContent());
        holder.tvName.setText(commentedInfo.getName());
        holder.tvDate.setText(commentedInfo.getCreateTime());
        ArrayList<String> photos = commentedInfo.getImageList();
        LinearLayoutManager linearManager = new LinearLayoutManager(context);
        linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvPhoto.setLayoutManager(linearManager);
        holder.rvPhoto.setItemAnimator(new DefaultItemAnimator());
        PhotoRecycleAdapter photoRecycleAdapter = new PhotoRecycleAdapter(context, photos);
        holder.rvPhoto.setAdapter(photoRecycleAdapter);
        // The arrow appears only when there are more than four photos: five photos show it, while
        // four photos or a null list hide it. Both branches set visibility, so a recycled row
        // never keeps an earlier state.
        if (photos != null && photos.size() > 4) {

            holder.ivRight.setVisibility(View.VISIBLE);
        } else {
            holder.ivRight.setVisibility(View.GONE);
        }
        // The avatar URL comes straight from the item, and the placeholder shows while the image
        // loads.
        Glide.with(context).load(commentedInfo.getHeadimgUrl()).placeholder(R.drawable.me_touxiang)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().dontAnimate().bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(context).getBitmapPool())}).into(holder.ivHead);
        photoRecycleAdapter.notifyDataSetChanged();
        bindListeners(holder, position);
    }

    /**
     * The click listener is attached only when itemListener is non-null at bind time, while the
     * long-click listener is always attached and checks the listener when it fires.
     */
    private void bindListeners(final MyViewHolder holder, final int position) {
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                // Returning true consumes the long press whether or not a listener handled it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Same cap as in the comment adapter: with seven items, showAll false gives 3 rows and
        // showAll true gives all 7.
        return showAll ? infos.size() : infos.size() < 3 ? infos.size() : 3;
    }

    /**
     * A full refresh is needed because the row count depends on the flag.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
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

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Defaults to true, so all items show until setShowAll(false) is called.
     */
    private boolean showAll = true;
}
