package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

/**
 * Stand-in for com.lzy.imagepicker.ImagePicker (lzy imagepicker 0.5/0.6, not served by any
 * registry here): the one shared picker configuration read by ui.ImageGridActivity. The app calls
 * the setters both by their real names and by the short names a shrinker gave them
 * (a(int) = setSelectLimit, b(boolean) = setCrop, c(boolean) = setShowCamera,
 * d(boolean) = setSaveRectangle, b/c(int) = setOutPutX/Y, d/e(int) = setFocusWidth/Height,
 * l() = getImageLoader); the shrunk class name is the alias {@link d}.
 * Result codes and extras (the app uses the literal values): RESULT_CODE_ITEMS 1004 with
 * "extra_result_items", RESULT_CODE_BACK 1005 with "extra_image_items".
 */
public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean crop = true;
    private boolean saveRectangle = false;
    private int selectLimit = 9;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int outPutX = 800;
    private int outPutY = 800;

    protected ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    // The shrunk names the app calls.
    public void a(ImageLoader imageLoader) { setImageLoader(imageLoader); }
    public ImageLoader l() { return getImageLoader(); }
    public void a(int selectLimit) { setSelectLimit(selectLimit); }
    public void a(CropImageView.Style style) { setStyle(style); }
    public void b(boolean crop) { setCrop(crop); }
    public void c(boolean showCamera) { setShowCamera(showCamera); }
    public void d(boolean saveRectangle) { setSaveRectangle(saveRectangle); }
    public void b(int outPutX) { setOutPutX(outPutX); }
    public void c(int outPutY) { setOutPutY(outPutY); }
    public void d(int focusWidth) { setFocusWidth(focusWidth); }
    public void e(int focusHeight) { setFocusHeight(focusHeight); }
}
