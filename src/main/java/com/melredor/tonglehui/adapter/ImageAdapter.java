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
import java.util.List;

/**
 * Grid of picked images, with a trailing add tile while fewer than maxCount images are picked. A
 * tap on an image reports its position, a tap on the add tile reports -1.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private int maxCount;
    private Activity activity;
    private LayoutInflater inflater;
    private List<ImageItem> images;
    private OnItemClickListener itemClickListener;
    private boolean addButtonShown;

    public ImageAdapter(Activity activity, ArrayList<ImageItem> images, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(activity);
        setImages(images);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The list is copied, so the caller's list is never changed. A blank item stands in for the
     * add tile while there is room for more images.
     */
    public void setImages(List<ImageItem> images) {
        this.images = new ArrayList<>(images);
        if (getItemCount() < maxCount) {
            this.images.add(new ImageItem());
            addButtonShown = true;
        } else {
            addButtonShown = false;
        }
        notifyDataSetChanged();
    }

    public void setData(List<ImageItem> images) {
        setImages(images);
    }

    /**
     * The picked images without the add tile, always as an ArrayList.
     */
    public List<ImageItem> getImages() {
        return addButtonShown ? new ArrayList<>(images.subList(0, images.size() - 1)) : images;
    }

    public List<ImageItem> getItems() {
        return getImages();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private int position;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            if (addButtonShown && position == getItemCount() - 1) {
                imageView.setImageResource(R.drawable.selector_image_add);
                this.position = -1;
            } else {
                ImagePicker.getInstance().getImageLoader().displayImage(activity, images.get(position).path, imageView, 0, 0);
                this.position = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
