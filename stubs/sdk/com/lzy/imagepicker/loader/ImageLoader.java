package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Stand-in for com.lzy.imagepicker.loader.ImageLoader (lzy imagepicker 0.5/0.6, not served by any
 * registry here): the app's way of drawing a local image file into the picker's views.
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
