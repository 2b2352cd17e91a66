/*
 * Supplies a ViewPager with one page per banner, each page being a bare ImageView that Glide fills
 * with the banner's picture and that opens DetailActivity when tapped. instantiateItem creates and
 * attaches the view and returns it as the page key, isViewFromObject matches on that identity, and
 * destroyItem detaches the same view. The banner list is held by reference, so the page count
 * follows its current size.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.bean.BannerList1;
import com.melredor.tonglehui.util.AppUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.Glide;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<BannerList1> banners;

    public BannerPagerAdapter(Context context, List<BannerList1> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the ImageView itself, so a page matches its key
        // only by identity.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        ImageView imageView = new ImageView(context);

        // Guards against an empty list; the bare ImageView is then still added and returned.
        if (banners.size() > 0) {

            // The modulo keeps the index inside the list; since getCount equals the list size,
            // position 2 of 5 banners gives index 2.
            final int index = position % this.banners.size();

            // Corners are rounded with a 5dp radius and 0dp margin, both converted to pixels, and
            // the placeholder shows until the network or disk cache delivers the image.
            Glide.with(context)
                    .load(this.banners.get(index).getHome_figure_url())
                    .placeholder(R.drawable.default_img)
                    .dontAnimate()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 0))})
                    .into(imageView);



            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, DetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The id is concatenated onto an empty string so it is stored as a String
                    // extra under business_id.
                    bundle.putString("business_id", "" + banners.get(index).getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this page.
        container.removeView((ImageView) object);
    }

}
