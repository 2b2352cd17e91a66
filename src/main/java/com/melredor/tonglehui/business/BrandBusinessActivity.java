/*
 * Shows a pull-to-refresh list of brand entries for one business and opens a detail screen when an
 * entry is tapped. onCreate binds the views, builds the list and its handlers in initViews, then
 * readIntent takes the business id and name from the launching intent and starts the first load
 * through bindViews. bindViews fetches the list from ApiService on an IO thread, handles the reply
 * on the main thread and refills the banners list the adapter draws, or shows an empty or error
 * state. Request subscriptions live in disposables until onDestroy, and the activity is registered
 * in ActivityStack from onCreate to onDestroy.
 */
package com.melredor.tonglehui.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.adapter.BrandItemAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BannerList;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BrandBusinessActivity extends BaseActivity {

    @BindView(R.id.rv_brand)
    RecyclerView rvBrand;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    private BrandItemAdapter adapter;
    /**
     * The adapter is built around this same list instance, so every reload clears and refills it
     * in place; assigning a new list here would leave the adapter drawing the old one.
     */
    private List<BannerList> banners = new ArrayList<>();
    /**
     * Read from the "business_id" extra and sent as the first argument of every brand-list
     * request; it stays null if the extra is absent.
     */
    private String businessId;
    private String businessName;
    private Context context;
    /**
     * Collects each request's subscription so that onDestroy can cancel any request still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_business);
        ButterKnife.bind(this);
        // initViews must run before readIntent, because readIntent calls bindViews, which uses the
        // adapter and srlRefresh that initViews sets up.
        initViews();
        readIntent();
        ActivityStack.getInstance().push(this);

    }

    private void readIntent() {
        Intent intent = getIntent();
        businessId = intent.getStringExtra("business_id");
        businessName = intent.getStringExtra("business_name");
        if (businessName != null) {
            setTitleText(businessName);
        }
        bindViews();
    }

    private void initViews() {
        context = this;
        rvBrand.setLayoutManager(new LinearLayoutManager(context));
        rvBrand.setItemAnimator(new DefaultItemAnimator());
        adapter = new BrandItemAdapter(context, banners);
        rvBrand.setAdapter(adapter);
        rvBrand.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c), getResources().getColor(R.color.blue), getResources().getColor(R.color.yellow_star));
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reruns the same request with the current business id and
                // location.
                bindViews();
            }
        });
        adapter.setItemListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View view, int position) {
                // Takes the id of the tapped row from banners, which holds the same entries the
                // adapter shows, and passes it on under the same "business_id" key this screen
                // reads.
                String businessId = banners.get(position).getId();
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("business_id", businessId);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemReleased(View view, int position) {

            }
        });
    }

    /**
     * Each call starts a new request and shows the refresh spinner; the spinner is cleared only in
     * the success or error callback.
     */
    public void bindViews() {
        showContent();
        srlRefresh.setRefreshing(true);
        ApiService service = ApiClient.createService(ApiService.class);
        // A coordinate of exactly 0 is sent as an empty string; any other value is turned into its
        // decimal text, so a latitude of 31.5 is sent as "31.5".
        String lat = "";
        String lng = "";
        if (Constants.latitude != 0) {
            lat = lat + Constants.latitude;
        }
        if (Constants.longitude != 0) {
            lng = lng + Constants.longitude;
        }
        // Arguments go in the order business id, longitude, latitude.
        service.getbrand_list(businessId, lng, lat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Registering the subscription lets onDestroy cancel a reply that would
                        // otherwise arrive after the screen is gone.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        // The reply arrives untyped and is cast to a raw List, then treated as a
                        // list of BannerList.
                        setBanners((List) o);
                    }

                    public void setBanners(@NonNull List<BannerList> list) {
                        if (srlRefresh != null) {
                            srlRefresh.setRefreshing(false);
                        }
                        banners.clear();
                        banners.addAll(list);
                        adapter.notifyDataSetChanged();
                        // Runs after the adapter is notified, so an empty reply first clears old
                        // rows and then swaps in the no-data state with its tip text.
                        if (banners == null || banners.size() <= 0) {
                            showNoData();
                            setTipsText("暂无品牌商家信息！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The error state leaves the old rows in banners; onRetry reloads through
                        // bindViews.
                        showError();
                        if (srlRefresh != null) {
                            srlRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retrying reloads with the business id already read from the intent.
        bindViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation after the back press has finished the activity.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests before the activity leaves ActivityStack.
        disposables.dispose();
        ActivityStack.getInstance().removeActivity(this);
    }
}
