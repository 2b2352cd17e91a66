/*
 * Shows picked images in a RecyclerView and, while fewer than maxCount are held, appends an
 * add-button row at the end. setImages copies the list, appends an empty ImageItem as that button
 * and records addButtonShown; getImages strips it again. bind reports position -1 for the button,
 * so a click listener can tell it from an image.
 */
package com.melredor.tonglehui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melredor.tonglehui.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;
import com.lzy.imagepicker.ImagePicker;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ImageViewHolder>{
    private int maxCount;

    private LayoutInflater inflater;
    private List<ImageItem> images;
    private OnItemClickListener itemClickListener;
    private boolean addButtonShown;
    private Context context;

    /**
     * maxCount is set before setImages runs, since setImages compares against it.
     */
    public ImagePickerAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        setImages(images);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setImages(List<ImageItem> images) {
        // Copied, so later edits to the caller's list do not reach the adapter; getItemCount reads
        // this copy and counts only real images here: with maxCount 9 and 3 images the list grows
        // to 4 rows, with 9 images no button is added.
        this.images = new ArrayList<>(images);
        if (getItemCount() < maxCount) {
            this.images.add(new ImageItem());
            addButtonShown = true;
        } else {
            addButtonShown = false;
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        // Drops the trailing placeholder and returns a new list; without the button the internal
        // list itself is returned, so the caller then shares it.
        return addButtonShown ? new ArrayList<>(images.subList(0, images.size() - 1)) : images;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView imageView;
        private int position;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            // The holder is its own click handler and reports the position saved below.
            itemView.setOnClickListener(this);
            final ImageItem item = images.get(position);
            // Only the last row can be the button, and only while addButtonShown is true; other
            // rows load the item's path through ImagePicker's image loader, which casts context,
            // so context must be an Activity.
            if (addButtonShown && position == getItemCount() - 1) {
                imageView.setImageResource(R.drawable.selector_image_add);
                // -1 marks the add button for the click listener.
                this.position = -1;

            } else {
                /**
                 * 显示图片
                 */

                ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, item.path, imageView, 0, 0);
                this.position = position;
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener is set.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
