/*
 * Shows a pull-to-refresh list of user activities fetched through ApiService.getUserActivities,
 * with three header toggles that pick a sort key and reload. onCreateView binds the views, then
 * onViewCreated runs initView, which sets up the list, the refresh listener and the first load,
 * and subscribes to RxBus. Each load replaces the contents of activityList, which the adapter
 * shares, and then notifies the adapter. Network and bus subscriptions share one
 * CompositeDisposable, which onDestroyView clears before unbinding the views. A click, a swipe, or
 * a bus event of type 1 each trigger a fresh load with the current sortType.
 */
package com.melredor.tonglehui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.ActivityAdapter;
import com.melredor.tonglehui.base.BaseFragment;
import com.melredor.tonglehui.bean.CategoriesBean;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.UserActivityInfoBean;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.view.SuperRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment {
    @BindView(R.id.tv_sales_count)
    TextView tvSalesCount;
    @BindView(R.id.fl_sales_count)
    FrameLayout flSalesCount;
    @BindView(R.id.tv_activity)
    TextView tvActivity;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.rv_activity)
    SuperRecyclerView rvActivity;
    @BindView(R.id.fl_activity)
    FrameLayout flActivity;
    @BindView(R.id.fl_distance)
    FrameLayout flDistance;
    Unbinder unbinder;
    private static final int PAGE_SIZE = 10;

    /**
     * Set to true once onCreateView has inflated and bound the layout; lazyLoad reads it.
     */
    private boolean viewCreated;
    private boolean hasLoaded;

    //活动列表
    private List<UserActivityInfoBean.UserActivityInfo> activityList = new ArrayList<>();

    /**
     * Built over the same activityList instance, so clearing and refilling that list and then
     * notifying is how new results appear.
     */
    private ActivityAdapter activityAdapter;

    private MainActivity mainActivity;

    //分类
    private List<CategoriesBean> categoryList = new ArrayList<>();

    private String currentPage = "1";
    private int initialPage = 1;
    /**
     * Time in milliseconds of the last accepted swipe refresh, used to allow at most one swipe
     * reload per second.
     */
    private long lastRefreshTime;
    /**
     * clear disposes every held subscription but leaves the container usable, so new subscriptions
     * can still be added if the view is created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private boolean reloadRequested;
    /**
     * After any header click at most one of these three flags is true, because each click case
     * resets the other two first. sortType mirrors the true flag: "time", "distance" or "sale", or
     * "" when none is true.
     */
    private boolean timeSortActive = false;
    private boolean distanceSortActive = false;
    private boolean salesSortActive = false;
    private String sortType = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_activity, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView goes first because it creates the adapter and starts the first load, which a
        // bus event may also trigger.
        initView();
        observeHomeEvents();
    }
    private void initView() {
        // The host must be a MainActivity, or this cast throws a ClassCastException.
        mainActivity = (MainActivity) getActivity();
        //数据加载
        rvActivity.setLayoutManager(new LinearLayoutManager(mainActivity));
        rvActivity.setItemAnimator(new DefaultItemAnimator());
        rvActivity.setAdapter(activityAdapter = new ActivityAdapter(mainActivity, activityList));
        // The callback fires when the list reaches its end. finishPage is reached only while the
        // adapter shows its load-more row, and it turns that row off, so later bottom hits do
        // nothing until something turns the row back on.
        rvActivity.setOnBottomCallback(new SuperRecyclerView.OnBottomCallback() {
            @Override
            public void onBottom() {
                if(activityAdapter.getShowLoadMore()) {
                    finishPage(currentPage);
                }
            }
        });
        //下竖数据刷新
        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c),  getResources().getColor(R.color.blue), getResources().getColor(R.color.yellow_star));
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: with lastRefreshTime at 3000, a swipe at 4500 passes (1500 > 1000) and
                // reloads, while a second swipe at 5200 fails (700) and is rejected.
                if (System.currentTimeMillis() - lastRefreshTime > 1000) {
                    lastRefreshTime = System.currentTimeMillis();
                    reloadRequested = false;
                    loadActivities();
                } else {
                    // SwipeRefreshLayout shows its spinner on the gesture itself, so a rejected
                    // swipe must hide it here or it keeps spinning.
                    srlRefresh.setRefreshing(false);
                }
            }
        });
        loadActivities();
    }
    @OnClick({R.id.fl_distance, R.id.fl_activity, R.id.fl_sales_count})
    public void onViewClicked(View view) {
        // Each tap first resets all three labels to black and clears the other two flags, then
        // toggles its own. Tapping distance twice gives "distance" and then "", and tapping sales
        // after distance switches straight to "sale".
        switch (view.getId()) {
            case R.id.fl_activity:
                distanceSortActive = false;
                salesSortActive = false;
                sortType = "";
                tvDistance.setTextColor(getResources().getColor(R.color.text_black));
                tvSalesCount.setTextColor(getResources().getColor(R.color.text_black));
                tvActivity.setTextColor(getResources().getColor(R.color.text_black));
                if (!timeSortActive) {
                    sortType = "time";
                    timeSortActive = true;
                    tvActivity.setTextColor(getResources().getColor(R.color.pink_ff6e6c));

                } else {
                    sortType = "";
                    timeSortActive = false;
                }
                break;
            case R.id.fl_distance:
                timeSortActive = false;
                salesSortActive = false;
                tvDistance.setTextColor(getResources().getColor(R.color.text_black));
                tvSalesCount.setTextColor(getResources().getColor(R.color.text_black));
                tvActivity.setTextColor(getResources().getColor(R.color.text_black));
                if (!distanceSortActive) {
                    sortType = "distance";
                    distanceSortActive = true;
                    tvDistance.setSelected(true);
                    tvDistance.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
                } else {
                    sortType = "";
                    distanceSortActive = false;
                }
                break;
            case R.id.fl_sales_count:
                distanceSortActive = false;
                timeSortActive = false;
                tvDistance.setTextColor(getResources().getColor(R.color.text_black));
                tvSalesCount.setTextColor(getResources().getColor(R.color.text_black));
                tvActivity.setTextColor(getResources().getColor(R.color.text_black));
                sortType = "";
                if (!salesSortActive) {
                    sortType = "sale";
                    salesSortActive = true;
                    tvSalesCount.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
                } else {
                    sortType = "";
                    salesSortActive = false;
                }
                break;
        }
        // Reloads after every tap, including one that turns a sort off, in which case an empty
        // sortType is sent.
        loadActivities();
    }

    @Override
    protected void lazyLoad() {
        if (viewCreated && visible && hasLoaded) {
        }
    }
    //后台获取数据
    private void loadActivities() {
        // srlRefresh is null after onDestroyView, because unbind clears it. A late callback may still
        // reach this method then, so every view access needs a null check.
        if (srlRefresh != null) {
            // The spinner is shown for every load, not only for swipes, so sort taps and bus
            // events also display progress.
            srlRefresh.setRefreshing(true);
        }
        ApiService apiService = ApiClient.createService(ApiService.class);
        // The first argument is fixed at "0". A coordinate of 0.0 is sent as an empty string
        // rather than "0.0", so a latitude of 31.2 goes out as "31.2" and an unset one as "".
        apiService.getUserActivities("0",  Constants.latitude != 0.0 ? Constants.latitude + "" : "", Constants.longitude != 0.0 ? Constants.longitude + "" : "", sortType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<UserActivityInfoBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the disposable lets onDestroyView's clear cancel a request
                        // that is still running.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull UserActivityInfoBean userActivityInfoBean) {
                        onActivitiesLoaded(userActivityInfoBean);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed load only stops the spinner and leaves the list showing its
                        // previous contents.
                        if (srlRefresh != null && srlRefresh.isRefreshing()) {
                            srlRefresh.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer<? super UserActivityInfoBean> observer) {
                    }

                    public void onActivitiesLoaded(@NonNull UserActivityInfoBean userActivityInfoBean) {
                        // The list is cleared before the null checks, so a null response or a null
                        // article list leaves an empty list instead of the previous results.
                        activityList.clear();
                        if (userActivityInfoBean != null) {
                            List<UserActivityInfoBean.UserActivityInfo> articleList = userActivityInfoBean.getArticleList();
                            if (articleList != null) {
                                activityList.addAll(articleList);
                            }
                        }

                        // The whole list is replaced, so the adapter is told that all data changed
                        // rather than given item ranges.
                        activityAdapter.notifyDataSetChanged();
                        if (srlRefresh != null && srlRefresh.isRefreshing()) {
                            srlRefresh.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Stops any running spinner and hides the adapter's load-more row; the bottom callback in
     * initView relies on this to stop repeated calls.
     */
    public void finishPage(String page) {
        if(srlRefresh != null && srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
       }
        activityAdapter.setShowLoadMore(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are disposed before the views are unbound, so no response or bus event is
        // handled between unbinding and clearing.
        disposables.clear();
        unbinder.unbind();
    }
    private void observeHomeEvents() {
        // Every bus object is cast to HomeItemData in map, so this subscription expects only that
        // type on the bus.
        disposables.add(RxBus.getInstance().asObservable().map(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                return toHomeItem(o);
            }

            public HomeItemData toHomeItem(@NonNull Object o) throws Exception {
                return ((HomeItemData) o);
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                handleHomeItem((HomeItemData) o);
            }

            public void handleHomeItem(@NonNull HomeItemData o) throws Exception {

                // Only type 1 triggers a reload, using whatever sortType is current; other types
                // are ignored.
                if (o.getType() ==1) {
                    loadActivities();
                }
            }
        }));
    }
}
