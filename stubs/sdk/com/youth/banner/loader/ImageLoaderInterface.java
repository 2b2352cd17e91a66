package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Stand-in for com.youth.banner.loader.ImageLoaderInterface (youth banner 1.4.x, not served by
 * any registry here): makes the view of one banner page and puts an image into it.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
