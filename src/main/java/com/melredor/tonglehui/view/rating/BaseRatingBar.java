/*
 * Draws numStars stars in a horizontal row, each a PartialView holding the shared empty and filled
 * drawables. The constructor makes default drawables, then creates the stars, then fills them for
 * rating 0. That order matters: the stars take the drawables when they are created, and
 * fillRatingBar walks the list that initRatingView builds. Each setter that changes what a star
 * shows pushes the change to every star and calls fillRatingBar again, and setNumStars rebuilds
 * the whole row.
 */
package com.melredor.tonglehui.view.rating;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of stars showing a rating; each star is a PartialView, so a fractional rating fills the
 * last star in part. For example, 3.5 of 5 fills three stars and half of the fourth.
 */
public class BaseRatingBar extends LinearLayout implements RatingApi {
    private int numStars = 5;
    private int starPadding = 0;
    private float rating = 0;
    private Drawable emptyDrawable;
    private Drawable filledDrawable;
    private List<PartialView> partialViews;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Placeholder stars until real art is set: small solid squares in the star colours.
        emptyDrawable = createStar(ContextCompat.getColor(context, R.color.rating_empty));
        filledDrawable = createStar(ContextCompat.getColor(context, R.color.yellow_star));
        initRatingView();
        fillRatingBar(rating);
    }

    private Drawable createStar(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // setSize gives the default drawable an intrinsic size of a 12 dp square, converted by
        // AppUtils.dpToPx, so the wrap-content stars have a size to measure.
        int size = AppUtils.dpToPx(getContext(), 12f);
        drawable.setSize(size, size);
        drawable.setColor(color);
        return drawable;
    }

    private void initRatingView() {
        partialViews = new ArrayList<>();
        for (int i = 1; i <= numStars; i++) {
            PartialView partialView = new PartialView(getContext());
            // The id is the star's 1-based place, which fillRatingBar compares with the rating.
            partialView.setId(i);
            // New stars take the stored padding, so a padding set earlier survives setNumStars.
            partialView.setPadding(starPadding, starPadding, starPadding, starPadding);
            partialView.setFilledDrawable(filledDrawable);
            partialView.setEmptyDrawable(emptyDrawable);
            partialViews.add(partialView);
            addView(partialView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void fillRatingBar(float rating) {
        // For example, rating 3.5 rounds up to 4, so stars 1 to 3 are filled, star 4 gets
        // setPartialFilled(3.5) and star 5 is empty. A whole rating such as 3 still sends star 3
        // through setPartialFilled, and rating 0 leaves every star empty.
        double maxIntOfRating = Math.ceil(rating);
        for (PartialView partialView : partialViews) {
            int ratingViewId = partialView.getId();
            if (ratingViewId > maxIntOfRating) {
                partialView.setEmpty();
            } else if (ratingViewId == maxIntOfRating) {
                partialView.setPartialFilled(rating);
            } else {
                partialView.setFilled();
            }
        }
    }

    @Override
    public void setEmptyDrawable(Drawable d) {
        emptyDrawable = d;
        // The same Drawable instance is handed to every star.
        for (PartialView partialView : partialViews) {
            partialView.setEmptyDrawable(d);
        }
        fillRatingBar(rating);
    }

    @Override
    public void setFilledDrawable(Drawable d) {
        filledDrawable = d;
        for (PartialView partialView : partialViews) {
            partialView.setFilledDrawable(d);
        }
        fillRatingBar(rating);
    }

    @Override
    public void setEmptyDrawableRes(@DrawableRes int drawable) {
        setEmptyDrawable(ContextCompat.getDrawable(getContext(), drawable));
    }

    @Override
    public void setFilledDrawableRes(@DrawableRes int drawable) {
        setFilledDrawable(ContextCompat.getDrawable(getContext(), drawable));
    }

    @Override
    public int getNumStars() {
        return numStars;
    }

    @Override
    public float getRating() {
        return rating;
    }

    @Override
    public int getStarPadding() {
        return starPadding;
    }

    @Override
    public void setNumStars(int numStars) {
        this.numStars = numStars;
        // The old stars are dropped and new ones are built from the current drawables and padding.
        // setRating then clamps the old rating to the new count, so 4.5 on a bar cut to three
        // stars becomes 3.
        removeAllViews();
        initRatingView();
        setRating(rating);
    }

    /**
     * The rating is kept within 0..numStars; for example 7 on a five-star bar shows five stars.
     */
    @Override
    public void setRating(float rating) {
        if (rating > numStars) {
            rating = numStars;
        }
        if (rating < 0) {
            rating = 0;
        }
        this.rating = rating;
        fillRatingBar(rating);
    }

    @Override
    public void setStarPadding(int starPadding) {
        this.starPadding = starPadding;
        // Only padding changes here; no refill is needed, because fillRatingBar does not use
        // padding.
        for (PartialView partialView : partialViews) {
            partialView.setPadding(starPadding, starPadding, starPadding, starPadding);
        }
    }
}
