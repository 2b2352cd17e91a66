/*
 * Shows businesses for the current city, sorted by distance in ascending order, in a
 * pull-to-refresh list with paging. initData maps the global city name to a city code and loads
 * page 1. A pull-down or a retry reloads page 1 and replaces the list, while reaching the bottom
 * appends the next page when the adapter reports more. Both loaders share businessList with the
 * adapter, along with the page counter and the disposables container that onDestroy clears.
 * Coordinates are read from global Constants and are sent as empty strings when zero.
 */
package com.melredor.tonglehui.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.CategoryActivity;
import com.melredor.tonglehui.adapter.CategoryItemAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BusinessList;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.view.SuperRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

//距离最近的商家
public class DistanceActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.rv_data)
    SuperRecyclerView rvData;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Handed to the adapter by reference, so clearing or appending here changes what the adapter
     * holds.
     */
    private List<BusinessList> businessList = new ArrayList<>();
    private CategoryItemAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String cityCode;
    /**
     * Reset to 1 by each full load and incremented before each load-more request, so it always
     * names the page most recently requested.
     */
    private int page = 1;//当前页，商家列表分页
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;//默认

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance);
        ButterKnife.bind(this);
        // Registered in the app's activity stack; onDestroy removes it again.
        ActivityStack.getInstance().push(this);//入栈

        context = this;
        bindViews();
        initData();
    }

    private void bindViews() {
        rvData.setLayoutManager(new LinearLayoutManager(context));
        rvData.setItemAnimator(new DefaultItemAnimator());
        adapter = new CategoryItemAdapter(context, businessList);
        rvData.setAdapter(adapter);

        //滑动到底部加载更多
        rvData.setOnBottomCallback(new SuperRecyclerView.OnBottomListener() {
            @Override
            public void onBottom() {
                // hasMore becomes true only after a full page arrives, so a short or empty page
                // stops further bottom-triggered requests.
                if (adapter.getHasMore()) {
                    loadMoreBusinessList(cityCode, "", "", "distance", "inc");
                }
            }
        });

        // 改变加载圆圈的颜色
        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c)
                , getResources().getColor(R.color.blue)
                , getResources().getColor(R.color.yellow_star));

        //下拉刷新
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBusinessList(cityCode, "", "", "distance", "inc");
            }
        });
    }

    private void initData() {
        // Only two city names map to codes: "北京" to "1" and "上海" to "7". Any other name leaves
        // cityCode null, and that null is passed to every request. Constants.city must not be
        // null, because a switch on a null String throws NullPointerException.
        switch (Constants.city) {
            case "北京":
                cityCode = "1";
                break;
            case "上海":
                cityCode = "7";
                break;
        }
        setTitleText("商家列表");
        loadBusinessList(cityCode, "", "", "distance", "inc");
    }

    /**
     * @param cityCode   城市ID
     * @param search     搜索关键字
     * @param categoryId 二级分类
     * @param sortField  排序字段，如distance
     * @param sortOrder  排序方式，如inc
     */
    public void loadBusinessList(String cityCode, String search, String categoryId, String sortField, String sortOrder) {
        showContent();
        srlRefresh.setRefreshing(true);
        ApiService apiService = ApiClient.createService(ApiService.class);
        String latitude = "";
        // 0.0 is treated as an unknown position and sent as an empty string; a value such as 39.9
        // is sent as "39.9".
        if (Constants.latitude != 0.0) {
            latitude = Constants.latitude + "";
        }
        String longitude = "";
        if (Constants.longitude != 0.0) {
            longitude = Constants.longitude + "";
        }
        // A full load always restarts from the first page, whatever was loaded before.
        page = 1;
        Logger.logError(DistanceActivity.class, cityCode + ":" + search + ":" + categoryId + ":" + sortField + ":" + sortOrder + ":" + latitude + ":" + longitude);
        // The endpoint takes longitude before latitude, the reverse of the order they are computed
        // in.
        apiService.businessList(cityCode, search, categoryId, sortField, sortOrder, longitude, latitude, page, PAGE_SIZE)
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
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so onDestroy can dispose the request before its callbacks reach
                        // this activity.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        // The response object is cast unchecked to a list of BusinessList.
                        handleBusinessList((List) o);
                    }

                    public void handleBusinessList(@NonNull List<BusinessList> businessLists) {
                        if (srlRefresh != null) {
                            srlRefresh.setRefreshing(false);
                        }
                        // The list is replaced rather than appended to, so a refresh discards
                        // earlier pages.
                        businessList.clear();
                        businessList.addAll(businessLists);
                        if (businessLists != null && businessLists.size() > 0) {
                            tvNoData.setVisibility(View.GONE);
                            // With PAGE_SIZE 10, a result of 10 items keeps paging on, while 7
                            // items marks this as the last page.
                            if (businessLists.size() < PAGE_SIZE) {
                                adapter.setHasMore(false);
                            } else {
                                adapter.setHasMore(true);
                            }
                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                            adapter.setHasMore(false);
                        }
                    }


                    @Override
                    public void onError(@NonNull Throwable t) {
                        // On failure the list is emptied, the empty-state text is shown, and
                        // paging stays off until the next full load succeeds.
                        if (srlRefresh != null) {
                            srlRefresh.setRefreshing(false);
                        }
                        if (tvNoData != null) {
                            businessList.clear();
                            adapter.setHasMore(false);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                        Logger.logError(DistanceActivity.class, t.getLocalizedMessage() + "：" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载更多商家数据
     *
     * @param cityCode   城市ID
     * @param search     搜索关键字
     * @param categoryId 二级分类
     * @param sortField  排序字段，如distance
     * @param sortOrder  排序方式，如inc
     */
    public void loadMoreBusinessList(String cityCode, String search, String categoryId, String sortField, String sortOrder) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        String latitude = "";
        if (Constants.latitude != 0.0) {
            latitude = Constants.latitude + "";
        }
        String longitude = "";
        if (Constants.longitude != 0.0) {
            longitude = Constants.longitude + "";
        }
        // Advanced before the request: after page 1, the first bottom hit asks for page 2.
        page++;
        Logger.logError(DistanceActivity.class, cityCode + ":" + search + ":" + categoryId + ":" + sortField + ":" + sortOrder + ":" + latitude + ":" + longitude);
        apiService.businessList(cityCode, search, categoryId, sortField, sortOrder, longitude, latitude, page, PAGE_SIZE)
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
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        handleBusinessList((List) o);
                    }

                    public void handleBusinessList(@NonNull List<BusinessList> businessLists) {
                        // Appends to the items already held, unlike the full load, which clears
                        // first.
                        businessList.addAll(businessLists);
                        if (businessLists != null && businessLists.size() > 0) {
                            if (businessLists.size() < PAGE_SIZE) {
                                adapter.setHasMore(false);
                            } else {
                                adapter.setHasMore(true);
                            }
                        } else {
                            adapter.setHasMore(false);
                        }
                    }


                    @Override
                    public void onError(@NonNull Throwable t) {
                        // A failed page only shows a toast and stops paging; items already loaded
                        // stay in place.
                        AppUtils.showToast(context, "网络异常！");
                        adapter.setHasMore(false);
                        Logger.logError(DistanceActivity.class, t.getLocalizedMessage() + ":" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing pending requests here keeps their callbacks from touching views after the
        // activity is destroyed.
        disposables.clear();
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);//出栈
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry repeats the full first-page load with the same fixed distance sort.
        loadBusinessList(cityCode, "", "", "distance", "inc");
    }
}
