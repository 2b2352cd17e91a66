/*
 * Declares what a star rating view exposes: the empty and filled star images, set as drawables or
 * resource ids, plus the star count, current rating and spacing between stars.
 */
package com.melredor.tonglehui.view.rating;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

/**
 * Common operations of a star rating view.
 */
interface RatingApi {
    void setEmptyDrawable(Drawable d);
    void setFilledDrawable(Drawable d);
    void setEmptyDrawableRes(@DrawableRes int drawable);
    void setFilledDrawableRes(@DrawableRes int drawable);
    int getNumStars();
    float getRating();
    int getStarPadding();
    void setNumStars(int numStars);
    void setRating(float rating);
    void setStarPadding(int starPadding);
}
