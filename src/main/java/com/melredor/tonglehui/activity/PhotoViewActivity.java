/*
 * Shows a full-screen photo pager. onCreate finds the pager, and bindViews reads the URL list and
 * the start index from the intent. It then either shows the empty state or attaches an adapter
 * that builds one image page per URL. The adapter's count and the title's total both come from
 * photoUrls, and a page listener keeps the title in step as the user swipes.
 */
package com.melredor.tonglehui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 查看大图：pages through the photo URLs passed as "comment_list", starting at "photo_position".
 * The title shows the page, for example "2/5".
 */
public class PhotoViewActivity extends BaseActivity {

    private ViewPager vpPhoto;
    /**
     * Filled once in bindViews and not changed afterwards, so the page count stays fixed for the
     * screen's life.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        vpPhoto = findViewById(R.id.vp_photo);
        bindViews();
    }

    private void bindViews() {
        Bundle extras = getIntent().getExtras();
        int position = 0;
        if (extras != null) {
            // Callers put the list either as a string array list or as a serializable; both read
            // back the same ArrayList.
            ArrayList<String> urls = extras.getStringArrayList("comment_list");
            if (urls != null) {
                photoUrls.addAll(urls);
            }
            position = extras.getInt("photo_position", 0);
        }
        // With no URLs the adapter is never set, so the pager stays empty behind the no-data
        // state.
        if (photoUrls.size() == 0) {
            showNoData();
            setTipsText("暂无图片");
            return;
        }
        showContent();
        vpPhoto.setAdapter(new PhotoPagerAdapter());
        vpPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageTitle(position);
            }
        });
        // An out-of-range position falls back to the first photo.
        if (position < 0 || position >= photoUrls.size()) {
            position = 0;
        }
        // Passing false jumps straight to the chosen page without a scroll animation.
        vpPhoto.setCurrentItem(position, false);
        // Setting the title here covers the opening page, including position 0, where no page
        // change takes place.
        showPageTitle(position);
    }

    private void showPageTitle(int position) {
        setTitleText((position + 1) + "/" + photoUrls.size());
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made for each page. FIT_CENTER shows the whole photo at its own
            // aspect ratio.
            ImageView imageView = new ImageView(PhotoViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The default image shows until the photo arrives. DiskCacheStrategy.ALL keeps
            // downloaded and resized copies on disk, so swiping back does not fetch again.
            Glide.with(PhotoViewActivity.this)
                    .load(photoUrls.get(position))
                    .placeholder(R.drawable.default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages leaving the pager's kept range are removed here, and instantiateItem builds
            // them afresh when they come back.
            container.removeView((View) object);
        }
    }
}
