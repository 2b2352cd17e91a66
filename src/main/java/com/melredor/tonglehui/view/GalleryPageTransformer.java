package com.melredor.tonglehui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Gallery effect: the page in the middle is shown at full size, its neighbours shrink and fade
 * the farther they are from the centre.
 */
public class GalleryPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page, -1 and 1 for a page one width to the left or right.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
