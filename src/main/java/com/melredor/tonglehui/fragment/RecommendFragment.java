/*
 * Fetches recommended businesses near the user's coordinates and shows them three ways at once:
 * numbered map markers, a paged gallery and a horizontal thumbnail strip, all reading the shared
 * businesses list by index. That index is the common key: a marker tap or a thumbnail press calls
 * selectBusiness, which pages the gallery, and the gallery's page listener calls showBusiness to
 * fill the card under the map and open that marker's info window. loadData starts a request only
 * while the view exists and no load has yet succeeded, and a tap on the failure tips starts one
 * again. The MapView gets the fragment's lifecycle calls passed on to it.
 */
package com.melredor.tonglehui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.reflect.TypeToken;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.BannerPagerAdapter;
import com.melredor.tonglehui.adapter.BannerRecyclerAdapter;
import com.melredor.tonglehui.adapter.DiscountAdapter;
import com.melredor.tonglehui.base.BaseFragment;
import com.melredor.tonglehui.bean.BannerList;
import com.melredor.tonglehui.bean.BannerList1;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.marker.CloudMarkerOverlay;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.view.MyViewPager;
import com.melredor.tonglehui.view.rating.BaseRatingBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐：the recommended businesses near the user as numbered markers on the map, with a gallery
 * of their pictures. Tapping a marker, a thumbnail or paging the gallery picks a business and its
 * card shows below the map.
 */
public class RecommendFragment extends BaseFragment implements AMap.OnMarkerClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView,
     * so code that can run after the view is gone checks one of them for null first.
     */
    MapView mapView;
    RelativeLayout rlTitle;
    TextView tvDistance;
    TextView tvAddressName;
    TextView tvNumber;
    TextView tvPrice;
    MyViewPager vpGallery;
    BaseRatingBar srbRate;
    LinearLayout llMapTips;
    RecyclerView srvGallery;
    TextView tvLoadingRecommend;
    ImageView ivLoadingRecommend;
    LinearLayout llLoadingRecommend;
    RecyclerView rvDiscount;

    private Unbinder unbinder;
    /**
     * True only between onCreateView and onDestroyView; loadData refuses to start a request
     * without the views it fills.
     */
    private boolean viewCreated;
    /**
     * Set only when a reply arrives while the view exists, so a failed or dropped load leaves it
     * false and a later loadData tries again.
     */
    private boolean dataLoaded;
    /**
     * Null when the MapView gives no map; addMarkers then skips the markers and the lists and card
     * still work.
     */
    private AMap aMap;
    /**
     * Replaced on every load; its marker order matches businesses, which is how marker taps and
     * showBusiness map between a marker and a business.
     */
    private CloudMarkerOverlay markerOverlay;
    /**
     * Kept so hideLoading and showLoadFailed can cancel the spinner started by the latest
     * showLoading.
     */
    private RotateAnimation loadingAnimation;
    /**
     * The adapters hold this list, so it is cleared and refilled in place.
     */
    private List<BannerList1> businesses = new ArrayList<>();
    private BannerPagerAdapter pagerAdapter;
    private BannerRecyclerAdapter recyclerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Binding comes first because every view field used below, mapView included, is null until
        // bind fills it.
        unbinder = ButterKnife.bind(this, rootView);
        // The map needs its onCreate call, with the saved state, before it can draw or hand out
        // its AMap.
        mapView.onCreate(savedInstanceState);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both adapters built below are given the same businesses list, so one clear and addAll in
        // showBusinesses changes all of them.
        aMap = mapView.getMap();
        if (aMap != null) {
            aMap.setOnMarkerClickListener(this);
        }
        // The card under the map stays hidden until showBusiness has a business to fill it with.
        llMapTips.setVisibility(View.GONE);

        pagerAdapter = new BannerPagerAdapter(getActivity(), businesses);
        vpGallery.setAdapter(pagerAdapter);
        // The page change is the only path that calls showBusiness for a user's choice; markers
        // and thumbnails reach the card by changing the page.
        vpGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showBusiness(position);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        srvGallery.setLayoutManager(layoutManager);
        srvGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new BannerRecyclerAdapter(getActivity(), businesses);
        // A press, not a release, selects, so the gallery pages as soon as a thumbnail is touched.
        recyclerAdapter.setItemClickListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View v, int position) {
                selectBusiness(position);
            }

            @Override
            public void onItemReleased(View v, int position) {

            }
        });
        srvGallery.setAdapter(recyclerAdapter);

        // The visible hint can arrive before the view exists; the load then waits for it here.
        if (userVisible) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        if (viewCreated && !dataLoaded) {
            loadRecommend();
        }
    }

    /**
     * 加载附近的推荐商家
     */
    private void loadRecommend() {
        // The spinner runs until the reply either hides the panel or turns it into tappable
        // failure tips.
        showLoading("正在加载附近的商家...");
        String longitude = "";
        String latitude = "";
        // A coordinate of 0 is unknown and is sent as "".
        if (Constants.longitude != 0) {
            // Concatenation turns a double such as 113.26 into "113.26".
            longitude = Constants.longitude + "";
        }
        if (Constants.latitude != 0) {
            latitude = Constants.latitude + "";
        }
        // The request runs on the io scheduler and its reply is delivered on the main thread,
        // where the views can be touched.
        ApiClient.createService(ApiService.class)
                .getRecommend(Constants.cityCode, longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BannerList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<BannerList> recommendList) {
                        // Replies after onDestroyView find the bound views cleared.
                        if (llLoadingRecommend == null) {
                            return;
                        }
                        dataLoaded = true;
                        showBusinesses(recommendList);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The error is logged before the null check, so a failure is recorded even
                        // when the view is already gone.
                        Logger.logError(RecommendFragment.class, e.getMessage() + ":" + e.getLocalizedMessage());
                        if (llLoadingRecommend == null) {
                            return;
                        }
                        // dataLoaded stays false here, so loadData can also start a new attempt.
                        showLoadFailed("加载失败，点击重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showBusinesses(List<BannerList> recommendList) {
        // The reply has the merchant record's shape, which BannerList1 holds in full; the
        // gallery adapters take BannerList1.
        List<BannerList1> records = AppGlobals.getGson().fromJson(AppGlobals.getGson().toJson(recommendList),
                new TypeToken<List<BannerList1>>() {
                }.getType());
        // The list is emptied first, so a reload replaces the previous businesses instead of
        // adding to them.
        businesses.clear();
        businesses.addAll(records);
        pagerAdapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        // Markers are rebuilt from the new list, so marker indexes line up with the adapters'
        // positions.
        addMarkers();
        if (businesses.size() > 0) {
            hideLoading();
            // Both calls are needed: if the gallery is already on page 0, setCurrentItem(0)
            // triggers no onPageSelected, and only the direct showBusiness(0) fills the card.
            selectBusiness(0);
            showBusiness(0);
        } else {
            // An empty reply hides any card left from an earlier load and offers a retry with the
            // tips.
            llMapTips.setVisibility(View.GONE);
            showLoadFailed("附近暂无推荐商家");
        }
    }

    /**
     * One numbered marker per business with a known position; the marker's object is its index in
     * businesses.
     */
    private void addMarkers() {
        if (aMap == null) {
            return;
        }
        // Markers from the previous load are removed first, so a reload does not leave them
        // stacked on the map.
        if (markerOverlay != null) {
            markerOverlay.removeMarkers();
        }
        ArrayList<CloudItem> items = new ArrayList<>();
        for (int i = 0; i < businesses.size(); i++) {
            BannerList1 business = businesses.get(i);
            // LatLonPoint takes latitude first and longitude second, and a missing coordinate
            // becomes 0.
            items.add(new CloudItem(business.getId(), new LatLonPoint(parseCoordinate(business.getLatitude()),
                    parseCoordinate(business.getLongitude())), business.getName(), business.getAddress()));
        }
        markerOverlay = new CloudMarkerOverlay(getActivity(), aMap, items);
        markerOverlay.addMarkers();
        markerOverlay.zoomToItems();
    }

    /**
     * Null or "" gives 0; any other text goes to Double.parseDouble, which throws
     * NumberFormatException for text that is not a number.
     */
    private double parseCoordinate(String value) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        return Double.parseDouble(value);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (markerOverlay != null) {
            // A negative index means the marker has no matching business, and the selection stays
            // as it was.
            int index = markerOverlay.indexOfMarker(marker);
            if (index >= 0) {
                selectBusiness(index);
            }
        }
        // Returning false leaves the map's own marker-click handling in place, as well as the
        // selection made above.
        return false;
    }

    /**
     * Pages the gallery to the business; the page listener then shows its card.
     */
    private void selectBusiness(int position) {
        // Positions past the end of the list are ignored, for example a thumbnail press arriving
        // after a reload that shortened the list.
        if (position < businesses.size()) {
            vpGallery.setCurrentItem(position);
            srvGallery.scrollToPosition(position);
        }
    }

    /**
     * 显示选中商家的信息
     */
    private void showBusiness(int position) {
        // The null check drops calls that arrive once the views are unbound; the size check drops
        // positions the list no longer has.
        if (tvAddressName == null || position >= businesses.size()) {
            return;
        }
        BannerList1 business = businesses.get(position);
        llMapTips.setVisibility(View.VISIBLE);
        tvAddressName.setText(business.getName());
        // A distance of "-1" is displayed as "0.0km"; any other value is shown exactly as given.
        if ("-1".equalsIgnoreCase(business.getDistance())) {
            tvDistance.setText("0.0km");
        } else {
            tvDistance.setText(business.getDistance());
        }
        // Appending "" turns the sales count into text, and a null count shows as "null".
        tvNumber.setText(business.getSales_count() + "");
        // The app's price, as the business detail shows it.
        tvPrice.setText(business.getJts_min_average_cost() == null ? "" : "￥" + business.getJts_min_average_cost());
        srbRate.setVisibility(View.VISIBLE);
        srbRate.setRating(business.getScore());

        // Activity tags win over label tags, as in the business lists.
        List<String> tags = new ArrayList<>();
        String activity = business.getActivity();
        String label = business.getLabel();
        // Tags are split on commas, so "a,b," gives the two tags "a" and "b", because split drops
        // trailing empty strings; with both fields empty the tag row is empty.
        if (activity != null && !activity.isEmpty()) {
            for (String tag : activity.split(",")) {
                tags.add(tag);
            }
        } else if (label != null && !label.isEmpty()) {
            for (String tag : label.split(",")) {
                tags.add(tag);
            }
        }
        // The tag row gets a new layout manager and adapter each time a business is shown, so no
        // tags carry over from the previous business.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDiscount.setLayoutManager(layoutManager);
        rvDiscount.setItemAnimator(new DefaultItemAnimator());
        rvDiscount.setAdapter(new DiscountAdapter(getActivity(), tags));

        // Opens the info window of the marker with the same index, so the map points out the
        // business on the card.
        if (markerOverlay != null && markerOverlay.getMarker(position) != null) {
            markerOverlay.getMarker(position).showInfoWindow();
        }
    }

    private void showLoading(String tips) {
        llLoadingRecommend.setVisibility(View.VISIBLE);
        // Tapping does nothing during a load, so a second request cannot start until this one
        // fails.
        llLoadingRecommend.setOnClickListener(null);
        tvLoadingRecommend.setText(tips);
        // One turn every 3000 ms around the image's centre, at constant speed, repeating until it
        // is cancelled.
        loadingAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(3000);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        ivLoadingRecommend.setVisibility(View.VISIBLE);
        ivLoadingRecommend.startAnimation(loadingAnimation);
    }

    private void hideLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        ivLoadingRecommend.clearAnimation();
        llLoadingRecommend.setVisibility(View.GONE);
    }

    /**
     * The tips stay on the map; a tap on them loads again.
     */
    private void showLoadFailed(String tips) {
        // The spinner is stopped and hidden but the panel stays visible, so the tips take its
        // place.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        ivLoadingRecommend.clearAnimation();
        ivLoadingRecommend.setVisibility(View.GONE);
        llLoadingRecommend.setVisibility(View.VISIBLE);
        tvLoadingRecommend.setText(tips);
        // The tap calls loadRecommend directly, which restarts the spinner and clears this
        // listener.
        llLoadingRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecommend();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // mapView is null after unbind, so a lifecycle call after onDestroyView does not reach the
        // destroyed map.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes a rebuilt view load its data again through loadData.
        viewCreated = false;
        dataLoaded = false;
        // The overlay and AMap belong to the map destroyed below, so a new view must build them
        // again.
        markerOverlay = null;
        aMap = null;
        // The map must be destroyed while the binding still holds it.
        mapView.onDestroy();
        unbinder.unbind();
    }
}
