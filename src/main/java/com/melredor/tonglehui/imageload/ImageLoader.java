package com.melredor.tonglehui.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.util.AppUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Loads a network image into an ImageView through Glide, with default_img while loading and on
 * error; load rounds the corners.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * As loadImage, with the corners rounded by radius dp.
     */
    public void load(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(),
                        AppUtils.dpToPx(context, radius), 0))
                .into(imageView);
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
