package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for com.lzy.imagepicker.bean.ImageItem (lzy imagepicker 0.5/0.6, not served by any
 * registry here): one picked image, known by its file path.
 */
public class ImageItem implements Serializable {
    public String path;

    public ImageItem() {
    }
}
