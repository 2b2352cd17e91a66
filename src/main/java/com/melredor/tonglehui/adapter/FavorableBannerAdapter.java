/*
 * Drives a ViewPager of promotion banners that appears to loop: the page count is the banner count
 * times 1000 and each page shows the banner picked by wrapping its position with a modulo. Each
 * page is a rounded-corner ImageView loaded by Glide; a tap opens BrandBusinessActivity for that
 * banner's brand with a slide transition. The banner list is held by reference.
 */
package com.melredor.tonglehui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.BusinessList;
import com.melredor.tonglehui.bean.FavorableBean;
import com.melredor.tonglehui.business.BrandBusinessActivity;
import com.melredor.tonglehui.util.AppUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.Glide;

public class FavorableBannerAdapter extends PagerAdapter {
    List<FavorableBean> favorites;
    private MainActivity activity;

    public FavorableBannerAdapter(MainActivity activity, List<FavorableBean> favorites, List<BusinessList> business) {
        this.activity = activity;
        this.favorites = favorites;
    }

    @Override
    public int getCount() {
        // The inflated count lets the user keep swiping; with 4 banners there are 4000 pages, and
        // an empty list gives none.
        return favorites.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = new ImageView(activity);

        if (favorites.size() > 0) {

            // The +1 shifts which banner each page shows: with 3 banners, page 0 shows index 1,
            // page 1 index 2 and page 2 index 0, repeating every 3 pages.
            final int index = (position + 1) % this.favorites.size();

            // centerCrop fills the view before the corners are rounded with a 5dp radius.
            Glide.with(activity)
                    .load(this.favorites.get(index).getFigure_url())
                    .placeholder(R.drawable.default_img)
                    .centerCrop()
                    .dontAnimate()
                    .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), AppUtils.dpToPx(activity, 5), AppUtils.dpToPx(activity, 0))})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The brand id is read from the list at tap time through the captured index.
                    String brand_id = favorites.get(index).getBrand_id();
                    Intent intent = new Intent(activity, BrandBusinessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("business_id", brand_id);
                    bundle.putString("business_name", "品牌专区");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    // Runs right after startActivity so the slide animation replaces the default
                    // transition.
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });
        }

        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

}
