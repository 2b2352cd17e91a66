package com.lzy.imagepicker.view;

/**
 * Stand-in for com.lzy.imagepicker.view.CropImageView (lzy imagepicker 0.5/0.6, not served by any
 * registry here). The app only names the shape of the crop frame.
 */
public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
