/*
 * Shows every photo URL in a list as an image row and opens PhotoViewActivity when an image is
 * tapped. RecyclerView's create and bind calls hand off to createHolder and bindHolder. bindHolder
 * loads the URL with Glide and gives the image view its own click handler, which starts the
 * viewer. It then attaches the optional ItemTouchListener callbacks to the row view. The row count
 * is the list size, with no cap.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.melredor.tonglehui.activity.PhotoViewActivity;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.ArrayList;

public class PhotoRecycleAdapter extends RecyclerView.Adapter {

    /**
     * The same list object is read for each row and is also passed whole to the viewer on a tap.
     */
    private ArrayList<String> photoUrls;
    private Context context;

    public PhotoRecycleAdapter(Context context, ArrayList<String> photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
    }

    private ItemTouchListener clickListener;

    public void setClickListener(ItemTouchListener clickListener) {
        this.clickListener = clickListener;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_img_left, parent, false));
    }

    /**
     * Two separate handlers are involved: the image view's own listener launches the viewer, while
     * bindClickListeners sets listeners on the row's itemView for the ItemTouchListener.
     */
    public void bindHolder(MyViewHolder holder, final int position) {
        String img_url = photoUrls.get(position);
        Glide.with(context).load(img_url).placeholder(R.drawable.default_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.ivShow);
        holder.ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                // The full list and the tapped index go to the viewer under these keys, and
                // photo_which is always 1 from this adapter.
                bundle.putStringArrayList("comment_list", photoUrls);
                bundle.putInt("photo_position", position);
                bundle.putInt("photo_which", 1);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        bindClickListeners(holder, position);
    }

    /**
     * The tap handler is attached only when a listener exists at bind time. The long-press handler
     * is always attached and returns true, so long presses are consumed even with no listener.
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
        // Every URL gets a row, so an empty list shows nothing and binds are never called.
        return photoUrls.size();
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
        @BindView(R.id.iv_show)
        ImageView ivShow;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
