/*
 * Shows a list of description images in a RecyclerView, by default capped at four rows.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to createHolder and
 * bindHolder. bindHolder loads the figure's image URL at that position with Glide, then attaches
 * click callbacks that report the row view and position to an optional ItemTouchListener. The
 * limited flag is shared by getItemCount and setLimited, and changing it redraws the whole list.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.BannerList;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, so edits the caller makes to this list change what later binds read.
     */
    private List<BannerList.DescFigureArrayBean> figures;
    private Context context;
    private boolean limited = true;//限制为最多4张

    public PhotoAdapter(Context context, List<BannerList.DescFigureArrayBean> figures) {
        this.context = context;
        this.figures = figures;
    }

    private ItemTouchListener clickListener;

    public void setClickListener(ItemTouchListener clickListener) {
        this.clickListener = clickListener;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_img, parent, false));
    }

    /**
     * position is always below getItemCount, which never exceeds figures.size(), so the get cannot
     * overflow. Glide shows the placeholder until the image arrives, caches it on disk and crops
     * it to fill the view.
     */
    public void bindHolder(MyViewHolder holder, final int position) {
        String img_url = figures.get(position).getDesc_figure_url();
        Glide.with(context).load(img_url).dontAnimate().placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.iv_show);
        bindClickListeners(holder, position);
    }

    /**
     * The tap handler is attached only if a listener is already set when the row binds, so a
     * listener set later reaches only rows bound after that. The long-press handler is always
     * attached and returns true, which consumes the press even when no listener is set.
     */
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
        // With limited true, 6 figures give 4 rows and 2 figures give 2. With limited false, 6
        // figures give 6 rows.
        return limited ? figures.size() < 4 ? figures.size() : 4 : figures.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public boolean isLimited() {
        return limited;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
        // Makes RecyclerView ask getItemCount again, so the row count follows the new flag at
        // once.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_show)
        ImageView iv_show;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
