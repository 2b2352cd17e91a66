package com.melredor.tonglehui.view.rating;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A custom star view to allow for partial stars to be shown, corresponding to a rating.
 */
public class PartialView extends RelativeLayout {
    private ImageView filledImage;
    private ImageView emptyImage;

    public PartialView(Context context) {
        super(context);
        initViews();
    }

    public PartialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PartialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        filledImage = new ImageView(getContext());
        filledImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        emptyImage = new ImageView(getContext());
        emptyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Both images share the same space, and their clips are complementary, so together they
        // cover the star once.
        addView(filledImage);
        addView(emptyImage);
    }

    public void setFilledDrawable(Drawable drawable) {
        // A new drawable instance lets each star keep its own clip level.
        ClipDrawable clipDrawable =
                new ClipDrawable(drawable.getConstantState().newDrawable(), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        filledImage.setImageDrawable(clipDrawable);
    }

    public void setEmptyDrawable(Drawable drawable) {
        ClipDrawable clipDrawable =
                new ClipDrawable(drawable.getConstantState().newDrawable(), Gravity.RIGHT, ClipDrawable.HORIZONTAL);
        emptyImage.setImageDrawable(clipDrawable);
    }

    public void setFilled() {
        filledImage.setImageLevel(10000);
        emptyImage.setImageLevel(0);
    }

    /**
     * Sets the partial section of the star as filled
     * @param starRating: the fractional part sets the level the star should be filled; a whole number fills it completely
     */
    public void setPartialFilled(float starRating) {
        // Drawable levels run from 0 to 10000. For example, 3.25 gives 2500: the filled image
        // shows its left 25% and the empty image shows its right 75%.
        int rating = (int) (starRating % 1 * 10000);

        // A whole rating leaves no fraction, so it counts as fully filled.
        rating = rating == 0 ? 10000 : rating;
        filledImage.setImageLevel(rating);
        emptyImage.setImageLevel(10000 - rating);
    }

    public void setEmpty() {
        filledImage.setImageLevel(0);
        emptyImage.setImageLevel(10000);
    }
}
