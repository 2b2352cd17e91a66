/*
 * Shows the caller's image list in a RecyclerView grid, capped at maxCount cells, and reports taps
 * to an optional listener. Rows are built by onCreateViewHolder, and onBindViewHolder loads each
 * image path through the ImagePicker singleton's image loader. The grid reads the caller's list
 * live, so the caller must call notifyDataSetChanged after each change.
 */
package com.melredor.tonglehui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.melredor.tonglehui.R;

import java.util.ArrayList;

/**
 * Grid over the caller's own image list, showing at most maxCount images; adding is done outside
 * the grid. A tap reports the image's position.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
    private Activity activity;
    private ArrayList<ImageItem> images;
    private int maxCount;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener itemClickListener;

    /**
     * The list is kept, not copied: the caller changes it and calls notifyDataSetChanged.
     */
    public ImageGridAdapter(Activity activity, ArrayList<ImageItem> images, int maxCount) {
        this.activity = activity;
        this.images = images;
        this.maxCount = maxCount;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        // The loader comes from the ImagePicker singleton, so it must be configured before the
        // first bind.
        ImagePicker.getInstance().getImageLoader().displayImage(activity, images.get(position).path, holder.imageView, 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getLayoutPosition is read at tap time rather than using the bound position,
                    // so the reported index stays right after rows move without a rebind.
                    itemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 12 images and maxCount 9 this gives 9, so images past maxCount are never bound; an
        // empty list gives 0 cells.
        return Math.min(images.size(), maxCount);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
